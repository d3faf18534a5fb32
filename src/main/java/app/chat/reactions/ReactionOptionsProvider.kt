/*
 * Contract for supplying reaction items, where default creates a new DefaultReactionOptions on
 * each access.
 */
package app.chat.reactions

import emojis.ReactionItem

interface ReactionOptionsProvider {
    val options: List<ReactionItem>

    companion object {
        val default: ReactionOptionsProvider get() = DefaultReactionOptions()
    }
}
