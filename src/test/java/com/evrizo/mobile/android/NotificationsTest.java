/*
 * Signs the user in, turns the screen on and waits for notification 123883. It must use the
 * channel without sound or vibration, name one missed call and one voicemail in its text, carry a
 * count of 2 and be the only notification shown. Its content intent's saved intent is then
 * delivered to the main activity, which must show the call list with the voicemail argument set
 * and leave the notification cancelled. screenOn is also used by the missed-call test.
 */
package com.evrizo.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.fragments.CallListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The missed call and voicemail that the history sync finds are notified in one; the notification opens the voicemails. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** The device's screen turns on, once the app listens for it (after the configuration arrived). */
    public static void screenOn() {
        // Polls the application's registered receivers until one filters for screen-on, so the
        // broadcast below is not sent before the app listens for it.
        AppStart.waitUntil("the app listens for the screen turning on", () -> {
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_ON)) return true;
            }
            return false;
        });
        // setPackage limits delivery to the app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void missedCallAndVoicemailFoundByTheHistorySyncAreNotifiedTogetherAndTheTapOpensTheVoicemails() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        screenOn();
        AppStart.waitUntil("the missed call and the voicemail are notified", () -> shadowOf(manager).getNotification(123883) != null);

        Notification log = shadowOf(manager).getNotification(123883);
        assertEquals("evrizo_app_notifications_without_sound_vibration_channel", log.getChannelId());
        // With one of each, the text reads "1 ", the missed-call plural string, " & 1 ", then the
        // voicemail plural string.
        assertEquals("1 " + main.getString(R.string.missed_call_multiple_notification_text) + " & 1 " + main.getString(R.string.voice_mail_multiple_notification_text),
                log.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The count of 2 matches the two items the text names, and the size check below shows they
        // share one notification.
        assertEquals(2, log.number);
        assertEquals(1, shadowOf(manager).size());

        CallStart.deliver(main, shadowOf(log.contentIntent).getSavedIntent());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        assertTrue(shown instanceof CallListFragment && shown.requireArguments().getBoolean("voicemail"));
        assertNull("the tap clears the notification", shadowOf(manager).getNotification(123883));
    }
}
