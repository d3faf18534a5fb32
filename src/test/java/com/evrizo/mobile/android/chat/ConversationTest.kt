/*
 * Follows one direct room from bob's first message to a reply in each direction. Alice sends text
 * with spaces on both ends, which must reach bob trimmed, and bob's answer must then show in her
 * conversation.
 */
package com.evrizo.mobile.android.chat

import com.evrizo.mobile.android.AppStart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** In a conversation opened from the chat list, the user reads and sends; what the other user sends arrives. */
@RunWith(RobolectricTestRunner::class)
class ConversationTest {

    @Test
    fun readSendAndReceiveInAConversation() {
        val (main, bob) = ChatPeer.signInAliceAndBob()
        val room = bob.roomService().getRoom(ChatPeer.createRoomWithAliceAndSend(bob, "Lunch at noon?") { setDirectMessage() })!!
        val root = ChatPeer.openConversationWithBob(main, "Lunch at noon?")
        // The field's placeholder text showing means the conversation screen has been composed.
        AppStart.waitUntil("the conversation shows the message") { ChatPeer.frames(); "Type a message" in ChatPeer.texts(root) }

        ChatPeer.typeAndSend(root, "  Yes, see you  ")
        AppStart.waitUntil("bob receives the trimmed reply") {
            room.roomSummary()!!.latestPreviewableEvent?.root?.content?.get("body") == "Yes, see you"
        }
        room.sendService().sendTextMessage("Great")
        // The match is by prefix, so more text after the body in the same node still counts.
        AppStart.waitUntil("bob's answer arrives in the conversation") { ChatPeer.frames(); ChatPeer.texts(root).any { it.startsWith("Great") } }
    }
}
