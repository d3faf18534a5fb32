package com.evrizo.mobile.android.ui.fragments;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.rules.ExternalResource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A contact's presence, note and role, set from the contact's details. */
@RunWith(RobolectricTestRunner.class)
public class ContactPresenceTest {

    static String bobsPresence() {
        return AppStart.serverGet("alice", "api/contacts/info/example.test/bob@example.test/presence");
    }

    /** Opens bob's details from the contacts list; bob lets alice write his presence. */
    static MainFragmentActivity openBob() {
        AppStart.validatedNetwork();
        MainFragmentActivity main = ContactsListTest.openContacts();
        ContactsListTest.find(main.findViewById(R.id.contacts_recyclerview), "Bob Baker").performClick();
        AppStart.waitUntil("bob's details show his note", () -> AppStart.screenText(main).contains("Planning"));
        return main;
    }

    /** Picks as a device does: the spinner tells its listener after its next layout, once per change. */
    static TestRule realSpinnerSelection() {
        return new ExternalResource() {
            @Override
            protected void before() {
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
            }

            @Override
            protected void after() {
                System.clearProperty("robolectric.useRealSpinnerSelection");
            }
        };
    }

    @Rule
    public final TestRule spinnerSelection = realSpinnerSelection();

    /** A finger on the spinner, as a user opens it before picking. */
    static void pick(Spinner spinner, int position) {
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        spinner.setSelection(position);
    }

    @Test
    public void noteActivityAndRoleOfAContactAreSetOnTheServer() {
        MainFragmentActivity main = openBob();
        main.findViewById(R.id.noteTextField).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.NoteEditText)).setText("Out till noon");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitUntil("the server holds bob's note", () -> bobsPresence().contains("\"Out till noon\""));
        AppStart.waitUntil("the details show it", () -> AppStart.screenText(main).contains("Out till noon"));

        pick(main.findViewById(R.id.activity_spinner), 0);
        AppStart.waitUntil("the server holds bob's activity", () -> bobsPresence().contains("\"id\":\"available\""));

        // each reload of the details lists the roles anew, which drops a pick not yet sent: the user picks again
        Spinner roles = main.findViewById(R.id.role_spinner);
        AppStart.waitUntil("the server holds bob's role", () -> {
            if (roles.getVisibility() == View.VISIBLE && roles.getCount() > 1 && roles.getSelectedItemPosition() != 1) pick(roles, 1);
            return bobsPresence().contains("\"role\":\"home\"");
        });
    }
}
