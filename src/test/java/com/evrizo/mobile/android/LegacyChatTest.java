package com.evrizo.mobile.android;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.providers.ContactsProvider;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Instant messages of the legacy chat over the event channel, between alice (the app) and bob. */
@RunWith(RobolectricTestRunner.class)
public class LegacyChatTest {

    /** Alice signs in, opens the chat with bob and sends him the text; returns her main screen. */
    static MainFragmentActivity aliceSendsToBob(String text) {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        main.openChat("bob@example.test", "Bob Baker");
        AppStart.waitUntil("the chat screen shows", () -> main.findViewById(R.id.send_im_button) != null);
        // the channel opens once the user's configuration is in; until then a message isn't sent
        AppStart.waitUntil("alice's message is sent", () -> {
            ((EditText) main.findViewById(R.id.EditText01)).setText(text);
            main.findViewById(R.id.send_im_button).performClick();
            return stored(text, ChatsManager.MessageType.OUTGOING_MESSAGE);
        });
        return main;
    }

    @Test
    public void aliceSendsToBobAndBobsReplyArrives() {
        MainFragmentActivity main = aliceSendsToBob("Lunch at noon?");

        // bob's channel gets what the server holds for him
        StringBuilder bobs = new StringBuilder();
        AppStart.waitUntil("bob's channel brings alice's message",
                () -> bobs.append(bobPoll("")).indexOf("Lunch at noon?") >= 0);
        assertTrue(bobs.toString(), bobs.indexOf("sip:alice@example.test") >= 0);

        String reply = "Sure, see you";
        bobPoll("MESSAGE " + reply.length() + " sip:alice@example.test\r\nRequest: m-bob-1\r\n"
                + "From: \"Bob Baker\" <sip:bob@example.test>\r\n\r\n" + reply);
        AppStart.waitUntil("bob's reply is stored in alice's chat", () -> stored(reply, ChatsManager.MessageType.INCOMING_MESSAGE));
        AppStart.waitUntil("the chat screen shows bob's reply", () -> AppStart.screenText(main).contains(reply));
    }

    static boolean stored(String text, ChatsManager.MessageType type) {
        try (Cursor c = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.IM_MESSAGES_URI,
                null, "mData = ? AND mType = ?", new String[]{text, type.name()}, null)) {
            return c != null && c.getCount() > 0;
        }
    }

    /** One poll of bob's own channel (a new connection each time), carrying these messages. */
    static String bobPoll(String messages) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(AppStart.server().baseUrl()
                    + "/api/eventchannel/v1?t=ticket-bob-51c8&device=bob").openConnection();
            http.setRequestMethod("PUT");
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(messages.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
