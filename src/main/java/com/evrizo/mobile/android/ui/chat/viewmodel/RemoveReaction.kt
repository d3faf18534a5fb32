/*
 * Undoes the chosen reaction on the message's timeline event, then returns the message state to
 * Idle.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import com.evrizo.mobile.android.chat.data.MessageWrapper
import emojis.ReactionItem

suspend fun ChatViewViewModel.removeReaction(message: MessageWrapper, reactionOption: ReactionItem) {
        message.timelineEvent?.let {
                undoReaction(
                        targetEventId = it.eventId,
                        reaction = reactionOption.key,
                )
        }
        // The reset also runs when the message has no timeline event and nothing was undone.
        mutableMessageState.value = MessageState.Idle
}
