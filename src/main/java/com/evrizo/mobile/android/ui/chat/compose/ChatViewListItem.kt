/*
 * Draws one row of the chat message list as a callable object: invoke looks up the wrapper at an
 * index and picks a composable by message type. Message rows sit in a box that swipes sideways for
 * a reply. The swipe offset lives in one Animatable, which also moves the row and fades in a reply
 * icon. Received messages split into direct and group rows, while sent messages get a failure
 * banner when delivery failed. Header rows, and message rows that are drawn, may write their
 * timestamp into the shared stickyDateHeader state.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.evrizo.mobile.android.chat.data.MessageStatus
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.chat.ui.GroupReceivedMessageRow
import com.evrizo.mobile.android.ui.chat.ui.ReceivedMessageRow
import com.evrizo.mobile.android.ui.chat.ui.SentMessageRow
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel

import extensions.conditional
import extensions.dpToPx

import java.util.Date
import kotlinx.coroutines.CoroutineScope

/*
 * Represents an individual row/cell in a messages LazyColumn.
 * */
class ChatViewListItem(
    private val items: List<MessageWrapper>,
    private val viewModel: ChatViewViewModel,
    private val modifier: Modifier,
    private val onReplyClick: () -> Unit,
    private val visibleIndices: List<Int>,
    private val messageList: State<List<MessageWrapper>?>,
    private val onMessageAction: (MessageWrapper) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val scrollState: LazyListState,
    private val showReactions: (MessageWrapper) -> Unit,
    private val onAddReactionClick: () -> Unit,
    private val stickyDateHeader: MutableState<Date>,
    private val highlightedItemId: State<String?>,
    private val roomDataWrapperLive: State<RoomDataWrapper?>
) {

    /**
     * Being an operator invoke, an instance is called like a function with the lazy item scope and
     * the item's index, so the list builder can hand it straight to its item content.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be inside items, or the lookup throws before anything is drawn.
        val wrapper = items[index]

        /*
         * Message rows (MESSAGE, REPLY_MESSAGE, MEDIA_MESSAGE) are shown either as a "received"
         * or as a "sent" message cell.
         * */
        if (wrapper.type == MessageWrapper.MessageType.MESSAGE
            || wrapper.type == MessageWrapper.MessageType.REPLY_MESSAGE
            || wrapper.type == MessageWrapper.MessageType.MEDIA_MESSAGE
        ) {
            // Hidden message rows emit nothing at all, so they also never get a chance to move the
            // sticky date header.
            if (wrapper.isVisible) {
                // remember keeps the same Animatable across recompositions, starting at 0 (no
                // shift). The swipe modifier writes it, and the icon and the row offset below read
                // it.
                val animatableOffsetX = remember { Animatable(0f) }

                // Only received messages in a direct room work out whether they end a run.
                // messageList must hold a list at this point, since the non-null assertion throws
                // otherwise.
                val lastInGroupOfSameDay = if (viewModel.roomData.isDirect && wrapper.isReceivedMessage) {
                    viewModel.isLastInGroup(wrapper, messageList.value!!)
                } else {
                    false
                }

                // The screen width in dp from the current configuration is turned into pixels, so
                // the swipe limits below follow the device width.
                val screenWidth = dpToPx(LocalConfiguration.current.screenWidthDp.dp)

                // For example, a width of 1080 px gives a maxOffset of 360 for swipeToReply.
                val maxScrollDistance = screenWidth / 3

                // With the same 1080 px width, the reply threshold is 270, passed to swipeToReply
                // as replyThreshold.
                val swipeThreshold = screenWidth / 4


                // swipeToReply gets a coroutine scope remembered for this composition to run its
                // animation. Its onReply is a ReplyClickAction that binds the view model, this
                // wrapper and the reply callback.
                Box(contentAlignment = Alignment.TopStart,
                    modifier = modifier.fillMaxWidth()
                        .padding(horizontal = 12.dp).swipeToReply(
                        animatableOffsetX,
                        onReply = ReplyClickAction(viewModel, wrapper, onReplyClick),
                        maxOffset = maxScrollDistance,
                        replyThreshold = swipeThreshold,
                        scope = rememberCoroutineScope()
                    )
                ) {
                    // Reply icon
                    if (animatableOffsetX.value > 0) {
                        // The icon box is only composed while the row is shifted right (offset
                        // above 0). matchParentSize makes it span the outer box behind the row,
                        // with the icon kept at the start edge.
                        Box(
                            contentAlignment = Alignment.CenterStart,
                            modifier = Modifier.matchParentSize()
                                .padding(start = 8.dp)
                                .conditional(
                                    predicate = lastInGroupOfSameDay,
                                    modifier = { this.padding(top = 0.dp) }
                                ).conditional(
                                    predicate = wrapper.bottomEmojisModel?.allEmojis?.isNullOrEmpty() == false,
                                    modifier = { this.padding(bottom = 0.dp) }
                                )
                        ) {
                            // Opacity grows with the drag distance divided by 150. An offset of 75
                            // gives alpha 0.5, and 150 gives 1.
                            Icon(ImageVector.vectorResource(id = R.drawable.ic_reply_24px),
                                contentDescription = stringResource(id = R.string.reply),
                                modifier = Modifier
                                    .size(24.dp)
                                    .alpha(if (animatableOffsetX.value > 0) animatableOffsetX.value / 150 else 0f),
                                tint = colorResource(id = R.color.text_color_primary)
                            )
                        }
                    }
                    // The offset lambda reads the Animatable during layout. toInt truncates, so an
                    // offset of 12.7 moves the row by 12 px.
                    Row(modifier = Modifier
                        .offset { IntOffset(animatableOffsetX.value.toInt(), 0) }
                    ) {

                        // shouldUpdateStickyHeader weighs the visible indices, this index, the
                        // wrapper and the current header date. When it agrees, this message's
                        // timestamp becomes the sticky header date, and the state is written
                        // during composition.
                        if (shouldUpdateStickyHeader(visibleIndices, index, wrapper, stickyDateHeader.value)){
                            stickyDateHeader.value = wrapper.timeStamp
                        }

                        if (wrapper.isReceivedMessage) {
                            if (viewModel.roomData.isDirect) {
                                // Live room data is preferred over the view model's snapshot. The
                                // sender is matched by matrixUserId, and participant is null when
                                // no one matches.
                                val participant =
                                    (roomDataWrapperLive.value ?: viewModel.roomData).participants
                                        .find { participant -> participant.matrixUserId == wrapper.senderMatrixId }

                                val evrizoId = participant?.evrizoUserId

                                // Keyed on evrizoId, loadContact runs again only when the id
                                // changes. It still runs once when the id is null.
                                LaunchedEffect(evrizoId) {
                                    viewModel.loadContact(participant?.evrizoUserId, participant?.contactDTO)
                                }

                                // With an id, the contact flow is collected, starting from the
                                // participant's stored contact; without an id, or when the flow
                                // yields null, that stored contact is used. The contact's image
                                // and display name win over the participant avatar and the
                                // wrapper's sender name.
                                val contactDto = evrizoId?.let { evrizoUserId ->
                                    viewModel.observeContact(evrizoUserId).collectAsState(
                                        participant?.contactDTO
                                    ).value
                                } ?: participant?.contactDTO

                                // Selecting and dismissing go to the view model's message action
                                // handler; the avatar shows on the last message of a run.
                                ReceivedMessageRow(
                                    viewModel = viewModel,
                                    animateRow = highlightedItemId.value == wrapper.messageId,
                                    message = wrapper,
                                    onMessageAction = viewModel::handleMessageAction,
                                    isLastReceivedMessage = lastInGroupOfSameDay,
                                    avatarUrl = (contactDto?.getImageUri() ?: participant?.avatarUrl)?.toString(),
                                    presenceIconRes = if (contactDto != null) {
                                        // When no contact is known, 0 is passed as the presence
                                        // icon resource.
                                        ChatUtil.getPresenceIconRes(contactDto)
                                    } else 0,
                                    senderName = contactDto?.getDisplayName() ?: wrapper.senderName,
                                    isMessageEdited = wrapper.hasBeenEdited,
                                    onReactionOptionSelected = { reaction -> reaction?.let(ReactionSelectHandler(viewModel, wrapper)) },
                                    onAddReactionClick = onAddReactionClick,
                                    scrollToReplyItem = ChatViewListMessageSelected(
                                        coroutineScope,
                                        viewModel,
                                        scrollState,
                                        messageList
                                    ),
                                    onEmojiClick = GuardedMessageClick(viewModel, showReactions, wrapper)
                                )
                            } else {
                                // Group rows use start-of-group instead of last-in-run, which
                                // again needs messageList to hold a list. They always show the
                                // sender name and use the constructor's onMessageAction rather
                                // than the view model handler. Reactions go through
                                // ReactionSelectListener instead of ReactionSelectHandler.
                                GroupReceivedMessageRow(
                                    viewModel = viewModel,
                                    highlight = highlightedItemId.value == wrapper.messageId,
                                    messageWrapper = wrapper,
                                    onMessageAction = onMessageAction,
                                    isStartOfGroup = viewModel.isStartOfGroup(
                                        wrapper,
                                        messageList.value!!
                                    ),
                                    hasBeenEdited = wrapper.hasBeenEdited,
                                    onReactionSelectCallback = ReactionSelectListener(viewModel, wrapper),
                                    onAddReactionClick = onAddReactionClick,
                                    scrollToMessage = ChatViewListMessageSelected(
                                        coroutineScope,
                                        viewModel,
                                        scrollState,
                                        messageList
                                    ),
                                    onMessageDoubleTap = GuardedMessageClick(viewModel, showReactions, wrapper),
                                    showName = true
                                )
                            }


                        } else {
                            // Message is from the current user (is a sent message)
                            if (wrapper.showDeliveryStatus &&
                                wrapper.messageStatus == MessageStatus.ERROR
                            ) {
                                // The banner appears only when delivery status is shown and the
                                // status is ERROR, and the sent bubble is still drawn beneath it.
                                // Resend runs a MessageEventAction inside a GuardedMessageAction,
                                // and delete goes through TimelineEventAction.
                                FailedToSendMessage(
                                    onResendMessage = GuardedMessageAction(viewModel, { MessageEventAction(it, viewModel)() }, wrapper),
                                    onDeleteMessage = TimelineEventAction(wrapper, viewModel)
                                )
                            }

                            // Sent rows use end-of-group rather than start-of-group.
                            // A bubble that does not end its group joins the next one; a tap on
                            // its quote scrolls to the quoted message.
                            SentMessageRow(
                                viewModel = viewModel,
                                isSelected = highlightedItemId.value == wrapper.messageId,
                                message = wrapper,
                                onMessageAction = viewModel::handleMessageAction,
                                isConnectedToPrevious = !viewModel.isEndOfGroup(
                                    wrapper,
                                    messageList.value!!
                                ),
                                scrollToReplyItem = ChatViewListMessageSelected(
                                    coroutineScope,
                                    viewModel,
                                    scrollState,
                                    messageList
                                ),
                                isEdited = wrapper.hasBeenEdited,
                                onEmojiClick = GuardedMessageCallback(viewModel, showReactions, wrapper)
                            )
                        }
                    }
                }
            }
        }
        /*
         * Header rows; they can also become the sticky date header.
         * */
        else {
            // Header rows ignore isVisible, so every header reaching this branch is weighed for
            // the sticky date.
            if (shouldUpdateStickyHeader(visibleIndices, index, wrapper, stickyDateHeader.value)){
                stickyDateHeader.value = wrapper.timeStamp
            }

            // The new-messages header uses a localized string and a divider. Every other header
            // type shows its own messageContent, and a type matched by no branch renders nothing.
            if (wrapper.type == MessageWrapper.MessageType.HEADER_NEW_MESSAGES) {
                ChatSectionHeader(
                    dayString = stringResource(
                        id = R.string.notification_new_messages
                    ),
                    showDivider = true
                )
            } else if (wrapper.type == MessageWrapper.MessageType.HEADER_CHAT) {
                // The chat section header passes the wrapper's messageContent as its day text,
                // with the default divider setting.
                ChatSectionHeader(wrapper.messageContent)
            } else if (wrapper.type == MessageWrapper.MessageType.CREATED) {
                // A CREATED header shows its messageContent in CreatedHeader instead of a section
                // header.
                CreatedHeader(dayString = wrapper.messageContent)
            } else if (wrapper.type == MessageWrapper.MessageType.HEADER_MEMBER_ADDED ||
                wrapper.type == MessageWrapper.MessageType.HEADER_MEMBER_REMOVED ||
                wrapper.type == MessageWrapper.MessageType.HEADER_MEMBER_LEFT
            ) {
                // The member added, removed and left types all share MembershipHeader and differ
                // only in the text they carry.
                MembershipHeader(message = wrapper.messageContent)
            }
        }
    }
}
