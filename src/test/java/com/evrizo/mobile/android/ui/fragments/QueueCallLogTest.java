/*
 * Tests the queues' call log, opened from the queues screen's toolbar menu. The first test checks
 * the badge counts of the all and missed tabs. It then takes the missed call from +15550150
 * through its popup menu, writes a note in an alert dialog and marks the call handled, checking
 * each change in the server's log for group 7. The second test adds 35 calls of one caller to the
 * server's queue calls. It opens that caller's log and scrolls until the rows beyond the first
 * page arrive, then removes the added calls. The helpers find rows, popup entries and fields by
 * walking view trees.
 */
package com.evrizo.mobile.android.ui.fragments;

import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.find;
import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The queues' call log with its statistics, from the queues screen's menu; a missed call is taken, noted and handled. */
@RunWith(RobolectricTestRunner.class)
public class QueueCallLogTest {

    @Test
    public void showsTheCountsAndTakesAMissedCallNotesAndHandlesIt() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        CallQueuesTest.openQueues(main);
        ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.menu_group_log, 0);
        // Each try looks the fragment up again and needs its view plus at least one row bound in
        // the list, so the counts below are read from loaded data.
        AppStart.waitUntil("the call log", () -> find(main, GroupCallLogFragment.class) != null && find(main, GroupCallLogFragment.class).getView() != null
                && ((RecyclerView) find(main, GroupCallLogFragment.class).requireView().findViewById(R.id.rv_group_log_items)).getChildCount() > 0);
        android.view.View log = find(main, GroupCallLogFragment.class).requireView();
        // The tab badges show the total of logged calls and the missed ones as text, here 4 and 2.
        assertEquals("4", ((TextView) log.findViewById(R.id.all_tab).findViewById(R.id.donut_tab_count)).getText().toString());
        assertEquals("2", ((TextView) log.findViewById(R.id.missed_tab).findViewById(R.id.donut_tab_count)).getText().toString());

        // A tap on the row's receiver area opens a popup menu, which pick then drives.
        missedRow(log).findViewById(R.id.receiver_layout).performClick();
        pick(R.string.assign_to_me);
        // Matches the exact JSON text, so the server must write the state, then the agent object
        // with alice's userId, in that order and without spaces.
        AppStart.waitUntil("the server has the call assigned to alice", () -> AppStart.serverGet("alice", LOG).contains("\"state\":\"INPROGRESS\",\"agent\":{\"userId\":\"alice@example.test\""));
        // The row is found again on each try, because the list may rebind its views after the
        // reload.
        AppStart.waitUntil("the row is alice's", () -> text(missedRow(log)).contains("Alice Archer"));

        missedRow(log).findViewById(R.id.pencil_icon).performClick();
        // The pencil opens the note editor as the latest dialog; editText takes the first EditText
        // in its window.
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(note.getWindow().getDecorView()).setText("called back");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.waitUntil("the server holds the note", () -> AppStart.serverGet("alice", LOG).contains("\"note\":\"called back\""));

        // The same popup also offers the handled entry once the call is alice's.
        missedRow(log).findViewById(R.id.receiver_layout).performClick();
        pick(R.string.handled);
        // Handling is checked in the server's handledStatus object, with state HANDLED and alice
        // as the agent.
        AppStart.waitUntil("the server has the call handled", () -> AppStart.serverGet("alice", LOG).contains("\"handledStatus\":{\"state\":\"HANDLED\",\"agent\":{\"userId\":\"alice@example.test\""));
    }

    /** A caller's calls beyond the first page of his log come in as the list is scrolled to its end. */
    @Test
    public void aCallersLogPagesInOnScroll() {
        // Reads the server's "state" field and then its "queueCalls" list by reflection. The list
        // is changed in place, so the server serves the added calls at once, and later tests would
        // see them too without the removal below.
        java.util.List<com.google.gson.JsonObject> calls = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(AppStart.server(), "state"), "queueCalls");
        // 35 missed calls of one caller, each taken by alice (the stand-in's hint of a log's size counts hers)
        java.util.List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        // Builds itemIds 600 to 634 in group 7, each a single MISSED call with start times 10:10
        // to 10:44 of one day and the same caller number.
        for (int i = 0; i < 35; i++) {
            added.add(com.google.gson.JsonParser.parseString("{\"itemId\": " + (600 + i) + ", \"groupId\": 7, \"callCount\": 1, \"itemType\": \"MISSED\", \"startTime\": \"2025-01-07T10:"
                    + (10 + i) + ":00Z\", \"callerNumber\": \"+15550180\", \"handledStatus\": {\"state\": \"INPROGRESS\", \"agent\": {\"userId\": \"alice@example.test\"}}}").getAsJsonObject());
        }
        calls.addAll(added);
        try {
            MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
            CallQueuesTest.openQueues(main);
            ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.menu_group_log, 0);
            AppStart.waitUntil("the caller's call", () -> find(main, GroupCallLogFragment.class) != null && find(main, GroupCallLogFragment.class).getView() != null
                    && CallQueuesTest.row(find(main, GroupCallLogFragment.class).requireView().findViewById(R.id.rv_group_log_items), "+15550180") != null);
            CallQueuesTest.row(find(main, GroupCallLogFragment.class).requireView().findViewById(R.id.rv_group_log_items), "+15550180").performClick();
            // The caller's log first shows 30 rows, one page, out of his 35 calls.
            AppStart.waitUntil("his first page", () -> find(main, CallLogFragment.class) != null && find(main, CallLogFragment.class).getView() != null
                    && ((RecyclerView) find(main, CallLogFragment.class).requireView().findViewById(R.id.log_items_rv)).getAdapter().getItemCount() == 30);
            RecyclerView log = find(main, CallLogFragment.class).requireView().findViewById(R.id.log_items_rv);
            // Each try scrolls 2000 px further down, so the list reaches its end and asks for
            // more. The wait ends when the adapter holds all 35, i.e. a second page of 5.
            AppStart.waitUntil("all 35 of his calls", () -> {
                log.scrollBy(0, 2000);
                return log.getAdapter().getItemCount() == 35;
            });
        } finally {
            // Runs even when the test fails, so the shared list returns to its earlier contents;
            // removeAll matches the added objects by equality.
            calls.removeAll(added);
        }
    }

    /**
     * The call log path of group 7 for alice; the first test polls it after each change.
     */
    static final String LOG = "api/user/distgroup/example.test/alice/calllog/7";

    /**
     * The row of the call from +15550150 in the log's list, or null while that row is not laid
     * out.
     */
    static android.view.View missedRow(android.view.View log) {
        return CallQueuesTest.row(log.findViewById(R.id.rv_group_log_items), "+15550150");
    }

    /** Picks the entry with the title from the popup menu the row opened (a list in a popup window). */
    static void pick(int title) {
        // Waits until the latest popup window exists and is showing, because the row's menu opens
        // asynchronously.
        AppStart.waitUntil("the popup menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The entries are a ListView somewhere inside the popup's content view.
        android.widget.ListView list = listView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        String wanted = RuntimeEnvironment.getApplication().getString(title);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Titles are CharSequence, so they are compared with contentEquals against the
            // resolved string.
            if (wanted.contentEquals(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                // Clicks as a tap would, with a fresh view from the adapter for that position and
                // its item id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // Reached only when no entry's title matches.
        throw new AssertionError("no popup entry " + wanted);
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null.
     */
    static android.widget.ListView listView(android.view.View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView found = listView(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null.
     */
    static EditText editText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
