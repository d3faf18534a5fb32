package emojis

/**
 * The reactions shown under a message, most given first, with the counts for the collapsed row.
 */
data class BottomEmojisModel(
    val allEmojis: List<ReactionItem>,
    val currentUserPosition: Int,
    val isCurrentUserInTopReactions: Boolean,
    val totalRows: Int,
    val collapsedCount: Int,
    val allEmojisCount: Int,
)
