/*
 * Adapts a group message to ReceivedMessageRow. The sender is found among the room's participants
 * by Matrix id, and the fields come from the linked contact when there is one. Only
 * message-selection actions and non-null reactions are passed on.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.runtime.Composable
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import emojis.ReactionItem

/**
 * A received message in a group: the sender is looked up among the room's participants for the
 * avatar, presence and name, which the first message of a run shows (the name when [showName]).
 */
@Composable
fun GroupReceivedMessageRow(
    viewModel: ChatViewViewModel,
    highlight: Boolean,
    messageWrapper: MessageWrapper,
    onMessageAction: (MessageWrapper) -> Unit,
    isStartOfGroup: Boolean,
    hasBeenEdited: Boolean,
    onReactionSelectCallback: (ReactionItem) -> Unit,
    onAddReactionClick: () -> Unit,
    scrollToMessage: (String?) -> Unit,
    onMessageDoubleTap: () -> Unit,
    showName: Boolean
) {
    // Null when the sender is not in the participant list. Every field then falls back to what the
    // message itself carries.
    val sender = viewModel.roomData.participants.find { it.matrixUserId == messageWrapper.senderMatrixId }
    val contact = sender?.contactDTO
    // A selection with no message is dropped, as are other actions. An empty contact image URI
    // falls back to the participant's avatar. The presence icon is 0 without a contact. The name
    // is shown only on the first message of a run, and only when showName is set.
    ReceivedMessageRow(
        viewModel = viewModel,
        animateRow = highlight,
        message = messageWrapper,
        onMessageAction = { action ->
            if (action is MessageAction.SelectMessage) action.message?.let(onMessageAction)
        },
        onReactionOptionSelected = { reaction -> reaction?.let(onReactionSelectCallback) },
        onAddReactionClick = onAddReactionClick,
        isLastReceivedMessage = isStartOfGroup,
        avatarUrl = contact?.getImageUri()?.takeIf { it.isNotEmpty() } ?: sender?.avatarUrl,
        presenceIconRes = contact?.let { ChatUtil.getPresenceIconRes(it) } ?: 0,
        showSenderName = showName && isStartOfGroup,
        senderName = contact?.getDisplayName() ?: sender?.displayName ?: messageWrapper.senderName,
        scrollToReplyItem = scrollToMessage,
        isMessageEdited = hasBeenEdited,
        onEmojiClick = onMessageDoubleTap
    )
}
