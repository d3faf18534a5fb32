/*
 * Renders the chat input area: a thin divider, coloured for light or dark theme, sits above
 * ChatInput, whose message callback routes each submission to a reply, an edit or a plain send in
 * the view model, then scrolls the list. The handler is remembered so ChatInput keeps the same
 * lambda across recompositions. A reply takes its target from the view model's selected-message
 * flow. An edit uses the wrapper passed in. A plain send skips blank text.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.ui.ChatInput
import com.evrizo.mobile.android.ui.chat.ui.MessageAction
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.dividerColorDark
import theme.dividerColorLight

internal class ChatViewInputSection(
    private val viewModel: ChatViewViewModel,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize()
        ) {
            Divider(
                color = if (MaterialTheme.colors.isLight) dividerColorLight() else dividerColorDark(),
                thickness = 0.5.dp,
                startIndent = 8.dp
            )

            // Keyed on the three constructor values, so the same lambda instance is reused until
            // one of them changes.
            val sendHandler = remember(viewModel, coroutineScope, listState) {
                { content: String, isReply: Boolean, isEdit: Boolean, wrapper: MessageWrapper? ->
                    sendOrEditMessage(
                        viewModel = viewModel,
                        coroutineScope = coroutineScope,
                        listState = listState,
                        messageContent = content,
                        isReply = isReply,
                        isEdit = isEdit,
                        wrapper = wrapper
                    )
                }
            }

            ChatInput(viewModel = viewModel, onMessageChange = sendHandler)
        }
    }
}

/**
 * The flags are checked in order, so isReply wins over isEdit: if both are true, only the reply
 * path runs.
 */
private fun sendOrEditMessage(
    viewModel: ChatViewViewModel,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    messageContent: String,
    isReply: Boolean,
    isEdit: Boolean,
    wrapper: MessageWrapper?
) {
    when {
        isReply -> {
            // A reply needs a selected message that has a timeline event; if either is null,
            // nothing is sent, the selection stays and no scroll happens.
            viewModel.getSelectedMessageFlow().value?.takeIf { it != null }?.timelineEvent?.let {
                viewModel.replyToEvent(it, messageContent)
                // Clearing the selection after sending leaves reply mode.
                viewModel.setSelectedMessage(null)

                coroutineScope.launch {
                    scrollAfterSend(listState)
                }
            }
        }

        isEdit -> {
            // A null wrapper means no edit is made, but the dismiss on the next line still runs.
            wrapper?.let { viewModel.editMessage(messageContent.trim(), it) }
            viewModel.handleMessageAction(MessageAction.DismissMessage(null))
        }

        else -> {
            // Text such as "  " trims to empty and is not sent; otherwise the trimmed text is
            // sent.
            messageContent.trim().isNotEmpty().takeIf { it }
                ?.also { viewModel.sendMessage(messageContent.trim()) }
        }
    }

    // A reply scrolls only when it was actually sent, above.
    if (!isReply) {
        // Edits and plain sends scroll even when nothing went out, for example on blank input.
        coroutineScope.launch {
            scrollAfterSend(listState)
        }
    }
}

/** The list is laid out in reverse, so the newest message, just sent, is item 0. */
private suspend fun scrollAfterSend(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
