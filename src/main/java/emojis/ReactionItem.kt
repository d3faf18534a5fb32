package emojis

/**
 * One reaction key on a message: how many gave it, when it was first given, whether the user gave it
 * and who did.
 */
data class ReactionItem(
    val key: String,
    val count: Int = 0,
    val firstTimestamp: Long = 0,
    val addedByMe: Boolean = false,
    val senderIds: List<String> = emptyList(),
)
