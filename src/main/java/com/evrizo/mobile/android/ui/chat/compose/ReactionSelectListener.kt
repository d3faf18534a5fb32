/*
 * Forwards each reaction it receives to onReactionOptionSelected, paired with the message fixed at
 * construction, without any busy check or filtering.
 */
package com.evrizo.mobile.android.ui.chat.compose

import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import emojis.ReactionItem

internal class ReactionSelectListener(
    private val model: ChatViewViewModel,
    private val message: MessageWrapper,
) : (ReactionItem) -> Unit {
    override fun invoke(reaction: ReactionItem) {
        model.onReactionOptionSelected(reaction, message)
    }
}
