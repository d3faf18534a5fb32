/*
 * Builds one message row by checking the wrapper's type in invoke. A reply first composes a quoted
 * header and then shares the plain-message path to a text card. A media message goes to a media
 * card instead. Both cards receive Content as their corner slot. Taps go out through
 * onMessageAction, sometimes with actionMessage instead of message. The quoted sender's display
 * name is collected from the view model and written back into the shared wrapper.
 */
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
import com.evrizo.mobile.android.chat.util.MediaFlexibleCardLayout
import com.evrizo.mobile.android.chat.util.MessageFlexibleCardLayout
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import com.evrizo.mobile.android.ui.chat.viewmodel.MessageState

import theme.QuotedMessageColor

/**
 * Renders one outgoing chat row from a message wrapper; a reply message shows a quoted header
 * above the normal text bubble. [Content] renders only the message's formatted time and status,
 * placed by the caller's modifier.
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
    /**
     * Both card layouts call this through cardActions and pass their own modifier, so the card
     * decides where the time and status sit.
     */
    @Composable
    fun Content(modifier: Modifier) {
        MessageTimeText(
            modifier,
            message.formattedTime,
            message.messageStatus
        )
    }

    /**
     * Types other than MESSAGE, REPLY_MESSAGE and MEDIA_MESSAGE compose nothing. For a reply, the
     * quoted header is composed before the text card, so it renders above it.
     */
    @Composable
    operator fun invoke() {
        if (message.type == MessageWrapper.MessageType.REPLY_MESSAGE) {
            // Collects the original sender's name as State, starting from the name already stored
            // on the original content. It is null when the reply has no original content, and the
            // header then gets an empty sender name.
            val name = message.originalMessageContent?.let {
                viewModel.observeDisplayName(it.senderId).collectAsState(
                    initial = message.originalMessageContent!!.displayName
                )
            }
            // updating origin sender name
            if (!name?.value.isNullOrEmpty()) {
                // The latest non-empty name is stored on the shared wrapper so that later reads of
                // displayName see it. A null or empty emission leaves the stored name unchanged.
                message.originalMessageContent!!.displayName = name?.value
            }
            // Tapping the quote selects the reply's message and passes the quoted event's id on;
            // a long press selects the message.
            QuotedMessage(
                modifier = Modifier
                    .padding(start = 8.dp, top = 6.dp, end = 8.dp)
                    .height(IntrinsicSize.Min)
                    .clip(RoundedCornerShape(8.dp)),
                senderName = name?.value ?: "",
                text = message.originalMessageContent?.body ?: "",

                onClick = {
                    onMessageAction(MessageAction.SelectMessage(actionMessage))
                    message.originalMessageContent?.let { onReplyTextChanged(it.eventId) }
                },
                onPositionClick = {
                    onMessageAction(MessageAction.SelectMessage(message))
                },

                backgroundColor = QuotedMessageColor,
                info = message.originalMessageContent?.fileInfo,
                isMine = true
            )
        }
        // A reply falls through to here as well, so it shows both the quote and its own text. The
        // trim strips outer whitespace, so for example "  hi\n" is shown as "hi".
        if (message.type == MessageWrapper.MessageType.MESSAGE || message.type == MessageWrapper.MessageType.REPLY_MESSAGE) {
            // The card's corner shows the time and status through Content. A tap selects the
            // message, as a long press on the bubble did.
            MessageFlexibleCardLayout(
                modifier = Modifier
                    .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 2.dp)
                    .heightIn(min = 60.dp),
                text = message.messageContent.trim(),
                timestamp = message.formattedTime,
                cardActions = {
                    Content(it)
                },
                onClick = {
                    onMessageAction(MessageAction.SelectMessage(message))
                }
            )
        } else if (message.type == MessageWrapper.MessageType.MEDIA_MESSAGE) {
            // A media message without fileInfo composes nothing at all, not even its time and
            // status.
            if (message.fileInfo != null) {
                // A tap reports actionMessage, not message.
                MediaFlexibleCardLayout(
                    modifier = Modifier
                        .padding(8.dp)
                        .wrapContentSize(),
                    messageWrapper = message,
                    onClick = {
                        onMessageAction(MessageAction.SelectMessage(actionMessage))
                    },
                    cardActions = {
                        Content(it)
                    }
                )
            }
        }
    }
}
