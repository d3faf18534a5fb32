// Stand-in for the outside chat SDK: reactions, replies and edits.
package org.gallarel.android.sdk.api.session.room.relation

import android.text.TextUtils
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.events.model.EventType
import org.gallarel.android.sdk.api.session.room.model.message.MessageType
import org.gallarel.android.sdk.api.session.room.model.relation.RelationType
import org.gallarel.android.sdk.api.session.room.send.send
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent
import org.gallarel.android.sdk.api.session.room.timeline.getTextEditableContent
import org.gallarel.android.sdk.internal.memory.ChatServer

class RelationService internal constructor(private val session: Session, private val roomId: String) {
    /** A second reaction with the same key by the same user is not added. */
    fun sendReaction(targetEventId: String, reaction: String) = ChatServer.react(session, roomId, targetEventId, reaction)

    /** Redacts the user's reaction with this key, if any. */
    fun undoReaction(targetEventId: String, reaction: String) = ChatServer.undoReaction(session, roomId, targetEventId, reaction)

    /**
     * The reply quotes the original: in the body as "> <sender> line" lines, and in the HTML body inside an
     * mx-reply block that links the original event ("#/roomId/eventId") and its sender ("#/userId").
     */
    fun replyToMessage(eventReplied: TimelineEvent, replyText: CharSequence) {
        val sender = eventReplied.senderInfo.userId
        val quoted = eventReplied.getTextEditableContent(false)
        val text = replyText.toString()
        val body = quoted.lines().mapIndexed { i, line -> if (i == 0) "> <$sender> $line" else "> $line" }
            .joinToString("\n") + "\n\n" + text
        val formattedBody = "<mx-reply><blockquote>" +
            "<a href=\"#/${eventReplied.roomId}/${eventReplied.eventId}\">In reply to</a> " +
            "<a href=\"#/$sender\">$sender</a><br>${quoted.toHtml()}</blockquote></mx-reply>${text.toHtml()}"
        session.send(
            roomId, EventType.MESSAGE,
            mapOf(
                "msgtype" to MessageType.MSGTYPE_TEXT,
                "body" to body,
                "formatted_body" to formattedBody,
                "m.relates_to" to mapOf("m.in_reply_to" to mapOf("event_id" to eventReplied.eventId)),
            ),
        )
    }

    /** Only the sender may edit. The text is sent as typed: the stand-in renders no markdown. */
    fun editTextMessage(
        targetEvent: TimelineEvent,
        msgType: String,
        newBodyText: CharSequence,
        newBodyAutoMarkdown: Boolean,
    ) {
        val text = newBodyText.toString()
        session.send(
            roomId, EventType.MESSAGE,
            mapOf(
                "msgtype" to msgType,
                "body" to "* $text",
                "m.new_content" to mapOf("msgtype" to msgType, "body" to text),
                "m.relates_to" to mapOf("rel_type" to RelationType.REPLACE, "event_id" to targetEvent.eventId),
            ),
        )
    }

    private fun String.toHtml() = TextUtils.htmlEncode(this).replace("\n", "<br>")
}
