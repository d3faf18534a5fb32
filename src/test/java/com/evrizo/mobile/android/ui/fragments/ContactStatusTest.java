package com.evrizo.mobile.android.ui.fragments;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13 rule: the contacts list without a search keeps FAVORITE and VIP contacts only. */
@RunWith(RobolectricTestRunner.class)
public class ContactStatusTest {

    /** Only FAVORITE and VIP contacts stay in the unfiltered list: a blocked one leaves it, after confirming. */
    @Test
    public void blockedContactLeavesTheFavourites() throws Exception {
        MainFragmentActivity main = ContactsListTest.openContacts();
        ContactsListTest.contextMenu(main, "Bob Baker", 105);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitUntil("bob leaves the favourites", () -> !AppStart.screenText(main).contains("Bob Baker"));
    }

}
