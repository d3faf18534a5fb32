package com.evrizo.mobile.android.ui.fragments;

import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.find;
import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: the queues' call log with its statistics, from the queues screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class QueueCallLogTest {

    @Test
    public void showsTheQueuesCallsWithTheirCounts() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        CallQueuesTest.openQueues(main);
        ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.menu_group_log, 0);
        AppStart.waitUntil("the call log", () -> find(main, GroupCallLogFragment.class) != null && find(main, GroupCallLogFragment.class).getView() != null
                && ((RecyclerView) find(main, GroupCallLogFragment.class).requireView().findViewById(R.id.rv_group_log_items)).getChildCount() > 0);
        android.view.View log = find(main, GroupCallLogFragment.class).requireView();
        assertEquals("4", ((TextView) log.findViewById(R.id.all_tab).findViewById(R.id.donut_tab_count)).getText().toString());
        assertEquals("2", ((TextView) log.findViewById(R.id.missed_tab).findViewById(R.id.donut_tab_count)).getText().toString());
    }
}
