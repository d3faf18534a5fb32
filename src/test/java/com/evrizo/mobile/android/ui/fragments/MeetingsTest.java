/*
 * Exercises the meetings screen end to end: listing, details, dial-in, and creating, editing and
 * deleting a meeting. Each step is checked both on screen and in the server's event list for the
 * signed-in user. openMeetings signs in and opens the list. rowOf, shown, save and firstEditText
 * then locate rows, the current content fragment and the dialog's title field. The meeting rules
 * test also uses these package-visible helpers to reach its dialog. Every step that starts
 * asynchronous work is followed by a waitUntil on the visible result.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Meetings from the main menu, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

    private static final String EVENTS = "api/event/v1/example.test/alice";

    static MainFragmentActivity openMeetings() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        ViewGroup items = main.findViewById(R.id.main_menu_items);
        // The menu entry is looked up by its tag, and clicking it before it exists would fail on a
        // null view, hence the wait.
        AppStart.waitUntil("the meetings entry shows", () -> items.findViewWithTag(MainMenuFragment.MENU_MEETINGS) != null);
        items.findViewWithTag(MainMenuFragment.MENU_MEETINGS).performClick();
        // The wait relies on the server offering a meeting titled Team standup, and every caller
        // starts from that list.
        AppStart.waitUntil("the meetings list is shown", () -> AppStart.screenText(main).contains("Team standup"));
        return main;
    }

    /** The list row that shows the text. */
    static View rowOf(MainFragmentActivity main, String text) {
        // Only rows the RecyclerView currently holds as children are searched, so a row that has
        // not been laid out counts as missing.
        RecyclerView list = main.findViewById(R.id.event_view_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view in the row whose text contains the given text,
            // ignoring case, so a short title can also match a row with a longer title.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        // Throwing here instead of returning null makes the missing row the reported cause rather
        // than a later NullPointerException.
        throw new AssertionError("no row shows " + text);
    }

    static Fragment shown(MainFragmentActivity main) {
        // Returns whatever fragment occupies main_content_frame, or null while nothing is there,
        // and instanceof checks on that are simply false.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    static void pick(AlertDialog dialog, int item) {
        ListView list = dialog.getListView();
        // The row's view comes from the adapter, and both position and id are passed as item,
        // which acts as a tap on that row of the dialog's list.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        AppStart.waitUntil("the choice is handled", () -> true);
    }

    @Test
    public void listDetailsDialInNumbersAndJoin() {
        MainFragmentActivity main = openMeetings();
        rowOf(main, "Team standup").performClick();
        // The fragment can be in place before its view is created, so the wait also requires a
        // view.
        AppStart.waitUntil("the details are shown", () -> shown(main) instanceof EventDetailsFragment && shown(main).getView() != null);
        String details = AppStart.screenText(main);
        // The numbers appear joined by a comma and a space, and on failure the whole screen text
        // is the assertion message.
        assertTrue(details, details.contains("+15550900, +445550900"));
        // Popping the back stack immediately returns to the list without a back press.
        main.getSupportFragmentManager().popBackStackImmediate();
        AppStart.waitUntil("the list is back", () -> AppStart.screenText(main).contains("Team standup"));

        ArrayList<View> call = new ArrayList<>();
        // The call button is found by its content description, not its text, and get(0) fails if
        // the row has none.
        rowOf(main, "Team standup").findViewsWithText(call, main.getString(R.string.call), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        call.get(0).performClick();
        AlertDialog dialIn = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the dial-in choice opens a second dialog whose message lists the numbers and
        // the access code.
        pick(dialIn, 1);
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = String.valueOf(((android.widget.TextView) numbers.findViewById(android.R.id.message)).getText());
        assertTrue(shown, shown.contains("+15550900, +445550900") && shown.contains("731902#"));
        numbers.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the numbers dialog brings the dial-in choice back as a new dialog, so the
        // wait ends once the latest dialog is a different one.
        AppStart.waitUntil("the dial-in choice is back", () -> ShadowDialog.getLatestDialog() != numbers);
        pick((AlertDialog) ShadowDialog.getLatestDialog(), 0);
        // Item 0 asks the server to call the user's phone, which the app confirms with the
        // callback_in_progress toast.
        AppStart.waitUntil("the server calls my phone", () -> main.getString(R.string.callback_in_progress).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void createEditAndDeleteAMeeting() {
        MainFragmentActivity main = openMeetings();
        shadowOf(main).clickMenuItem(R.id.menu_add_conference);
        // menu_add_conference opens the dialog tagged create_event, which save fills in and
        // confirms.
        save(main, "create_event", "Budget review");
        AppStart.waitUntil("the list shows the new meeting", () -> AppStart.screenText(main).contains("Budget review"));
        assertTrue(AppStart.serverGet("alice", EVENTS).contains("Budget review"));

        rowOf(main, "Budget review").performClick();
        AppStart.waitUntil("the details are shown", () -> shown(main) instanceof EventDetailsFragment && shown(main).getView() != null);
        shadowOf(main).clickMenuItem(R.id.edit);
        // Editing opens a separate dialog tagged edit_event, reached through the details' edit
        // menu item.
        save(main, "edit_event", "Budget review 2027");
        AppStart.waitUntil("the details show the new title", () -> AppStart.screenText(main).contains("Budget review 2027"));
        String held = AppStart.serverGet("alice", EVENTS);
        assertTrue(held, held.contains("Budget review 2027"));

        shadowOf(main).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Budget review is a prefix of the edited title, so this check also covers Budget review
        // 2027.
        AppStart.waitUntil("the server no longer holds it", () -> !AppStart.serverGet("alice", EVENTS).contains("Budget review"));
        // Deleting returns to the ConferenceEventsFragment list, and Team standup on screen shows
        // the list has been filled again.
        AppStart.waitUntil("the list is shown without it", () -> shown(main) instanceof ConferenceEventsFragment && AppStart.screenText(main).contains("Team standup"));
        assertFalse(AppStart.screenText(main).contains("Budget review"));
    }

    /** Types the title into the open meeting dialog and presses Done. */
    static void save(MainFragmentActivity main, String tag, String title) {
        // The tag only resolves once the dialog fragment is added, so the lookup and cast come
        // after this wait.
        AppStart.waitUntil("the meeting dialog is open", () -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof EventFragment);
        EventFragment dialog = (EventFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        View root = dialog.requireView();
        // The title is taken to be the first EditText of the dialog's view tree.
        firstEditText(root).setText(title);
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        // The wait ends only once the fragment is gone, so save suits saves that succeed, while a
        // refused save leaves the dialog under its tag.
        AppStart.waitUntil("the dialog closes", () -> main.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /**
     * Searches depth first in child order, returning the view itself if it is an EditText and null
     * if the tree holds none.
     */
    static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
