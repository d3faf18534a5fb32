/*
 * Robolectric test of setting presence with an end time: it signs alice in, opens the presence
 * drawer and loads her current presence. It then hands the drawer's child fragment manager the
 * result bundle of the end-time dialog, asking for "busy" until a moment already past. Once a
 * notification tells the user the change failed, it checks that the server and the local presence
 * manager both still hold "available".
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.PersonalPresenceManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The end-time dialog's result is sent as my presence until then. */
@RunWith(RobolectricTestRunner.class)
public class SetPresenceEndTimeTest {

    /** An end time in the past: the server refuses it, my activity stays and the user is told. */
    @Test
    public void anEndTimeInThePastIsRefusedAndTheActivityStays() {
        AppStart.validatedNetwork();
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        main.findViewById(R.id.main_presence_handle).performClick();
        ((PresenceFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_right_drawer)).onRefresh();
        AppStart.waitUntil("my presence is loaded", () -> "available".equals(PersonalPresenceManager.getInstance().getActivityId()));

        // The drawer fragment is looked up again by the drawer container id, so it is the instance
        // now attached after the handle click.
        PresenceFragment menu = (PresenceFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_right_drawer);
        // The keys mirror the dialog's result: the chosen option, the target activity, a flag that
        // the expiry was changed, and the expiry as an ISO-8601 instant already in the past.
        Bundle endTime = new Bundle();
        endTime.putString("selected_option", "set_end_time");
        endTime.putString("activity_id", "busy");
        endTime.putBoolean("expiry_time_changed", true);
        endTime.putString("expiry_time", "2020-01-01T00:00:00Z");
        // The bundle is delivered under the dialog's request key, as if the dialog had just closed
        // with this choice.
        menu.getChildFragmentManager().setFragmentResult("custom_activity_scenario_req_key", endTime);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        AppStart.waitUntil("the user is told that setting the presence failed",
                () -> {
                    // Each poll moves the paused main looper's clock on by 100 ms, so posted work,
                    // including the failure notification, gets to run.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    return !shadowOf(notifications).getAllNotifications().isEmpty();
                });
        // The server is read first and the local state second, so both sides are shown to have
        // kept the old activity.
        assertTrue(AppStart.serverGet("alice", "api/contacts/info/example.test/alice@example.test/presence").contains("\"available\""));
        assertEquals("available", PersonalPresenceManager.getInstance().getActivityId());
    }
}
