/*
 * Supplies a fixed, ordered set of six reaction items, and the getter builds a new list each time
 * options is read.
 */
package app.chat.reactions

import emojis.ReactionItem

internal class DefaultReactionOptions : ReactionOptionsProvider {
    override val options: List<ReactionItem>
        get() = listOf(
            ReactionItem("\uD83D\uDC4D"),
            ReactionItem("\u2764\uFE0F"),
            ReactionItem("\uD83D\uDE02"),
            ReactionItem("\uD83D\uDE2E"),
            ReactionItem("\uD83D\uDE22"),
            ReactionItem("\uD83D\uDE4F"),
        )
}
