/*
 * Bob's raw messages are sent through LegacyChatTest.bobPoll, and the test follows their effects
 * on alice's side. It checks the notification found by id 123888, the badge on the menu's chats
 * row, and the text on screen. Tapping the notification delivers its saved intent through
 * onNewIntent; opening the chat then marks it read and clears the notification. Alice's answer is
 * then checked in bob's accumulated poll text for the Reply-To address and tag. A second message
 * while the chat is open must appear on screen without a notification.
 */
package com.evrizo.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Bob's instant message is notified and counted on the menu; alice opens it from the
 * notification, reads and answers it (to the address and conversation bob named), which clears both; while the chat is
 * open a new message isn't notified.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyChatNotificationTest {

    static String fromBob(String id, String text) {
        // fromBob is like a plain bob message but carries a Reply-To with a gr parameter and a
        // conversation-party-tag, which alice's answer must reuse.
        return "MESSAGE " + text.length() + " sip:alice@example.test\r\nRequest: " + id + "\r\n"
                + "From: \"Bob Baker\" <sip:bob@example.test>\r\n"
                + "Reply-To: <sip:bob@example.test;gr=bob-phone>;conversation-party-tag=bob-cpt-1\r\n\r\n" + text;
    }

    /** The notification of an instant message (tagged with its conversation), or null. */
    private static StatusBarNotification im(NotificationManager manager) {
        for (StatusBarNotification n : manager.getActiveNotifications()) {
            // The first active notification with id 123888 is the chat notification; null means
            // none is showing.
            if (n.getId() == 123888) return n;
        }
        return null;
    }

    @Test
    public void bobsMessageIsNotifiedAndCountedThenOpenedReadAndAnswered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The badge is found by the chats tag inside the main menu list.
        TextView chatsBadge = main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_CHATS)
                .findViewById(R.id.main_menu_item_badge);

        LegacyChatTest.bobPoll(fromBob("m-bob-1", "Lunch at noon?"));
        AppStart.waitUntil("bob's message is notified", () -> im(manager) != null);
        StatusBarNotification im = im(manager);
        // The title is formatted with the display name from bob's From header, and the text is the
        // message body.
        assertEquals(main.getString(R.string.notification_im, "Bob Baker"), im.getNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lunch at noon?", im.getNotification().extras.getString(Notification.EXTRA_TEXT));
        AppStart.waitUntil("the Chat sessions row counts bob's chat", () -> "1".contentEquals(chatsBadge.getText()));

        // Delivering the notification's saved intent through onNewIntent does what tapping it
        // would do for the single main screen.
        CallStart.deliver(main, shadowOf(im.getNotification().contentIntent).getSavedIntent());
        AppStart.waitUntil("the chat list shows bob's message", () -> AppStart.screenText(main).contains("Lunch at noon?"));
        ((RecyclerView) main.findViewById(R.id.rv_chat_list)).getChildAt(0).performClick();
        // Opening the first chat row marks bob's message read, which drops the badge to "0" and
        // cancels the notification.
        AppStart.waitUntil("read: the row no longer counts it", () -> "0".contentEquals(chatsBadge.getText()));
        assertNull("the open chat clears its notification", im(manager));

        ((EditText) main.findViewById(R.id.EditText01)).setText("On my way");
        main.findViewById(R.id.send_im_button).performClick();
        StringBuilder bobs = new StringBuilder();
        AppStart.waitUntil("bob gets the answer", () -> bobs.append(LegacyChatTest.bobPoll("")).indexOf("On my way") >= 0);
        // "On my way" has 9 characters, so the header must address bob's Reply-To URI with its gr
        // parameter and carry his conversation tag.
        assertTrue("the answer names bob's side of the conversation", bobs.indexOf("MESSAGE 9 sip:bob@example.test;gr=bob-phone\r\n") >= 0
                && bobs.indexOf("Conversation-Party-Tag: bob-cpt-1") >= 0);

        LegacyChatTest.bobPoll(fromBob("m-bob-2", "Table for two"));
        AppStart.waitUntil("the open chat shows bob's next message", () -> AppStart.screenText(main).contains("Table for two"));
        // While the chat is on screen, bob's new message is shown but not notified.
        assertNull("the chat on screen isn't notified", im(manager));
        // Alice's earlier answer must still be on screen next to bob's new message.
        assertTrue(AppStart.screenText(main).contains("On my way"));
    }
}
