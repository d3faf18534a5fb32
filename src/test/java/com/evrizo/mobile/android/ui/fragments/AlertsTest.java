/*
 * Checks the badge on the main menu's History entry in three situations. After sign-in, the badge
 * counts the missed call and the voicemail. A second main screen started from the launcher shows
 * the same count once its configuration reloads. Deleting the missed call from the history lowers
 * the count. configReplies counts screen-on receivers as the sign that a main screen has handled
 * its configuration, so the test waits for two before reading the second screen's badge.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.NotificationsTest;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The menu counts the missed calls and voicemails the history sync brings, and drops one the user deletes. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    /**
     * Finds the menu row tagged with the item id, then that row's badge text view. It throws
     * NullPointerException if the menu has no such row.
     */
    private static TextView badge(MainFragmentActivity main, int item) {
        return main.findViewById(R.id.main_menu_items).findViewWithTag(item).findViewById(R.id.main_menu_item_badge);
    }

    /** Main screens that have handled a configuration reply: each has the app listen for the screen turning on. */
    private static int configReplies() {
        int n = 0;
        // Counts registered receivers whose filter includes ACTION_SCREEN_ON. For example, the
        // count is one after the first screen and two once the second screen has handled its
        // reply.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_ON)) n++;
        }
        return n;
    }

    @Test
    public void missedCallShowsOnTheMenuAfterTheConfigurationReloadsUntilDeleted() {
        MainFragmentActivity first = AppStart.signIn("alice", "alice-pass");
        NotificationsTest.screenOn();
        AppStart.waitUntil("the History row counts the missed call and the voicemail", () -> badge(first, MainMenuFragment.MENU_HISTORY).getVisibility() == View.VISIBLE);

        // This launcher intent starts a fresh main screen, as tapping the app icon would.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        MainFragmentActivity main = AppStart.start(MainFragmentActivity.class, launch);
        // The wait is for two because the first screen has already registered one receiver.
        AppStart.waitUntil("the second main screen has the reloaded configuration", () -> configReplies() == 2);
        assertEquals(View.VISIBLE, badge(main, MainMenuFragment.MENU_HISTORY).getVisibility());
        assertEquals("without a voicemail menu the unheard voicemail counts too", "2", badge(main, MainMenuFragment.MENU_HISTORY).getText().toString());

        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_HISTORY).performClick();
        AppStart.waitUntil("the history shows the missed call", () -> AppStart.screenText(main).contains("Carol Cruz"));
        // Focusing the third filter button switches the history to missed calls. The wait then
        // checks that the answered entry has gone from the screen.
        main.findViewById(R.id.calllog_filters).findViewById(R.id.button3).requestFocus();
        AppStart.waitUntil("only the missed call shows", () -> !AppStart.screenText(main).contains("Bob Baker"));
        RecyclerView list = main.findViewById(R.id.call_log_recyclerview);
        // The long press opens a platform AlertDialog list, and the loop clicks the entry whose
        // text equals the delete string. The confirmation that follows is an appcompat dialog, so
        // the two casts differ.
        list.getChildAt(0).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (main.getString(R.string.delete_ok_button).equals(items.getAdapter().getItem(i).toString())) {
                shadowOf(items).performItemClick(i);
            }
        }
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the delete, the badge drops from 2 to 1, since only the voicemail is still
        // counted.
        AppStart.waitUntil("the History row no longer counts it", () -> "1".contentEquals(badge(main, MainMenuFragment.MENU_HISTORY).getText()));
    }
}
