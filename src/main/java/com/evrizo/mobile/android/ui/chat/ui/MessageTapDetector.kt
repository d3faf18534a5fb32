/*
 * Handles pointer input for a message row. A long press selects the message. Each press stores its
 * offset and drives the press ripple. A plain tap clears the current selection only while a
 * message is selected.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.MessageState

internal suspend fun PointerInputScope.MessageTapDetector(
    onMessageAction: (MessageAction) -> Unit,
    message: MessageWrapper,
    interactionSource: MutableInteractionSource,
    messageTouchOffset: MutableState<Offset>,
    selectedMessage: MessageWrapper,
    messageState: State<MessageState>
) {
    // detectTapGestures keeps handling gestures until the pointer-input coroutine is cancelled, so
    // nothing placed after it in this function runs. The Release is emitted even when the press is
    // cancelled, because tryAwaitRelease's result is ignored.
    detectTapGestures(
        onLongPress = {
            onMessageAction(MessageAction.SelectMessage(message))
        },
        onPress = { offset ->
            // Remember where the message was touched and show the press ripple until release
            messageTouchOffset.value = offset
            val press = PressInteraction.Press(offset)
            interactionSource.emit(press)
            tryAwaitRelease()
            interactionSource.emit(PressInteraction.Release(press))
        },
        onTap = {
            if (messageState.value is MessageState.Selected) {
                // Dismisses selectedMessage, which can differ from this row's message. A tap while
                // nothing is selected does nothing.
                onMessageAction(MessageAction.DismissMessage(selectedMessage))
            }
        }
    )
}
