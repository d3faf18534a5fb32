package com.evrizo.mobile.android.ui.fragments;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: a contact's details, opened from the contacts list. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

    @Test
    public void detailsShowNumbersPresenceAndScheduledPresence() {
        MainFragmentActivity main = ContactsListTest.openContacts();
        android.view.ViewGroup list = main.findViewById(R.id.contacts_recyclerview);
        // the row hands its vCard to the details; it comes after the row itself
        AppStart.waitUntil("bob's row has his vCard", () -> ((app.binding.ContactListItemBase) androidx.databinding.DataBindingUtil
                .getBinding(ContactsListTest.find(list, "Bob Baker"))).getVcard() != null);
        ContactsListTest.find(list, "Bob Baker").performClick();
        AppStart.waitUntil("the details show bob's numbers, presence and scheduled presence", () -> {
            String screen = AppStart.screenText(main);
            return screen.contains("1002") && screen.contains("+15550102") && screen.contains("In a meeting")
                    && screen.contains("Planning") && screen.contains(main.getString(R.string.nothing_scheduled_for_this_month));
        });
    }
}
