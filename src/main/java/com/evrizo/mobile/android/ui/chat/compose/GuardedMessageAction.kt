/*
 * No-argument action bound to one message: it calls onClick with that message, but drops the call
 * whenever busyFlow's value is true at that moment.
 */
package com.evrizo.mobile.android.ui.chat.compose

import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel

internal class GuardedMessageAction(
    private val model: ChatViewViewModel,
    private val onClick: (MessageWrapper) -> Unit,
    private val message: MessageWrapper,
) : (() -> Unit) {
    override fun invoke() {
        if (!model.busyFlow.value) onClick(message)
    }
}
