/*
 * Alice's messages go through LegacyChatTest.aliceSendsToBob, and bob's side goes through
 * LegacyChatTest.bobPoll, which sends bob's raw text and returns what is waiting for him. Each
 * poll's text is appended to a builder, so a match from any earlier poll still counts. The
 * conversation tag read from bob's copy ties his replies to alice's conversation, both across the
 * dropped channel and after alice ends the chat.
 */
package com.evrizo.mobile.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Error paths: when the server drops the app's event-channel connection (410) the app connects anew and
 * the messages held for it arrive; a message in a conversation alice has ended is refused (440) and not stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyChatChannelTest {

    private static String bobReplies(String id, String tag, String text) {
        return "MESSAGE " + text.length() + " sip:alice@example.test\r\nRequest: " + id + "\r\n"
                + "From: \"Bob Baker\" <sip:bob@example.test>\r\nConversation-Party-Tag: " + tag + "\r\n\r\n" + text;
    }

    @Test
    public void expiredConnectionIsOpenedAnewAndAnEndedConversationRefusesMessages() {
        MainFragmentActivity main = LegacyChatTest.aliceSendsToBob("Lunch at noon?");
        StringBuilder bobs = new StringBuilder();
        AppStart.waitUntil("bob gets alice's message", () -> bobs.append(LegacyChatTest.bobPoll("")).indexOf("Lunch at noon?") >= 0);
        // The tag comes from bob's received copy of alice's message; without it the replies would
        // not belong to alice's conversation.
        Matcher tag = Pattern.compile("conversation-party-tag=([\\w-]+)").matcher(bobs);
        assertTrue(bobs.toString(), tag.find());

        // The channels are dropped before bob replies, so the reply can reach alice only after her
        // app reconnects.
        AppStart.server().expireEventChannels();
        LegacyChatTest.bobPoll(bobReplies("m-bob-1", tag.group(1), "Sure, see you"));
        AppStart.waitUntil("alice's app connects anew and gets bob's reply", () -> AppStart.screenText(main).contains("Sure, see you"));

        shadowOf(main).clickMenuItem(R.id.menu_end_chat);
        AppStart.waitUntil("the chat is ended", () -> main.findViewById(R.id.send_im_button) == null);
        LegacyChatTest.bobPoll(bobReplies("m-bob-2", tag.group(1), "Hello?"));
        StringBuilder answer = new StringBuilder();
        // The refusal reaches bob as a response naming his request id with status 440.
        AppStart.waitUntil("bob's message is refused", () -> answer.append(LegacyChatTest.bobPoll("")).indexOf("Response: m-bob-2 440") >= 0);
        // A refused message must also not be stored as an incoming message.
        assertFalse(LegacyChatTest.stored("Hello?", ChatsManager.MessageType.INCOMING_MESSAGE));
    }
}
