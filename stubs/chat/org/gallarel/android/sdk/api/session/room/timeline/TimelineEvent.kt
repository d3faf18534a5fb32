// Stand-in for the outside chat SDK: an event as a timeline shows it, with its sender, receipts, reactions
// and edits, and the helpers the app reads messages with.
package org.gallarel.android.sdk.api.session.room.timeline

import org.gallarel.android.sdk.api.session.events.model.Event
import org.gallarel.android.sdk.api.session.events.model.EventType
import org.gallarel.android.sdk.api.session.room.model.EventAnnotationsSummary
import org.gallarel.android.sdk.api.session.room.model.ReadReceipt
import org.gallarel.android.sdk.api.session.room.model.message.MessageContent
import org.gallarel.android.sdk.api.session.room.model.message.MessageTextContent
import org.gallarel.android.sdk.api.session.room.model.message.toMessageContent
import org.gallarel.android.sdk.api.session.room.model.relation.RelationDefaultContent
import org.gallarel.android.sdk.api.session.room.model.relation.RelationType
import org.gallarel.android.sdk.api.session.room.model.relation.toRelationContent
import org.gallarel.android.sdk.api.session.room.sender.SenderInfo

data class TimelineEvent(
    val root: Event,
    val senderInfo: SenderInfo,
    /** The receipts of the members whose receipt is on this event. */
    val readReceipts: List<ReadReceipt> = emptyList(),
    /** Null when nothing reacts to or edits the event. */
    val annotations: EventAnnotationsSummary? = null,
) {
    val eventId: String get() = root.eventId
    val roomId: String get() = root.roomId
}

/** For a message, the content of its latest edit, else its own content; null for other events. */
fun TimelineEvent.getLastMessageContent(): MessageContent? {
    if (root.getClearType() != EventType.MESSAGE) return null
    return (annotations?.editSummary?.latestContent ?: root.content)?.toMessageContent()
}

fun TimelineEvent.getRelationContent(): RelationDefaultContent? = root.content?.toRelationContent()

fun TimelineEvent.isReply(): Boolean = getRelationContent()?.inReplyTo?.eventId != null

fun TimelineEvent.isEdition(): Boolean = getRelationContent()?.type == RelationType.REPLACE

fun TimelineEvent.hasBeenEdited(): Boolean = annotations?.editSummary != null

/**
 * The text of the latest content. With [withReplyFallback] a reply gives its HTML body, quote included;
 * without, the plain body without the quoted lines.
 */
fun TimelineEvent.getTextEditableContent(withReplyFallback: Boolean): String {
    val content = getLastMessageContent() ?: return ""
    if (withReplyFallback) return (content as? MessageTextContent)?.formattedBody ?: content.body
    if (!isReply()) return content.body
    return content.body.lines().dropWhile { it.startsWith(">") }.dropWhile { it.isEmpty() }.joinToString("\n")
}
