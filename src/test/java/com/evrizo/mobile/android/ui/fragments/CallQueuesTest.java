/*
 * Opens the queues list from the main menu and checks the Support queue row's login state and
 * statistics. It logs the user in, then waits first for the server and then for the refetched row.
 * Next it opens that queue's agents as a supervisor and logs an agent out with the agent's toggle,
 * checking the server again. row finds list rows by their collected text, and openQueues waits
 * until a known row has loaded.
 */
package com.evrizo.mobile.android.ui.fragments;

import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.find;
import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Call queues from the main menu; log in and out, and a supervisor's agents. */
@RunWith(RobolectricTestRunner.class)
public class CallQueuesTest {

    /**
     * Path of the user's queues. The agent check appends a further segment to read a single queue.
     */
    static final String QUEUES = "api/user/acd-attendant-group/example.test/alice";

    @Test
    public void logsIntoAQueueAndLogsOutAnAgentAsSupervisor() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        DistributionGroupsFragment queues = openQueues(main);
        View support = row(queues.requireView().findViewById(R.id.groups_recyclerview), "Support");
        assertTrue(text(support).contains("Logged out"));
        // text joins TextViews with newlines, so "1 0 free" must appear within a single TextView.
        assertTrue("statistics: one agent logged in, in a call", text(support).contains("1 0 free"));
        support.findViewById(R.id.login_layout).performClick();
        // Matches the exact JSON fragment, so the server's field order and spacing matter.
        AppStart.waitUntil("the server has alice logged in", () -> AppStart.serverGet("alice", QUEUES).contains("\"name\":\"Support\",\"type\":\"ACD\",\"domain\":\"example.test\",\"isLoggedIn\":true"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row's group is fetched again a second later
        AppStart.waitUntil("the row shows the refetched statistics", () -> text(row(queues.requireView().findViewById(R.id.groups_recyclerview), "Support")).contains("2 0 free"));

        row(queues.requireView().findViewById(R.id.groups_recyclerview), "Support").findViewById(R.id.groupEditButton).performClick();
        AppStart.waitUntil("the agents screen", () -> find(main, AgentsFragment.class) != null && find(main, AgentsFragment.class).isResumed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the agents are fetched a second after the screen shows
        AppStart.waitUntil("the agents list", () -> text(find(main, AgentsFragment.class).requireView()).contains("Bob Baker"));
        RecyclerView agents = find(main, AgentsFragment.class).requireView().findViewById(R.id.agents_recyclerview);
        // The toggle's checked state mirrors the agent's login, and clicking it sends the change
        // to the server.
        SwitchCompat bob = (SwitchCompat) row(agents, "Bob Baker").findViewById(R.id.agent_login_toggle);
        assertTrue("bob is logged in", bob.isChecked());
        bob.performClick();
        AppStart.waitUntil("the server has bob logged out", () -> AppStart.serverGet("alice", QUEUES + "/7").contains("\"id\":\"bob@example.test\",\"firstName\":\"Bob\",\"lastName\":\"Baker\",\"isLoggedIn\":false"));
    }

    static DistributionGroupsFragment openQueues(MainFragmentActivity main) {
        ViewGroup items = main.findViewById(R.id.main_menu_items);
        items.findViewWithTag(MainMenuFragment.MENU_GROUPS).performClick();
        // Waits for the Sales row as well, because an empty, freshly shown list would pass the
        // earlier checks.
        AppStart.waitUntil("the queues list", () -> find(main, DistributionGroupsFragment.class) != null
                && find(main, DistributionGroupsFragment.class).getView() != null
                && row(find(main, DistributionGroupsFragment.class).requireView().findViewById(R.id.groups_recyclerview), "Sales") != null);
        return find(main, DistributionGroupsFragment.class);
    }

    /** The list's row that shows the text. */
    static View row(RecyclerView list, String shown) {
        // Only attached children are searched, so a row scrolled out of view is not found. The
        // method then returns null, and callers that call findViewById on the result would throw
        // NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(shown)) return list.getChildAt(i);
        }
        return null;
    }
}
