/*
 * Opens the history from the main menu and checks that it lists the server's entries. It opens a
 * contact's details from a row and comes back with back navigation, then filters to missed calls.
 * It deletes the remaining row through its long-press menu and confirmation. serverHistory then
 * shows that only the missed call was removed on the server.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The communication history, opened from the menu, synced with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryTest {

    @Test
    public void historyShowsFiltersAndDeletesOnTheServer() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_HISTORY).performClick();
        AppStart.waitUntil("the history shows the server's entries",
                () -> AppStart.screenText(main).contains("Carol Cruz") && AppStart.screenText(main).contains("Bob Baker"));
        // ContactsListTest.find locates the row by its shown text, and the tap goes to the details
        // action inside that row.
        ContactsListTest.find(main.findViewById(R.id.call_log_recyclerview), "Bob Baker").findViewById(R.id.media_bar_action_user_detail).performClick();
        AppStart.waitUntil("bob's details open from his history row", () -> AppStart.screenText(main).contains("bob@example.test"));
        // Goes back as the system back would. The next wait requires the filter bar to be present
        // again before filtering.
        main.getOnBackPressedDispatcher().onBackPressed();
        AppStart.waitUntil("the history again", () -> main.findViewById(R.id.calllog_filters) != null && AppStart.screenText(main).contains("Carol Cruz"));

        // Focusing the third filter button, not clicking it, switches the list to missed calls.
        main.findViewById(R.id.calllog_filters).findViewById(R.id.button3).requestFocus();
        AppStart.waitUntil("only the missed call shows", () -> !AppStart.screenText(main).contains("Bob Baker"));
        assertTrue(AppStart.screenText(main).contains("Carol Cruz"));

        RecyclerView list = main.findViewById(R.id.call_log_recyclerview);
        // After filtering, the first attached row is the missed call.
        list.getChildAt(0).performLongClick();
        // The options menu is a platform AlertDialog, while the confirmation below is an appcompat
        // one. Both use the same positive-button constant.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (main.getString(R.string.delete_ok_button).equals(items.getAdapter().getItem(i).toString())) {
                shadowOf(items).performItemClick(i);
            }
        }
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen is checked only after the server has dropped the entry. The other entry must
        // still be on the server, which shows that exactly one entry was deleted.
        AppStart.waitUntil("the server no longer holds the missed call", () -> !serverHistory().contains("Carol Cruz"));
        assertFalse(AppStart.screenText(main).contains("Carol Cruz"));
        assertTrue(serverHistory().contains("Bob Baker"));
    }

    /** alice's history as the server stand-in holds it. */
    static String serverHistory() {
        try {
            // Same request as serverRules, but on the history path, returning the raw body for
            // substring checks.
            HttpURLConnection get = (HttpURLConnection) new URL(AppStart.server().baseUrl() + "/api/communicationlog/example.test/alice").openConnection();
            get.setRequestProperty("Authorization", "Bearer ticket-alice-7f3a");
            try (InputStream in = get.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
