// Stand-in for the outside chat SDK: the m.relates_to part of an event's content.
package org.gallarel.android.sdk.api.session.room.model.relation

import org.gallarel.android.sdk.api.session.events.model.Content

data class RelationDefaultContent(
    val type: String?,
    val eventId: String?,
    val inReplyTo: ReplyToContent? = null,
)

data class ReplyToContent(
    val eventId: String?,
)

/**
 * The real SDK's RelationType also names other relation types, such as m.reference.
 */
internal object RelationType {
    const val ANNOTATION = "m.annotation"
    const val REPLACE = "m.replace"
}

internal fun Content.toRelationContent(): RelationDefaultContent? {
    val relatesTo = this["m.relates_to"] as? Map<*, *> ?: return null
    val inReplyTo = (relatesTo["m.in_reply_to"] as? Map<*, *>)?.get("event_id") as? String
    return RelationDefaultContent(
        relatesTo["rel_type"] as? String,
        relatesTo["event_id"] as? String,
        inReplyTo?.let { ReplyToContent(it) },
    )
}
