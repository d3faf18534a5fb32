/*
 * Runs as alice in a direct room with bob through four phases in order: replying to his message,
 * editing her own, adding and then taking back a reaction, and editing a lone emoji into words.
 * The action row's size shows whether edit is offered. Results are checked on bob's side through
 * his room's summary and timeline.
 */
package com.evrizo.mobile.android.chat

import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import com.evrizo.mobile.android.AppStart
import org.gallarel.android.sdk.api.session.room.Room
import org.gallarel.android.sdk.api.session.room.timeline.getLastMessageContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * In a conversation the user replies to the other user's message, edits her own (the edit action is offered
 * for her own message only), reacts to a message and takes the reaction back.
 */
@RunWith(RobolectricTestRunner::class)
class MessageActionsTest {

    /** The icons of the selected message's action row, in order: close, (edit), reply, copy; they have empty descriptions. */
    private fun actionRow(root: View): List<SemanticsNode> =
        ChatPeer.nodes(root).filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }

    /**
     * The reaction keys of the event as bob's session sees it; empty while the event or its
     * annotations are not known.
     */
    private fun reactions(room: Room, eventId: String) =
        room.timelineService().getTimelineEvent(eventId)?.annotations?.reactionsSummary.orEmpty().map { it.key }

    @Test
    fun replyEditAndReact() {
        val (main, bob) = ChatPeer.signInAliceAndBob()
        val room = bob.roomService().getRoom(ChatPeer.createRoomWithAliceAndSend(bob, "Lunch at noon?") { setDirectMessage() })!!
        val lunch = room.roomSummary()!!.latestPreviewableEvent!!.eventId
        val root = ChatPeer.openConversationWithBob(main, "Lunch at noon?")
        AppStart.waitUntil("the conversation shows the message") { ChatPeer.frames(); ChatPeer.texts(root).any { it.startsWith("Lunch at noon?") } }

        ChatPeer.longClick(root, "Lunch at noon?")
        // With three icons, index 1 is reply. For her own message edit is inserted after close, so
        // index 1 becomes edit.
        assertEquals("bob's message: close, reply, copy", 3, actionRow(root).size)
        ChatPeer.click(actionRow(root)[1])
        ChatPeer.typeAndSend(root, "Yes")
        AppStart.waitUntil("bob gets the reply to his message") {
            // The reply is found through the latest event's relation, whose m.in_reply_to must
            // name bob's first message.
            val relation = room.roomSummary()!!.latestPreviewableEvent?.root?.content?.get("m.relates_to") as? Map<*, *>
            (relation?.get("m.in_reply_to") as? Map<*, *>)?.get("event_id") == lunch
        }

        ChatPeer.typeAndSend(root, "See you at 12")
        AppStart.waitUntil("bob gets the message") { room.roomSummary()!!.latestPreviewableEvent?.root?.content?.get("body") == "See you at 12" }
        // Her message's id is taken once bob has it, so the edit check below reads the last
        // content of this same event.
        val mine = room.roomSummary()!!.latestPreviewableEvent!!.eventId
        AppStart.waitUntil("the message shows") { ChatPeer.frames(); ChatPeer.texts(root).any { it.startsWith("See you at 12") } }
        ChatPeer.longClick(root, "See you at 12")
        assertEquals("her own message: close, edit, reply, copy", 4, actionRow(root).size)
        ChatPeer.click(actionRow(root)[1])
        ChatPeer.typeAndSend(root, "See you at 1")
        AppStart.waitUntil("bob sees the edit") { room.timelineService().getTimelineEvent(mine)?.getLastMessageContent()?.body == "See you at 1" }

        // The reaction menu opens over bob's message (a popup window): the six default reactions, thumbs-up first.
        val windows = ChatPeer.windows().size
        // Two rounds on one message. The first click on the menu's first entry adds that reaction.
        // The second click on the same entry takes it back, leaving an empty list.
        for (expected in listOf(listOf("\uD83D\uDC4D"), emptyList())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            ChatPeer.longClick(root, "Lunch at noon?")
            // The menu is a popup, so it shows as one more window than the count taken before the
            // loop.
            AppStart.waitUntil("the reaction menu shows") { ChatPeer.frames(); ChatPeer.windows().size > windows }
            ChatPeer.click(ChatPeer.nodes(ChatPeer.windows().last()).first { it.config.getOrNull(SemanticsActions.OnClick) != null })
            AppStart.waitUntil("bob sees the reactions $expected") { reactions(room, lunch) == expected }
            // Waiting for the window count to drop back keeps the next round from mistaking the
            // old popup for a new menu.
            AppStart.waitUntil("the menu closes") { ChatPeer.frames(); ChatPeer.windows().size == windows }
        }

        // A lone emoji that she edits into words shows them at the text size of words, not of an emoji.
        ChatPeer.typeAndSend(root, "\uD83D\uDC4D")
        AppStart.waitUntil("the emoji shows") { ChatPeer.frames(); ChatPeer.texts(root).any { it.startsWith("\uD83D\uDC4D") } }
        ChatPeer.longClick(root, "\uD83D\uDC4D")
        // Index 1 is edit here because the emoji is her own message.
        ChatPeer.click(actionRow(root)[1])
        ChatPeer.typeAndSend(root, "Thanks")
        AppStart.waitUntil("the edit shows") { ChatPeer.frames(); ChatPeer.texts(root).any { it.startsWith("Thanks") } }
        val text = ChatPeer.nodes(root).last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith("Thanks") } }
        val layouts = ArrayList<TextLayoutResult>()
        text.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        // The edited text's style must carry 16 sp, the size words are drawn at, not the size of a
        // lone emoji.
        assertEquals(16.sp, layouts.single().layoutInput.style.fontSize)
    }
}
