/*
 * Renders an incoming chat message as a row: the first overload draws the avatar column, with a
 * presence badge cut into the avatar, and an optional sender name, then calls the second overload
 * for the bubble itself. The second overload draws the bubble, its selection and pulse borders,
 * the reaction menu, the edited label and the bottom emoji strip. ReceivedMessageContent fills the
 * bubble with a reply quote and then a text card or a media card. Both overloads collect the view
 * model's message state flow, treat MessageState.Selected as the selection and compare it by
 * messageId. Taps and long presses go back through onMessageAction as SelectMessage or
 * DismissMessage.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.chat.util.MediaFlexibleCardLayout
import com.evrizo.mobile.android.chat.util.MessageFlexibleCardLayout
import com.evrizo.mobile.android.chat.util.SubcomposeColumn
import com.evrizo.mobile.android.chat.util.UserAvatar
import com.evrizo.mobile.android.chat.util.drawWithLayer
import com.evrizo.mobile.android.ui.EmojiUtils
import com.evrizo.mobile.android.ui.chat.compose.MessageEditedLabel
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import com.evrizo.mobile.android.ui.chat.viewmodel.MessageState
import com.evrizo.mobile.android.ui.reactions.components.BottomEmojis
import com.evrizo.mobile.android.ui.reactions.menu.ReactionOptionsMenu
import extensions.conditional
import emojis.ReactionItem
import theme.IncomingQuoteColor
import theme.ReceivedBubbleDark
import theme.ReceivedBubbleLight

// Received message with the sender avatar and optional sender name next to the bubble
@Composable
fun ReceivedMessageRow(
    viewModel: ChatViewViewModel,
    animateRow: Boolean = false,
    message: MessageWrapper,
    onMessageAction: (MessageAction) -> Unit,
    onReactionOptionSelected: (ReactionItem?) -> Unit,
    onAddReactionClick: () -> Unit,
    dialogUnreadCount: Int? = null,
    isLastReceivedMessage: Boolean = false,
    avatarUrl: String? = "",
    presenceIconRes: Int? = 0,
    showSenderName: Boolean = false,
    senderName: String,
    scrollToReplyItem : ((eventId: String?) -> Unit)? = {},
    isMessageEdited: Boolean = false,
    onEmojiClick: () -> Unit
) {
    // Press source for the outer row's clickable; onClick emits a press at Offset.Zero immediately
    // followed by its release.
    val interactionSource = remember { MutableInteractionSource() }
    // Collecting here recomposes this row every time the view model's state flow emits, including
    // when another row's selection changes.
    val messageState by viewModel.messageStateFlow.collectAsState()
    // Remembered per messageState and message; null unless the state is Selected, and then it
    // holds the selected message, which may belong to a different row than this one.
    val selectedMessage = remember(messageState, message) {
        (messageState as? MessageState.Selected)?.message
    }

    // Bottom padding under the avatar column, animated linearly over 300ms. It is 28dp while the
    // emoji animation is visible, or when the message has emojis and is the last received one;
    // otherwise 4dp. Example: a message with emojis that is not the last received one gets 4dp.
    val animatedBottomSpacing by animateDpAsState(
        targetValue = when {
            // The animation flag wins even when no emojis exist yet, so the space opens before the
            // strip fills.
            message.isBottomEmojisAnimationVisible -> 28.dp
            message.bottomEmojisModel?.allEmojis?.isNotEmpty() == true && isLastReceivedMessage -> 28.dp
            else -> 4.dp
        },
        animationSpec = tween(durationMillis = 300, easing = LinearEasing),
        label = ""
    )

    // A long press anywhere on the row selects this message. A plain click changes selection only
    // when some message is already selected.
    Row(
        modifier = Modifier.combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            onLongClick = { onMessageAction(MessageAction.SelectMessage(message)) },
            onClick = {
                // Show press ripple effect
                val press = PressInteraction.Press(Offset.Zero)
                interactionSource.tryEmit(press)
                interactionSource.tryEmit(PressInteraction.Release(press))
                if (messageState is MessageState.Selected) {
                    // Dismisses whatever message is selected, which need not be the one in this
                    // row.
                    onMessageAction(MessageAction.DismissMessage(selectedMessage))
                }
            }
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // Holding a minimum width of 24dp, the width of the avatar, keeps rows without an avatar
        // aligned with the row that shows one.
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .defaultMinSize(minWidth = 24.dp)
                .padding(bottom = animatedBottomSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            // Only the row flagged as the last received message draws the avatar; every other row
            // leaves this column empty.
            if (isLastReceivedMessage) {
                // Lifted 2dp; BottomEnd alignment puts both 24dp children at the same origin,
                // because the badge's offset does not change layout size.
                Box(
                    modifier = Modifier.offset(y = (-2).dp),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    // Radius of the hole cut into the avatar for the presence badge
                    val cutoutRadius = if (presenceIconRes != null && presenceIconRes != 0) {
                        // 5dp converted to pixels with the current density. A null or zero icon
                        // gives a radius of 0, so the clear circle below erases nothing.
                        with(LocalDensity.current) { 5.dp.toPx() }
                    } else {
                        with(LocalDensity.current) { 0.dp.toPx() }
                    }
                    // The avatar is drawn first, then the circle is cleared on top of it, so the
                    // hole shows whatever lies behind the row.
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .drawWithLayer {
                                drawContent()
                                // The centre (20dp, 20dp) sits near the lower-right corner of the
                                // 24dp avatar and matches the centre of the badge placed below.
                                drawCircle(
                                    color = Color.Transparent,
                                    radius = cutoutRadius,
                                    center = Offset(20.dp.toPx(), 20.dp.toPx()),
                                    blendMode = BlendMode.Clear
                                )
                            }
                    ) {
                        // The avatar is drawn at 24dp, the same size as the box and the column's
                        // minimum width.
                        UserAvatar(senderName, null, avatarUrl, true, 24.dp)
                    }
                    // Same condition as the cutout radius, so the hole and the badge always appear
                    // together.
                    if (presenceIconRes != null && presenceIconRes != 0) {
                        // A 24dp box shifted 8dp right and down, with 8dp padding, leaves an 8dp
                        // content area running from 16dp to 24dp on each axis. Its centre is at
                        // 20dp, the centre of the cutout. The 4dp badge radius inside a 5dp hole
                        // leaves a 1dp ring.
                        Box(
                            modifier = Modifier
                                .offset(8.dp, 8.dp)
                                .background(Color.Transparent, CircleShape)
                                .size(24.dp)
                                .padding(8.dp),
                            contentAlignment = Alignment.BottomEnd
                        ) {
                            // Modifier.size respects incoming constraints, so the requested 10dp
                            // is held to the 8dp padded area, then clipped to a circle.
                            Image(
                                painter = painterResource(presenceIconRes),
                                contentDescription = "presence",
                                modifier = Modifier
                                    .size(10.dp)
                                    .clip(CircleShape)
                            )
                        }
                    }
                }
            }
        }
        // Takes the remaining width, with a 4dp gap after the avatar column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The header goes above the bubble, so it shifts the bubble down while the avatar
            // stays bottom-aligned.
            if (showSenderName) {
                RecipientNameHeader(name = senderName)
            }
            // Only these values are forwarded. shouldAnimate keeps its default of false, and the
            // avatar URL and presence icon stay in this row.
            ReceivedMessageRow(
                viewModel = viewModel,
                animateRow = animateRow,
                message = message,
                onMessageAction = onMessageAction,
                onReactionOptionSelected = onReactionOptionSelected,
                onAddReactionClick = onAddReactionClick,
                dialogUnreadCount = dialogUnreadCount,
                isLastMessage = isLastReceivedMessage,
                scrollToReplyItem = scrollToReplyItem,
                hasBeenEdited = isMessageEdited,
                onEmojiClick = onEmojiClick
            )
        }
    }
}

// Message bubble with its reaction menu, edited label and bottom emojis
@Composable
fun ReceivedMessageRow(
    viewModel: ChatViewViewModel,
    animateRow: Boolean = false,
    message: MessageWrapper,
    onMessageAction: (MessageAction) -> Unit,
    onReactionOptionSelected: (ReactionItem?) -> Unit,
    onAddReactionClick: () -> Unit,
    dialogUnreadCount: Int? = null,
    isLastMessage: Boolean = false,
    scrollToReplyItem : ((eventId: String?) -> Unit)? = {},
    hasBeenEdited: Boolean = false,
    shouldAnimate: Boolean = false,
    onEmojiClick: () -> Unit
) {

    // Separate press source for this overload. The bubble's ripple indication reads it, so presses
    // emitted by the box click or the bubble tap both draw there.
    val interactionSource = remember { MutableInteractionSource() }
    // Each overload collects the flow on its own; the outer row's value is not passed in.
    val messageState by viewModel.messageStateFlow.collectAsState()

    // Message currently selected in the chat, if any
    val selectedMessage = remember(messageState, message) {
        (messageState as? MessageState.Selected)?.message
    }
    // True only while a message is selected with the emoji picker open; while true, the reaction
    // menu below is hidden.
    val isEmojiPickerVisible =
        (messageState as? MessageState.Selected)?.isEmojiPickerVisible == true
    // Reserves 24dp under the bubble whenever emojis exist or are animating in, whether or not
    // this is the last message, and 0dp otherwise. The strip is pushed into this space.
    val animatedBottomSpacing by animateDpAsState(
        targetValue = when {
            message.isBottomEmojisAnimationVisible -> 24.dp
            message.bottomEmojisModel?.allEmojis?.isNotEmpty() == true -> 24.dp
            else -> 0.dp
        },
        animationSpec = tween(durationMillis = 300, easing = LinearEasing),
        label = ""
    )
    // The transition is created on every composition, but only the animateRow border reads its
    // value.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Alpha rises from 0 to 0.8 over 2000ms and then falls back, repeating for as long as the row
    // is composed.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2000,
                easing = FastOutSlowInEasing
            ),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    // Long press selects this message; a click dismisses only when a message is already selected,
    // the same as in the outer row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = animatedBottomSpacing)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = { onMessageAction(MessageAction.SelectMessage(message)) },
                onClick = {
                    // Show press ripple effect
                    val press = PressInteraction.Press(Offset.Zero)
                    interactionSource.tryEmit(press)
                    interactionSource.tryEmit(PressInteraction.Release(press))
                    if (messageState is MessageState.Selected) {
                        onMessageAction(MessageAction.DismissMessage(selectedMessage))
                    }
                }
            )
    ) {

        // The 48dp end padding stops a received bubble from reaching the right edge; 6dp above and
        // below separates adjacent messages.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 0.dp, top = 6.dp, end = 48.dp, bottom = 6.dp)
        ) {
            // The edited label is constrained to the bottom of the bubble's box.
            val (row, editedLabel) = createRefs()

            // Last touch position inside the bubble, used to place the reaction menu
            var touchOffset by remember { mutableStateOf(Offset.Zero) }
            // Linked to all four parent edges with fillToConstraints width, so the box spans the
            // padded width while its Row wraps its content.
            Box(
                modifier = Modifier
                    .wrapContentWidth()
                    .constrainAs(row) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    }
            ) {
                Row(modifier = Modifier.wrapContentWidth()) {
                    // Keyed on message so detection reruns for new content. Surrounding whitespace
                    // is ignored, and a result of 1 marks a single emoji.
                    val emojiCount by remember(message) {
                        // Never written after creation; the state only caches the count until
                        // message changes.
                        mutableIntStateOf(
                            EmojiUtils.getEmojiCount(message.messageContent.trim())
                        )
                    }
                    // Read once per composition; both borders use this colour.
                    val highlightColor = MaterialTheme.colors.secondary
                    // Only the last message's bottom-start corner drops to 2dp; all other corners
                    // stay at 8dp.
                    val bubbleShape = RoundedCornerShape(
                        topStart = 8.dp,
                        topEnd = 8.dp,
                        bottomEnd = 8.dp,
                        bottomStart = if (isLastMessage) 2.dp else 8.dp
                    )
                    // A message made of a single emoji is shown without a bubble
                    val bubbleColor =
                        if (emojiCount == 1 && message.type != MessageWrapper.MessageType.REPLY_MESSAGE)
                            // Example: a body of one emoji gives a count of 1 and no visible
                            // bubble; two emojis, or the same single emoji sent as a reply, keep
                            // the themed bubble.
                            Color.Transparent
                        else
                            if (MaterialTheme.colors.isLight) ReceivedBubbleLight else ReceivedBubbleDark
                    // Matches by messageId rather than object identity, so a rebuilt wrapper for
                    // the same message stays highlighted.
                    val isSelected = selectedMessage != null && selectedMessage.messageId == message.messageId

                    SubcomposeColumn(
                        modifier = Modifier
                            .clip(bubbleShape)
                            .background(bubbleColor)
                            .conditional(isSelected) {
                                // Solid 2dp border while this message is selected.
                                border(width = 2.dp, color = highlightColor, shape = bubbleShape)
                            }
                            .conditional(animateRow) {
                                // Pulsing border that uses the transition's alpha. It can be drawn
                                // together with the selection border when both flags are true.
                                border(width = 2.dp, color = highlightColor.copy(alpha = alpha), shape = bubbleShape)
                            }
                            .pointerInput(message) {
                                // Keyed on message, so gesture detection restarts for new content.
                                // Both handlers store the touch position in touchOffset before
                                // acting, and a tap emits its press at the real offset so the
                                // ripple starts there.
                                detectTapGestures(
                                    onTap = { offset ->
                                        touchOffset = offset
                                        // Show press ripple effect
                                        val press = PressInteraction.Press(offset)
                                        interactionSource.tryEmit(press)
                                        interactionSource.tryEmit(PressInteraction.Release(press))

                                        if (messageState is MessageState.Selected) {
                                            // Same dismiss rule as the outer clicks: a tap on the
                                            // bubble clears the selection only when a message is
                                            // selected.
                                            onMessageAction(MessageAction.DismissMessage(selectedMessage))
                                        }
                                    },
                                    onLongPress = { offset ->
                                        touchOffset = offset
                                        onMessageAction(MessageAction.SelectMessage(message))
                                    }
                                )
                            }
                            .indication(interactionSource, ripple(bounded = true))
                    ) {
                        // onLongClicked toggles: it dismisses while any message is selected and
                        // otherwise selects the message passed in.
                        ReceivedMessageContent(
                            message = message,
                            msgState = messageState,
                            onScrollToReplyItem = scrollToReplyItem,
                            onLongClicked = {
                                when (messageState) {
                                    is MessageState.Selected -> {
                                        onMessageAction(MessageAction.DismissMessage(it))
                                    }

                                    else -> {
                                        onMessageAction(MessageAction.SelectMessage(it))
                                    }
                                }
                            }
                        )
                    }

                    // The menu is shown only on the selected row, and it is removed while the
                    // emoji picker is open.
                    if (selectedMessage != null && selectedMessage.messageId == message.messageId && !isEmojiPickerVisible) {
                        // The menu has a fixed size, 260dp by 44dp, whatever the bubble width.
                        val emojiPickerModifier = Modifier
                            .width(260.dp)
                            .height(44.dp)

                        val emojiList = message.reactionsMenuModel

                        // touchOffset is the last tap or long-press position inside the bubble; it
                        // stays at Offset.Zero until the bubble has been touched.
                        ReactionOptionsMenu(
                            onReactionOptionSelected,
                            onAddReactionClick,
                            emojiList,
                            emojiPickerModifier,
                            true,
                            touchOffset
                        )
                    }
                }
            }
            // Placed directly below the bubble's box and aligned to its start edge.
            Box(
                modifier = Modifier.constrainAs(editedLabel) {
                    top.linkTo(row.bottom)
                    start.linkTo(row.start)
                }
            ) {
                // The box is composed even when the message is not edited, and then it stays
                // empty.
                if (hasBeenEdited) {
                    MessageEditedLabel(true)
                }
            }
        }

        // The strip is aligned to the bottom start of the padded box and shifted 16dp down into
        // the 24dp reserved by animatedBottomSpacing, then inset 16dp from the start.
        if (message.bottomEmojisModel?.allEmojis?.isNotEmpty() == true) {
            BottomEmojis(
                message.bottomEmojisModel,
                Modifier
                    .align(Alignment.BottomStart)
                    .offset(y = 16.dp)
                    .padding(PaddingValues(start = 16.dp)),
                shouldAnimate,
                onEmojiClick
            )
        }
    }
}

/**
 * The inside of a received bubble: the quote of a reply, then the text or the media card. A tap on
 * the quote scrolls to its original; a long press on it, or a tap while a message is selected,
 * goes to onLongClicked, which toggles the selection.
 */
@Composable
private fun ReceivedMessageContent(
    message: MessageWrapper,
    msgState: MessageState,
    onScrollToReplyItem: ((String?) -> Unit)?,
    onLongClicked: (MessageWrapper?) -> Unit
) {
    // The quote needs both a reply type and a non-null original; a reply without one shows only
    // its text card.
    val original = message.originalMessageContent
    if (message.type == MessageWrapper.MessageType.REPLY_MESSAGE && original != null) {
        // A tap calls the scroll callback with the original's eventId when that callback is
        // non-null. A long press on the quote calls onLongClicked, whatever the selection state.
        QuotedMessage(
            modifier = Modifier
                .padding(start = 8.dp, top = 6.dp, end = 8.dp)
                .height(IntrinsicSize.Min)
                .clip(RoundedCornerShape(8.dp)),
            senderName = original.displayName,
            text = original.body,
            onClick = { onScrollToReplyItem?.invoke(original.eventId) },
            onPositionClick = { onLongClicked(message) },
            backgroundColor = IncomingQuoteColor,
            info = original.fileInfo,
            isMine = false
        )
    }
    // The time and status slot shared by both card layouts, which decide where to place it.
    val cardActions: @Composable (Modifier) -> Unit = { modifier ->
        MessageTimeText(modifier, message.formattedTime, message.messageStatus)
    }
    // Only text, reply and media types draw a card; every other type leaves the bubble with at
    // most the quote.
    when (message.type) {
        // Text is trimmed before display and counting. A count from 1 to 3 turns on large text:
        // two emojis give large text, four do not. A card tap only changes selection while a
        // message is selected.
        MessageWrapper.MessageType.MESSAGE, MessageWrapper.MessageType.REPLY_MESSAGE -> MessageFlexibleCardLayout(
            modifier = Modifier
                .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 2.dp)
                .widthIn(min = 60.dp),
            text = message.messageContent.trim(),
            timestamp = message.formattedTime,
            isLargeText = EmojiUtils.getEmojiCount(message.messageContent.trim()) in 1..3,
            cardActions = cardActions,
            onClick = { if (msgState is MessageState.Selected) onLongClicked(message) }
        )

        // A media message without fileInfo draws nothing, not even its timestamp.
        MessageWrapper.MessageType.MEDIA_MESSAGE -> if (message.fileInfo != null) {
            MediaFlexibleCardLayout(
                modifier = Modifier
                    .padding(8.dp)
                    .widthIn(min = 60.dp),
                messageWrapper = message,
                cardActions = cardActions,
                onClick = { if (msgState is MessageState.Selected) onLongClicked(message) }
            )
        }

        else -> {}
    }
}
