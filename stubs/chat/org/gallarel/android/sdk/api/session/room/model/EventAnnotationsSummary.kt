// Stand-in for the outside chat SDK: the reactions and edits that relate to an event.
package org.gallarel.android.sdk.api.session.room.model

import org.gallarel.android.sdk.api.session.events.model.Content

data class EventAnnotationsSummary(
    val reactionsSummary: List<ReactionAggregatedSummary> = emptyList(),
    val editSummary: EditAggregatedSummary? = null,
)

data class ReactionAggregatedSummary(
    val key: String,
    val count: Int,
    val addedByMe: Boolean,
    val firstTimestamp: Long,
    /** The ids of the reaction events. */
    val sourceEvents: List<String>,
    /** Reactions not yet on the server; in memory every reaction is on the server at once. */
    val localEchoEvents: List<String>,
)

data class EditAggregatedSummary(
    /** The new content of the latest edit. */
    val latestContent: Content,
)
