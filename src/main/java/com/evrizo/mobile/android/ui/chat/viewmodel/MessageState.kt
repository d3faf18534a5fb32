/*
 * Models a chat message's selection state and the action taken on it, with each state saying
 * whether its transition animates.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import com.evrizo.mobile.android.chat.data.MessageWrapper

sealed class MessageState constructor(val isAnimated: Boolean) {
    data object Idle : MessageState(false)

    /**
     * Selected is the only state whose isAnimated can be true, copied from its animated parameter.
     */
    data class Selected constructor(
        val message: MessageWrapper?,
        val animated: Boolean = false,
        val isEmojiPickerVisible: Boolean = false,
    ) : MessageState(
        animated,
    )

    data class PerformedAction constructor(val message: MessageWrapper?, val action: MessageActionType) :
            MessageState(isAnimated = false)

    data class Dismissed(val message: MessageWrapper?) : MessageState(isAnimated = false)

    enum class MessageActionType {
        None,
        Forward,
        Reply,
        Copy,
        Delete,
        Edit,
        Reaction,
    }
}
