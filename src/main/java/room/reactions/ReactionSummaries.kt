/*
 * Turns a room's aggregated reaction summaries into display models. buildSummary filters, counts,
 * sorts and ranks the reactions for the bottom emoji bar, resolving sender ids through the room
 * timeline. mergeWithDefaults overlays the summaries onto the default reaction options for the
 * reactions menu. Both sort or merge by reaction key, and two private comparators set the
 * ordering.
 */
package room.reactions

import app.chat.model.ReactionsMenuModel
import app.chat.model.toReactionsMenuModel
import app.chat.reactions.ReactionOptionsProvider
import emojis.BottomEmojisModel
import emojis.ReactionItem
import org.gallarel.android.sdk.api.session.room.Room
import org.gallarel.android.sdk.api.session.room.model.ReactionAggregatedSummary

object ReactionSummaries {
    /**
     * Read once, when the object is first used, and reused by every mergeWithDefaults call.
     */
    private val defaultReactions = ReactionOptionsProvider.default.options

    fun buildSummary(
        reactionsSummary: List<ReactionAggregatedSummary>?,
        room: Room?
    ): BottomEmojisModel? {
        // A null summary list yields null, not an empty model.
        if (reactionsSummary == null) return null

        val filtered = reactionsSummary.filter { it.key.isNotEmpty() }

        val allItems = filtered.map { r ->
            val senderIds = r.sourceEvents.mapNotNull {
                room?.timelineService()
                    ?.getTimelineEvent(it)
                    ?.senderInfo
                    ?.userId
            }
            // Local echoes are excluded and the result is clamped to 0..999, e.g. count 5 with 2
            // echoes gives 3, and 1200 with none gives 999.
            val confirmed = (r.count - r.localEchoEvents.size)
                .let { if (it > 999) 999 else if (it > 0) it else 0 }
            ReactionItem(
                r.key,
                confirmed,
                r.firstTimestamp,
                r.addedByMe,
                senderIds
            )
        }.sortedWith(TieBreakComparator(CountComparator())).filter { it.count > 0 }

        // -1 when the current user added none of the remaining reactions.
        val myIndex = allItems.indexOfFirst { it.addedByMe }

        // At most four reactions are shown in the collapsed view.
        val totalRows = allItems.size.coerceAtMost(4)
        // Sum of the top four counts, capped at 999, e.g. 600 + 500 gives 999.
        val collapsedCount = allItems.take(4).sumOf { it.count }.let {
            if (it > 999) 999 else it
        }
        // Not capped, unlike collapsedCount.
        val allEmojisCount = allItems.sumOf { it.count }

        // Only the top three positions count as top reactions, even though four rows are shown.
        return BottomEmojisModel(
            allEmojis = allItems,
            currentUserPosition = myIndex,
            isCurrentUserInTopReactions = myIndex in 0 until 3,
            totalRows = totalRows,
            collapsedCount = collapsedCount,
            allEmojisCount = allEmojisCount
        )
    }

    /**
     * Keeps the default options in their order and copies the raw, unclamped count, timestamp and
     * addedByMe from any summary with the same key.
     */
    fun mergeWithDefaults(reactionsSummary: List<ReactionAggregatedSummary>?): ReactionsMenuModel =
        defaultReactions.map { react ->
            reactionsSummary
                ?.find { it.key == react.key }
                ?.let {
                    // The default's other fields are kept from the default option.
                    react.copy(
                        count = it.count,
                        firstTimestamp = it.firstTimestamp,
                        addedByMe = it.addedByMe
                    )
                } ?: react
        }.toMutableList().apply {
            (reactionsSummary
                ?.find { it.addedByMe && none { react -> react.key == it.key } }
                ?: return@apply
                    ).let {
                    // Only the first reaction the user added outside the defaults is appended;
                    // when there is none, return@apply leaves the list unchanged.
                    add(
                        ReactionItem(
                            it.key,
                            it.count,
                            it.firstTimestamp,
                            it.addedByMe
                        )
                    )
                }
        }.toReactionsMenuModel()

    /**
     * Orders by count, highest first.
     */
    private class CountComparator : Comparator<ReactionItem> {
        override fun compare(o1: ReactionItem, o2: ReactionItem): Int {
            return compareValues(
                o2.count,
                o1.count
            )
        }
    }

    /**
     * Breaks count ties by earlier firstTimestamp first, so older reactions rank higher.
     */
    private class TieBreakComparator(
        private val comparator: Comparator<ReactionItem>
    ) : Comparator<ReactionItem> {
        override fun compare(o1: ReactionItem, o2: ReactionItem): Int {
            val comparison = comparator.compare(o1, o2)
            if (comparison != 0) return comparison
            return compareValues(o1.firstTimestamp, o2.firstTimestamp)
        }
    }

}
