/*
 * Dismisses the previous message when it is not the current one, as compared by messageId.
 */
package com.evrizo.mobile.android.ui.chat.ui

import com.evrizo.mobile.android.chat.data.MessageWrapper

internal class OnSenderChangedAction(
    private val previousMessage: MessageWrapper?,
    private val message: MessageWrapper,
    private val onMessageAction: (MessageAction) -> Unit
) : () -> Unit {
    fun checkSenderChanged() {
        // Dismiss the earlier message unless it is this same message
        if (previousMessage?.messageId != message.messageId) {
            // A null previousMessage compares as a null id, so DismissMessage(null) is sent unless
            // message's id is also null.
            onMessageAction(MessageAction.DismissMessage(previousMessage))
        }
    }

    override fun invoke() {
        checkSenderChanged()
    }
}
