package com.evrizo.mobile.android.ui.chat.ui

import com.evrizo.mobile.android.chat.data.MessageWrapper

/** What the conversation screen reports to its view model. */
sealed class ChatUiEvent {
    /** A message was selected (long press), or the selection was cleared (null). */
    data class MessageSelected(val message: MessageWrapper?) : ChatUiEvent()
}
