/*
 * Supplies the padded content of the chat screen: the message list, wired to view-model message
 * actions and to a modal bottom sheet. It builds four remembered pieces: a press detector that
 * dismisses any message action, an action forwarder, a callback that closes the reaction picker
 * and hides the sheet, and a selection handler. It passes them to showChatViewList. The
 * sheetVisibility and selectedWrapper states come from the caller and are written here, so the
 * caller sees each change.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.ui.MessageAction
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import com.evrizo.mobile.android.ui.chat.viewmodel.MessageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private class ChatViewSheetContent(
    private val viewModel: ChatViewViewModel,
    private val listState: LazyListState,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val messageState: State<MessageState>,
    private val navController: () -> Unit,
    private val sheetVisibility: MutableState<Boolean>,
    private val selectedWrapper: MutableState<MessageWrapper?>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Any press on the list dismisses the current message action.
        val pointerModifier =
            Modifier.pointerInput(Unit, remember<suspend PointerInputScope.() -> Unit>(viewModel) {
                {
                    // onPress runs on the first down of every press, not only on completed taps.
                    detectTapGestures(onPress = {
                        viewModel.handleMessageAction(MessageAction.DismissMessage(null))
                    })
                }
            })

        val actionHandler = remember(viewModel) {
            { action: MessageAction -> viewModel.handleMessageAction(action) }
        }

        // sheetVisibility is set at once, while sheetState.hide() suspends in its own coroutine
        // and may finish later.
        val hideCallback = remember<() -> Unit>(viewModel, coroutineScope, sheetState) {
            {
                viewModel.dismissReactionPicker()
                sheetVisibility.value = true
                coroutineScope.launch { sheetState.hide() }
            }
        }

        // This acts as a toggle. With a message already selected, tapping any message only
        // dismisses the action. Otherwise the tapped wrapper is stored and the sheet hidden.
        val selectionHandler = remember<(MessageWrapper) -> Unit>(
            messageState,
            viewModel,
            coroutineScope,
            sheetState
        ) {
            { messageWrapper: MessageWrapper ->
                sheetVisibility.value = false
                // messageState.value is read when the handler is called, so it sees the current
                // state, not the one at remember time.
                if (messageState.value is MessageState.Selected) {
                    viewModel.handleMessageAction(MessageAction.DismissMessage(null))
                } else {
                    selectedWrapper.value = messageWrapper
                    coroutineScope.launch {
                        sheetState.hide()
                        // This runs only after hide() returns; if the coroutine is cancelled
                        // during the animation, enabledFlow is not set.
                        viewModel.enabledFlow.update { true }
                    }
                }
            }
        }

        // The last three arguments are positional, so their order must match the parameters that
        // follow onAction.
        showChatViewList(
            padding = padding,
            viewModel = viewModel,
            listState = listState,
            coroutineScope = coroutineScope,
            pointerModifier = pointerModifier,
            onAction = actionHandler,
            hideCallback,
            selectionHandler,
            navController
        )
    }
}
