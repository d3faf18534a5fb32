/*
 * Inline wrapper over reaction items that forwards every List call to the wrapped list.
 */
package app.chat.model

import emojis.ReactionItem

@JvmInline
value class ReactionsMenuModel(val reactionOptions: List<ReactionItem>) : List<ReactionItem> by reactionOptions

fun List<ReactionItem>.toReactionsMenuModel() = ReactionsMenuModel(this)
