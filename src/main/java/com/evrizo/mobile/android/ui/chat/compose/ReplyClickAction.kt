/*
 * Sets the Reply action type for the bound message through setMessageAction, and only after that
 * call returns runs onCompleted, so the two always happen in that order.
 */
package com.evrizo.mobile.android.ui.chat.compose

import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import com.evrizo.mobile.android.ui.chat.viewmodel.MessageState

internal class ReplyClickAction(
    private val model: ChatViewViewModel,
    private val message: MessageWrapper,
    private val onCompleted: () -> Unit
) : () -> Unit {
    override fun invoke() {
        model.setMessageAction(message, MessageState.MessageActionType.Reply)
        onCompleted()
    }
}
