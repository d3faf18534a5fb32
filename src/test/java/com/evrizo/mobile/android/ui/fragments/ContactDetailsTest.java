package com.evrizo.mobile.android.ui.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A contact's details, opened from the contacts list. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

    @Test
    public void detailsShowNumbersPresenceAndScheduledPresence() {
        MainFragmentActivity main = openBobsDetails();
        AppStart.waitUntil("the details show bob's numbers, presence and scheduled presence", () -> {
            String screen = AppStart.screenText(main);
            return screen.contains("1002") && screen.contains("+15550102") && screen.contains("In a meeting")
                    && screen.contains("Planning") && screen.contains(main.getString(R.string.nothing_scheduled_for_this_month));
        });
    }

    /** Alice may set bob's activity: the end time that the dialog of his details answers is sent as his presence. */
    @Test
    public void theEndTimeDialogsAnswerSetsBobsPresence() {
        MainFragmentActivity main = openBobsDetails();
        AppStart.waitUntil("bob's activity can be set", () -> {
            android.view.View button = main.findViewById(R.id.custom_activity_button);
            return button != null && button.isShown();
        });
        main.findViewById(R.id.custom_activity_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("endtimefragment");

        // the dialog hands its answer to the manager that shows it
        Bundle answer = new Bundle();
        answer.putString("selected_option", "set_end_time");
        answer.putString("activity_id", "meeting");
        answer.putBoolean("expiry_time_changed", true);
        String until = Instant.now().plus(2, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString();
        answer.putString("expiry_time", until);
        dialog.getParentFragmentManager().setFragmentResult("custom_activity_scenario_req_key", answer);
        AppStart.waitUntil("the server holds bob in his meeting until then",
                () -> AppStart.serverGet("alice", "api/contacts/info/example.test/bob@example.test/presence").contains("\"" + until + "\""));
    }

    /** Signs in, opens the contacts and taps bob's row once it holds his vCard. */
    private static MainFragmentActivity openBobsDetails() {
        MainFragmentActivity main = ContactsListTest.openContacts();
        android.view.ViewGroup list = main.findViewById(R.id.contacts_recyclerview);
        // the row hands its vCard to the details; it comes after the row itself
        AppStart.waitUntil("bob's row has his vCard", () -> ((app.binding.ContactListItemBase) androidx.databinding.DataBindingUtil
                .getBinding(ContactsListTest.find(list, "Bob Baker"))).getVcard() != null);
        ContactsListTest.find(list, "Bob Baker").performClick();
        return main;
    }
}
