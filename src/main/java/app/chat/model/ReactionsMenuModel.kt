package app.chat.model

import app.chat.reactions.model.ReactionItem

/**
 * An inline wrapper over the reaction list. It is not boxed where used directly.
 */
@JvmInline
value class ReactionsMenuModel(val reactionOptions: List<ReactionItem>)
