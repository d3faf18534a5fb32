package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.PhoneBook;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The details of a number that is no company contact, opened from the history. */
@RunWith(RobolectricTestRunner.class)
public class ExternalNumberDetailsTest {

    static final String NUMBER = "+15550777";

    @Before
    public void setUp() {
        phoneBookAndContactsPermission();
    }

    /** The phone's address book, and the contacts permission the user has given. */
    static void phoneBookAndContactsPermission() {
        PhoneBook.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
    }

    /** Tapping the history row of the number shows what the phone's address book knows of it, and its calls. */
    @Test
    public void historyRowOpensTheNumbersLookupAndCalls() {
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "phone");
        long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());
        addData(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, null, "Dana", "Dell");
        addData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, NUMBER, null, null);

        View details = openDetails().requireView();
        AppStart.waitUntil("the header shows the address book's name",
                () -> "Dana Dell".contentEquals(((TextView) details.findViewById(R.id.detail_header_name)).getText()));
        ViewGroup log = details.findViewById(R.id.log_root_layout);
        AppStart.waitUntil("the log lists the number's call", () -> log.getChildCount() > 1);
        assertEquals(NUMBER, ((TextView) log.getChildAt(1).findViewById(R.id.details_comhist_list_item_number)).getText().toString());
    }

    /** Signs in, opens the history and asks for the details of the number's call; returns the screen that opens. */
    static ExternalNumberDetailsFragment openDetails() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_HISTORY).performClick();
        AppStart.waitUntil("the history shows the number", () -> AppStart.screenText(main).contains(NUMBER));
        // a tap opens the row's media bar, whose user button opens the details
        ContactsListTest.find(main.findViewById(R.id.call_log_recyclerview), NUMBER).performClick();
        AppStart.waitUntil("the row's user button shows", () -> userButton(main).isShown());
        userButton(main).performClick();
        AppStart.waitUntil("the number's details show", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ExternalNumberDetailsFragment && f.isResumed()));
        // the next frames, where the toolbar takes the screen's menu
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (ExternalNumberDetailsFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExternalNumberDetailsFragment).findFirst().get();
    }

    private static View userButton(MainFragmentActivity main) {
        return ContactsListTest.find(main.findViewById(R.id.call_log_recyclerview), NUMBER).findViewById(R.id.media_bar_action_user_detail);
    }

    static void addData(long rawId, String mimeType, String data1, String data2, String data3) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        row.put(ContactsContract.Data.MIMETYPE, mimeType);
        row.put("data1", data1);
        row.put("data2", data2);
        row.put("data3", data3);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
    }
}
