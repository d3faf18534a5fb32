package com.evrizo.mobile.android.ui.chat.compose

import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel

/**
 * Resends the message's timeline event through the view model.
 */
internal class MessageEventAction(
    private val message: MessageWrapper,
    private val model: ChatViewViewModel,
) : (() -> Unit) {
    override fun invoke() {
        // Does nothing when the message has no timeline event.
        message.timelineEvent?.let { model.resendMessage(it) }
    }
}
