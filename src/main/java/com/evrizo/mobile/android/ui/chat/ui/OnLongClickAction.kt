/*
 * Long-click handler that only ever dismisses the message, and only while the state is Selected.
 * It never selects anything.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.runtime.State
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.MessageState

internal class OnLongClickAction(
    private val onMessageAction: (MessageAction) -> Unit,
    private val message: MessageWrapper,
    private val messageState: State<MessageState>
) : () -> Unit {
    fun onLongClick() {
        // The state is read at click time, not at construction.
        if (messageState.value is MessageState.Selected) {
            onMessageAction(MessageAction.DismissMessage(message))
        }
    }

    override fun invoke() {
        onLongClick()
    }
}
