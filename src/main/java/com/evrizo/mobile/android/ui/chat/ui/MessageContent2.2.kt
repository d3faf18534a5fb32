package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp

import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.chat.util.ChatMessageBubble
import com.evrizo.mobile.android.chat.util.MediaMessageBubble
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import com.evrizo.mobile.android.ui.chat.viewmodel.MessageState

import theme.QuotedMessageColor

/**
 * Renders one outgoing chat row from a message wrapper; a reply message shows a quoted header
 * above the normal text bubble.
 */
internal class MessageContent2(
    private val message: MessageWrapper,
    private val messageState: State<MessageState>,
    private val onMessageAction: (MessageAction) -> Unit,
    private val actionMessage: MessageWrapper,
    private val onReplyTextChanged: (String) -> Unit,
    private val viewModel: ChatViewViewModel,
    private val pressOffset: MutableState<Offset>,
    private val lineCount: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        if (message.type == MessageWrapper.MessageType.REPLY_MESSAGE) {
            // Null when the reply has no original content; then the quote is shown with an empty
            // name.
            val name = message.originalMessageContent?.let {
                // Starts from the stored display name so the first frame has a name before the
                // observed flow emits.
                viewModel.observeDisplayName(it.senderId).collectAsState(
                    initial = message.originalMessageContent!!.displayName
                )
            }
            // updating origin sender name
            if (!name?.value.isNullOrEmpty()) {
                // Writes the observed name back into the message only when it is non-empty, so an
                // empty emission never blanks the stored name.
                message.originalMessageContent!!.displayName = name?.value
            }
            // Tapping the quote selects the reply's target message and passes its id on;
            // long-press uses the offset the quote reports.
            QuotedMessage(
                modifier = Modifier
                    .padding(start = 8.dp, top = 6.dp, end = 8.dp)
                    .height(IntrinsicSize.Min)
                    .clip(RoundedCornerShape(8.dp)),
                quotedMessage = message.originalMessageContent?.body,
                quotedName = name?.value ?: "",

                onClickEvent = {
                    onMessageAction(
                        MessageAction.SelectCallListItem(
                            actionMessage,
                            forceSelection = false,
                            getReplyMessageId = true,
                            getConstraint = false
                        )
                    )
                    onReplyTextChanged(message.originalMessageContent!!.messageId)
                },
                onLongPress = {
                    onMessageAction(
                        MessageAction.LongPress(
                            messageWrapper = message,
                            pressOffset = it
                        )
                    )
                },

                color = QuotedMessageColor,
                fileInfo = message.originalMessageContent?.fileInfo,
                isReceivedMessageBubble = false
            )
        }
        // REPLY_MESSAGE reaches here too, so replies get both the quote and the bubble, in that
        // order.
        if (message.type == MessageWrapper.MessageType.MESSAGE || message.type == MessageWrapper.MessageType.REPLY_MESSAGE) {
            // Treated as single-line only for 1 to 3 lines; 0 or more than 3 gives the multi-line
            // layout.
            ChatMessageBubble(
                modifier = Modifier
                    .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 2.dp)
                    .heightIn(min = 60.dp),
                messageContent = message.messageContent.trim(),
                timeStamp = message.formattedTime,
                isReceivedMessageBubble = false,
                isSingleLine = lineCount.intValue in (1..3),
                messageContentComposable = {
                    it.Content()
                },
                onLongPress = {
                    onMessageAction(
                        MessageAction.LongPress(
                            messageWrapper = message,
                            pressOffset = pressOffset.value
                        )
                    )
                }
            )
        } else if (message.type == MessageWrapper.MessageType.MEDIA_MESSAGE) {
            // A media message without file info renders nothing.
            if (message.fileInfo != null) {
                // Long-press reports actionMessage, not message, with the shared press offset.
                MediaMessageBubble(
                    modifier = Modifier
                        .padding(8.dp)
                        .wrapContentSize(),
                    messageWrapper = message,
                    isReceivedMessageBubble = false,
                    onLongPress = {
                        onMessageAction(
                            MessageAction.LongPress(
                                messageWrapper = actionMessage,
                                pressOffset = pressOffset.value
                            )
                        )
                    },
                    messageContent = {
                        com.evrizo.mobile.android.ui.chat.ui.MessageBody()
                    }
                )
            }
        }
    }
}
