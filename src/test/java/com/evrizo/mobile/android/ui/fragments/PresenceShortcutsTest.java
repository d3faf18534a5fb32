/*
 * Creates a presence shortcut in the presence drawer, applies it and deletes it, checking each
 * step in the server's shortcut list or in the user's presence. The rows live in a RecyclerView
 * searched by the two rowWith helpers, one by a child view id and one by text, and both lay the
 * list out first. userPause lets two seconds pass before taps the menu would otherwise ignore. The
 * delete goes through the row's popup menu and a confirmation dialog.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Presence shortcuts in the presence menu: create one, apply it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class PresenceShortcutsTest {

    private static final String SHORTCUTS = "api/presence/shortcut/example.test/alice";

    @Test
    public void aNewShortcutIsSavedAppliedAndDeleted() {
        AppStart.validatedNetwork();
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        main.findViewById(R.id.main_presence_handle).performClick();
        PresenceFragment menu = (PresenceFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_right_drawer);
        // The drawer is refreshed directly before its rows are waited for.
        menu.onRefresh();
        RecyclerView list = main.findViewById(R.id.shortcuts_recyclerview);
        // The add button is itself a row of the list, found by the id of the button inside it.
        AppStart.waitUntil("the shortcut rows are shown", () -> rowWith(list, R.id.add_new_shortcut_button) != null);

        userPause();
        rowWith(list, R.id.add_new_shortcut_button).performClick();
        AppStart.waitUntil("x", () -> true);
        // The editor is a child fragment of the drawer, tagged addeditfragment.
        ShortcutAddEditFragment editor = (ShortcutAddEditFragment) menu.getChildFragmentManager().findFragmentByTag("addeditfragment");
        View form = editor.getView();
        ((EditText) form.findViewById(R.id.activity_name_value_textview)).setText("Lunch break");
        ((Spinner) form.findViewById(R.id.activity_spinner)).setSelection(3);
        // Position 3 of the activity spinner is selected above, and the later presence check for
        // lunch depends on that position.
        Toolbar toolbar = form.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        AppStart.waitUntil("the server holds the shortcut", () -> AppStart.serverGet("alice", SHORTCUTS).contains("Lunch break"));

        AppStart.waitUntil("the shortcut is listed", () -> rowWith(list, "Lunch break") != null);
        userPause();
        // Tapping a shortcut applies it, and the server's presence must then hold its activity.
        rowWith(list, "Lunch break").performClick();
        AppStart.waitUntil("the shortcut's activity is set on the server",
                () -> AppStart.serverGet("alice", "api/contacts/info/example.test/alice@example.test/presence").contains("\"lunch\""));

        rowWith(list, "Lunch break").performLongClick();
        AppStart.waitUntil("x", () -> true);
        // The popup opened by the long press is taken as the latest one, and its click listener is
        // called directly with the delete item.
        shadowOf(org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.item_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is deleted until the confirmation's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitUntil("the server no longer holds the shortcut", () -> !AppStart.serverGet("alice", SHORTCUTS).contains("Lunch break"));
        AppStart.waitUntil("the shortcut is no longer listed", () -> rowWith(list, "Lunch break") == null);
    }

    /** A user takes a moment between taps (the menu ignores taps within a second of the last). */
    private static void userPause() {
        // Moving the main looper's clock two seconds forward puts the next tap well outside the
        // one-second window.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private static View rowWith(RecyclerView list, int viewId) {
        // Measuring with 0 passes an unspecified size, and layout then gives the list a 1080 by
        // 4000 box, so its rows are attached as children before the search; rows beyond that
        // height stay unattached.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first row that contains a view with the id, or null, which the callers'
            // waits treat as not shown yet.
            if (list.getChildAt(i).findViewById(viewId) != null) return list.getChildAt(i);
        }
        return null;
    }

    private static View rowWith(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // Matches rows whose text contains the given text, ignoring case; the final wait
            // expects null once the shortcut is deleted.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }
}
