/*
 * Signs the second test user in, turns the screen on and waits for the notification with id
 * 123884. It then checks the title against the app's own title builder, the text against the
 * single-call string followed by the caller's name, a count of 1, and that no other notification
 * is shown. The intent saved in the notification's content intent is delivered to the main
 * activity as the tap. The activity must then show the call list without the voicemail flag, have
 * cancelled the notification, and list the caller once the history loads.
 */
package com.evrizo.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import androidx.fragment.app.Fragment;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.fragments.CallListFragment;
import com.evrizo.mobile.android.ui.fragments.LiveRecordingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bob's one new missed call is notified by name; the notification opens the history and is cleared. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallNotificationTest {

    @Test
    public void singleMissedCallIsNotifiedByNameAndTheTapOpensTheHistory() {
        MainFragmentActivity main = LiveRecordingTest.signInBob();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        NotificationsTest.screenOn();
        AppStart.waitUntil("the missed call is notified", () -> shadowOf(manager).getNotification(123884) != null);

        Notification missed = shadowOf(manager).getNotification(123884);
        // The expected title comes from the app's builder called with 1 and 0, so the wording is
        // not repeated in the test.
        assertEquals(NotificationHandler.INSTANCE.buildMissedCallTitle(1, 0), missed.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(main.getString(R.string.missed_call_single_notification_text) + " Carol Cruz", missed.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, missed.number);
        assertEquals(1, shadowOf(manager).size());

        CallStart.deliver(main, shadowOf(missed.contentIntent).getSavedIntent());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        // The voicemail argument is false here, which tells the call history apart from the
        // voicemail list that the combined notification opens.
        assertTrue(shown instanceof CallListFragment && !shown.requireArguments().getBoolean("voicemail"));
        assertNull("the tap clears the notification", shadowOf(manager).getNotification(123884));
        AppStart.waitUntil("the history shows the missed call", () -> AppStart.screenText(main).contains("Carol Cruz"));
    }
}
