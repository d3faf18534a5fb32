package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a contact's details offer follows the rights the contact gives me. */
@RunWith(RobolectricTestRunner.class)
public class ContactPresenceRightsTest {

    /** Carol lets alice only read her presence and shares no schedule: her details offer no editing and no schedule. */
    @Test
    public void aReadOnlyContactOffersNoEditingAndNoSchedule() {
        AppStart.validatedNetwork();
        MainFragmentActivity main = ContactsListTest.openContacts();
        ContactsListTest.search(main, "carol");
        AppStart.waitUntil("the search finds carol", () -> AppStart.screenText(main).contains("Carol Cruz"));
        ContactsListTest.find(main.findViewById(R.id.contacts_recyclerview), "Carol Cruz").performClick();
        AppStart.waitUntil("carol's presence is shown", () -> main.findViewById(R.id.noteTextField) != null
                && main.findViewById(R.id.activity_textview).getVisibility() == View.VISIBLE);
        assertFalse(main.findViewById(R.id.noteTextField).isClickable());
        assertEquals(View.GONE, main.findViewById(R.id.activity_spinner_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.future).getVisibility());
    }

}
