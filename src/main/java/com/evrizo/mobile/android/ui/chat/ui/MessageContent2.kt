package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import com.evrizo.mobile.android.chat.data.MessageWrapper

/**
 * Renders only the message's formatted time and status, placed by the caller's modifier.
 */
internal class MessageContent2(
    private val message: MessageWrapper
) {
    @Composable
    fun Content(modifier: Modifier) {
        MessageTimeText(
            modifier,
            message.formattedTime,
            message.messageStatus
        )
    }
}
