/*
 * Binds a message so that callers need to pass only a ReactionItem; each invocation hands both the
 * reaction and that message to onReactionOptionSelected.
 */
package com.evrizo.mobile.android.ui.chat.compose

import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import emojis.ReactionItem

internal class ReactionSelectHandler(
    private val model: ChatViewViewModel,
    private val message: MessageWrapper
) : (ReactionItem) -> Unit {
    override fun invoke(reactionType: ReactionItem) {
        model.onReactionOptionSelected(reactionType, message)
    }
}
