package com.evrizo.mobile.android.ui.fragments;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts list without a search keeps FAVORITE and VIP contacts only. */
@RunWith(RobolectricTestRunner.class)
public class ContactStatusTest {

    /**
     * Only FAVORITE and VIP contacts stay in the unfiltered list: a found contact made favourite (at
     * once, no question asked) joins it, a blocked one leaves it, after confirming.
     */
    @Test
    public void favouriteJoinsAndBlockedContactLeavesTheFavourites() throws Exception {
        MainFragmentActivity main = ContactsListTest.openContacts();
        ContactsListTest.search(main, "carol");
        AppStart.waitUntil("the search finds carol", () -> AppStart.screenText(main).contains("Carol Cruz"));
        ContactsListTest.contextMenu(main, "Carol Cruz", 103);
        AppStart.waitUntil("the server keeps carol as a favourite", () -> carolStatus().contains("\"contactStatus\":\"FAVORITE\""));
        // the list's own reload after the change ends before the search is cleared, so it cannot land after the favourites
        AppStart.waitUntil("the list shows carol as a favourite", () -> ContactsListTest.menuOf(main, "Carol Cruz").findItem(103).isChecked());
        ContactsListTest.search(main, "");
        AppStart.waitUntil("carol is among the favourites", () -> AppStart.screenText(main).contains("Carol Cruz") && AppStart.screenText(main).contains("Bob Baker"));

        ContactsListTest.contextMenu(main, "Bob Baker", 105);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitUntil("bob leaves the favourites", () -> !AppStart.screenText(main).contains("Bob Baker"));
    }

    private static String carolStatus() {
        return AppStart.serverGet("alice", "api/contacts/info/example.test/carol@example.test");
    }
}
