/*
 * Follows one direct room between alice in the app and bob's SDK session through three phases in
 * order. First come read receipts and typing in both directions, then the draft kept across
 * leaving and reopening the conversation, then the read mark on alice's own message. Each phase
 * waits for the condition it needs before the next starts, because sync and drawing only happen as
 * the test moves the looper clock through ChatPeer.frames().
 */
package com.evrizo.mobile.android.chat

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.MobileConfig
import kotlinx.coroutines.runBlocking
import org.gallarel.android.sdk.api.session.room.send.UserDraft
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * In a conversation each side sees the other typing and reading (read receipts), and what the user typed
 * and left unsent is kept as the room's draft when she leaves the conversation and comes back.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationStateTest {

    @Test
    fun typingReceiptsAndDraft() {
        val (main, bob) = ChatPeer.signInAliceAndBob()
        val alice = MobileConfig.getInstance().getString(MobileConfig.Keys.MatrixUserId, "")
        val room = bob.roomService().getRoom(ChatPeer.createRoomWithAliceAndSend(bob, "Lunch at noon?") { setDirectMessage() })!!
        // The id of bob's message is taken as the room's latest previewable event just after the
        // room is made; alice's receipt is later compared with it.
        val lunch = room.roomSummary()!!.latestPreviewableEvent!!.eventId
        val root = ChatPeer.openConversationWithBob(main, "Lunch at noon?")
        // Opening the conversation must be enough for alice's app to send a read receipt for that
        // event.
        AppStart.waitUntil("bob sees that alice has read his message") { ChatPeer.frames(); room.readService().getUserReadReceipt(alice) == lunch }

        room.typingService().userIsTyping()
        AppStart.waitUntil("alice sees bob typing") { ChatPeer.frames(); "typing…" in ChatPeer.texts(root) }
        room.typingService().userStopsTyping()
        ChatPeer.type("Running late")
        AppStart.waitUntil("bob sees alice typing") { room.roomSummary()!!.typingUsers.any { it.userId == alice } }

        // The arrow icon leaves the conversation. The draft is read from alice's own session,
        // found by the room id from bob's summary, and only a regular draft's content counts.
        ChatPeer.click(root, "Arrow icon")
        val draft = { (MatrixConfigManager.getSession()!!.roomService().getRoom(room.roomSummary()!!.roomId)!!.draftService().getDraft() as? UserDraft.Regular)?.content }
        AppStart.waitUntil("the unsent text is kept as the draft") { ChatPeer.frames(); draft() == "Running late" }
        AppStart.waitUntil("the room is listed again") { ChatPeer.frames(); "Bob Baker" in ChatPeer.texts(root) }
        ChatPeer.click(root, "Bob Baker")
        AppStart.waitUntil("the conversation opens with the draft") {
            ChatPeer.frames(); ChatPeer.nodes(root).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Running late" }
        }

        // SetText replaces the field's whole content, so the restored draft is overwritten before
        // the send button is clicked.
        ChatPeer.typeAndSend(root, "On my way")
        AppStart.waitUntil("bob gets the message") { room.roomSummary()!!.latestPreviewableEvent?.root?.content?.get("body") == "On my way" }
        // A node whose description holds READ marks her message as read. It must be absent before
        // bob sets his receipt on that latest event and present after.
        val read = { ChatPeer.nodes(root).any { "READ" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        ChatPeer.frames()
        assertFalse("not read yet", read())
        runBlocking { room.readService().setReadReceipt(room.roomSummary()!!.latestPreviewableEvent!!.eventId, "main") }
        AppStart.waitUntil("alice sees that bob has read it") { ChatPeer.frames(); read() }
    }
}
