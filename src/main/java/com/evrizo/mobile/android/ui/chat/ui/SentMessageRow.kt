/*
 * Draws one outgoing chat message as a right-aligned bubble and turns taps and long presses on it
 * into MessageAction callbacks. It collects the view model's message state to learn which message
 * is selected: a tap dismisses an active selection, and a long press selects this message. A
 * snapshot of the reaction list is kept across recompositions, and it decides when the bottom
 * padding animates. That padding makes room for the reaction strip drawn over the bubble's lower
 * edge. Reply messages also observe the quoted message's current text through the view model
 * before the text or media body is laid out.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.chat.data.MessageStatus
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.chat.util.SubcomposeColumn
import com.evrizo.mobile.android.chat.util.MediaFlexibleCardLayout
import com.evrizo.mobile.android.chat.util.MessageFlexibleCardLayout
import com.evrizo.mobile.android.ui.EmojiUtils
import com.evrizo.mobile.android.ui.chat.compose.ItemEdited
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import com.evrizo.mobile.android.ui.chat.viewmodel.MessageState
import com.evrizo.mobile.android.ui.reactions.components.BottomEmojis
import extensions.conditional
import theme.QuotedMessageColor

@Composable
fun SentMessageRow(
    viewModel: ChatViewViewModel,
    isSelected: Boolean = false,
    message: MessageWrapper,
    onMessageAction: (MessageAction) -> Unit,
    cardIndex: Int? = null,
    isConnectedToPrevious: Boolean = false,
    scrollToReplyItem: (String?) -> Unit = { _ -> },
    isEdited: Boolean = false,
    showBottomEmojis: Boolean = false,
    onEmojiClick: () -> Unit
) {
    // Shared by two places: the outer Box emits presses into it, and the bubble's indication
    // modifier draws the ripple from it. A tap anywhere in the row therefore ripples only the
    // bubble.
    val interactionSource = remember { MutableInteractionSource() }

    val messageState by viewModel.messageStateFlow.collectAsState()
    // Recomputed when the state or the message changes. It holds the message of a Selected state
    // and null for any other state, and every click handler passes it to DismissMessage.
    val selectedMessage = remember(messageState, message) {
        when (val state = messageState) {
            is MessageState.Selected -> state.message
            else -> null
        }
    }

    // ==========================================
    // EMOJIS WITH OPTIONS EFFECTS - HANDLERS
    // ==========================================

    var bottomEmojisModelOptions by remember { mutableStateOf(message.bottomEmojisModel?.allEmojis) }
    // bottomEmojisModelOptions above holds the list from the effect's previous run. This flag
    // records whether the latest change was a first reaction arriving or every reaction going
    // away.
    var isBottomEmojisAnimationVisible by remember { mutableStateOf(false) }
    // Runs on each new reaction list, compares it with the stored one and then stores the new one.
    // Example: stored null and a new list of one item sets the flag; stored [a, b] and a new null
    // also sets it; stored [a] and a new [a, b] clears it.
    LaunchedEffect(
        key1 = message.bottomEmojisModel?.allEmojis,
        block = {
            val shouldShowAnimation = when {
                // NO reaction -> added item
                bottomEmojisModelOptions == null
                        && message.bottomEmojisModel?.allEmojis?.size == 1 -> true

                // has reaction -> remove all items
                bottomEmojisModelOptions != null
                        && message.bottomEmojisModel?.allEmojis == null -> true

                else -> false
            }
            isBottomEmojisAnimationVisible = shouldShowAnimation
            bottomEmojisModelOptions = message.bottomEmojisModel?.allEmojis
        }
    )

    // ==========================================
    // EMOJIS WITH OPTIONS EFFECTS - ANIMATIONS
    // ==========================================

    val emojisOptionsHeightState by animateDpAsState(
        targetValue = if (isBottomEmojisAnimationVisible) 24.dp
        else if (!message.bottomEmojisModel?.allEmojis.isNullOrEmpty()) 24.dp
        else 0.dp,
        animationSpec = tween(300, easing = LinearEasing),
        label = ""
    )
    // borderAlpha swings from 0 to 0.8 over 2000 ms and back without end. It gives the pulsing
    // border drawn while isSelected is true.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    val borderAlpha by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // The bottom padding follows emojisOptionsHeightState. It targets 24 dp while the flag is set
    // or the message has reactions, and 0 dp otherwise, sliding linearly over 300 ms. This
    // clickable has no indication of its own; its tap emits a press and a release into the shared
    // source, then dismisses any selection.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = emojisOptionsHeightState)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = { onMessageAction(MessageAction.SelectMessage(message)) },
                onClick = {
                    // Forward the click as a press so the bubble's ripple is shown
                    val press = PressInteraction.Press(Offset.Zero)
                    interactionSource.tryEmit(press)
                    interactionSource.tryEmit(PressInteraction.Release(press))
                    if (messageState is MessageState.Selected) {
                        onMessageAction(MessageAction.DismissMessage(selectedMessage))
                    }
                }
            )
    ) {
        // The 48 dp start padding and the End arrangement keep sent bubbles on the right, with a
        // gap on the left.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 48.dp, top = 6.dp, bottom = 6.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.wrapContentSize()) {
                // Keyed on the message content, so an edit or another message in this slot counts
                // again.
                val emojiCount by remember(message.messageContent) {
                    // The text is trimmed before counting, so surrounding whitespace does not
                    // count. The result is used twice: to drop the bubble background and to
                    // enlarge the text.
                    mutableIntStateOf(EmojiUtils.getEmojiCount(message.messageContent.trim()))
                }

                if (isEdited) {
                    // The edited marker sits above the bubble, inside the same column.
                    ItemEdited(false)
                }

                // A plain message with exactly one emoji shows no bubble background, while a reply
                // always keeps one. Both theme branches give primary at 10% alpha.
                val bubbleColor = if (emojiCount == 1 && message.type != MessageWrapper.MessageType.REPLY_MESSAGE) {
                    Color.Transparent
                } else if (MaterialTheme.colors.isLight) {
                    MaterialTheme.colors.primary.copy(alpha = 0.1f)
                } else {
                    MaterialTheme.colors.primary.copy(alpha = 0.1f)
                }
                val borderColor = MaterialTheme.colors.primary
                // Only the bottom end corner changes: it shrinks from 8 dp to 2 dp when
                // isConnectedToPrevious is true.
                val shape = RoundedCornerShape(
                    topStart = 8.dp,
                    topEnd = 8.dp,
                    bottomEnd = if (isConnectedToPrevious) 2.dp else 8.dp,
                    bottomStart = 8.dp
                )
                // Matches by messageId rather than by object, so a fresh wrapper for the selected
                // message still shows the border.
                val isCurrentMessageSelected =
                    selectedMessage != null && selectedMessage.messageId == message.messageId

                // The clip comes before the background so the colour fills the rounded shape. The
                // two borders can stack: a solid 1 dp one when the Selected state holds this id,
                // and a pulsing 2 dp one when isSelected is true. The bubble's own clickable
                // repeats the long press and dismiss logic, and the ripple comes from the shared
                // source.
                SubcomposeColumn(
                    Modifier
                        .clip(shape)
                        .background(bubbleColor)
                        .conditional(isCurrentMessageSelected) {
                            border(1.dp, borderColor, shape)
                        }
                        .conditional(isSelected) {
                            border(2.dp, borderColor.copy(alpha = borderAlpha), shape)
                        }
                        .combinedClickable(
                            onLongClick = { onMessageAction(MessageAction.SelectMessage(message)) },
                            onClick = {
                                if (messageState is MessageState.Selected) {
                                    onMessageAction(MessageAction.DismissMessage(selectedMessage))
                                }
                            }
                        )
                        .indication(interactionSource, ripple(bounded = true))
                ) {
                    // quoted message is only for reply message type
                    if (message.type == MessageWrapper.MessageType.REPLY_MESSAGE) {
                        val originalMessageContent = message.originalMessageContent
                        val replyTextState = if (originalMessageContent == null) {
                            null
                        } else {
                            // Collected with the stored body as the initial value. The quote shows
                            // the last known text at once and then whatever the view model emits
                            // for that eventId.
                            viewModel.observeMessageText(originalMessageContent.eventId)
                                .collectAsState(originalMessageContent.body)
                        }
                        val replyText = replyTextState?.value
                        if (!replyText.isNullOrEmpty()) {
                            // Writes a non-empty observed text back into the reply model that the
                            // message holds, so later reads of body see it. An empty or null
                            // emission leaves body untouched.
                            originalMessageContent?.body = replyText
                        }
                        // The quote gets an empty string when there is no original content. A long
                        // press on it selects this whole message.
                        QuotedMessage(
                            Modifier
                                .padding(start = 8.dp, top = 6.dp, end = 8.dp)
                                .height(IntrinsicSize.Min)
                                .clip(RoundedCornerShape(8.dp)),
                            message.originalMessageContent?.displayName,
                            replyTextState?.value ?: "",
                            {
                                // A tap on the quote only clears an active selection. Otherwise it
                                // passes the original eventId, which may be null, to scrollToReplyItem.
                                if (messageState is MessageState.Selected) {
                                    onMessageAction(MessageAction.DismissMessage(selectedMessage))
                                } else {
                                    scrollToReplyItem(message.originalMessageContent?.eventId)
                                }
                            },
                            { _: Offset -> onMessageAction(MessageAction.SelectMessage(message)) },
                            QuotedMessageColor,
                            message.originalMessageContent?.fileInfo,
                            true
                        )
                    }
                    // ==========================================
                    // Message - layouts
                    // ==========================================
                    when (message.type) {
                        MessageWrapper.MessageType.MESSAGE, MessageWrapper.MessageType.REPLY_MESSAGE -> {
                            // The status is hidden only for NONE; every other status is shown next
                            // to the time.
                            val showStatus = message.messageStatus != MessageStatus.NONE
                            // isLargeText uses the same emoji count. For example, 2 emojis give
                            // large text, while 0 or 4 give normal text.
                            MessageFlexibleCardLayout(
                                modifier = Modifier
                                    .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 2.dp)
                                    .widthIn(min = 60.dp),
                                text = message.messageContent.trim(),
                                timestamp = message.formattedTime,
                                showStatus = showStatus,
                                isLargeText = emojiCount in 1..3,
                                cardActions = { modifier ->
                                    MessageTimeText(
                                        modifier = modifier,
                                        messageTime = message.formattedTime,
                                        messageStatus = message.messageStatus
                                    )
                                },
                                onClick = {
                                    if (messageState is MessageState.Selected) {
                                        onMessageAction(MessageAction.DismissMessage(selectedMessage))
                                    }
                                }
                            )
                        }

                        MessageWrapper.MessageType.MEDIA_MESSAGE -> {
                            // A media message without fileInfo draws nothing inside the bubble,
                            // just as the else branch does for other types.
                            if (message.fileInfo != null) {
                                MediaFlexibleCardLayout(
                                    modifier = Modifier
                                        .padding(8.dp)
                                        .widthIn(min = 60.dp),
                                    messageWrapper = message,
                                    cardActions = { modifier ->
                                        MessageTimeText(
                                            modifier = modifier,
                                            messageTime = message.formattedTime,
                                            messageStatus = message.messageStatus
                                        )
                                    },
                                    onClick = {
                                        if (messageState is MessageState.Selected) {
                                            onMessageAction(MessageAction.DismissMessage(selectedMessage))
                                        }
                                    }
                                )
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
        // The strip is drawn only when the list has items. It is aligned to the Box's bottom end
        // and pushed 16 dp down, over the space reserved by the animated bottom padding.
        if (message.bottomEmojisModel?.allEmojis?.isNotEmpty() == true) {
            BottomEmojis(
                message.bottomEmojisModel,
                Modifier
                    .align(Alignment.BottomEnd)
                    .offset(y = 16.dp)
                    .padding(PaddingValues(end = 16.dp)),
                showBottomEmojis,
                onEmojiClick
            )
        }
    }
}
