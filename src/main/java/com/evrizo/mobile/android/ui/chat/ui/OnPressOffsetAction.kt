/*
 * Press handler that records where the message was pressed and then requests that it be selected.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.evrizo.mobile.android.chat.data.MessageWrapper

internal class OnPressOffsetAction(
    private val onMessageAction: (MessageAction) -> Unit,
    private val message: MessageWrapper,
    private val messageTouchOffset: MutableState<Offset>
) : (Offset) -> Unit {
    fun onPress(offset: Offset) {
        messageTouchOffset.value = offset
        // The offset has already been written to the shared state before the selection is
        // dispatched.
        onMessageAction(MessageAction.SelectMessage(message))
    }

    override fun invoke(offset: Offset) {
        onPress(offset)
    }
}
