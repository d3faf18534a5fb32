package com.evrizo.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.fragments.CallListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** J06: a missed call that the history sync finds is notified; the notification opens the history. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** The device's screen turns on, once the app listens for it (after the configuration arrived). */
    public static void screenOn() {
        AppStart.waitUntil("the app listens for the screen turning on", () -> {
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_ON)) return true;
            }
            return false;
        });
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void missedCallFoundByTheHistorySyncIsNotifiedAndItsTapOpensTheHistory() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        screenOn();
        AppStart.waitUntil("the missed call is notified", () -> shadowOf(manager).getNotification(123884) != null);

        Notification missed = shadowOf(manager).getNotification(123884);
        assertEquals("evrizo_app_notifications_without_sound_vibration_channel", missed.getChannelId());
        assertEquals(main.getString(com.evrizo.mobile.android.cloudberry.R.string.missed_call_single_notification_text) + " Carol Cruz",
                missed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, shadowOf(manager).size());

        Intent tap = shadowOf(missed.contentIntent).getSavedIntent();
        CallStart.deliver(main, tap);
        assertTrue(main.getSupportFragmentManager().findFragmentById(com.evrizo.mobile.android.cloudberry.R.id.main_content_frame) instanceof CallListFragment);
        assertNull("the tap clears the notification", shadowOf(manager).getNotification(123884));
    }
}
