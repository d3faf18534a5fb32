/*
 * Closed set of message actions, select or dismiss, each carrying a message that may be null.
 */
package com.evrizo.mobile.android.ui.chat.ui

import com.evrizo.mobile.android.chat.data.MessageWrapper

sealed interface MessageAction {
    data class SelectMessage(val message: MessageWrapper?) : MessageAction

    data class DismissMessage(val message: MessageWrapper?) : MessageAction
}
