/*
 * Holds one message wrapper; composing Content shows only that message's formatted time and
 * status, placed by the caller's modifier.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evrizo.mobile.android.chat.data.MessageWrapper

internal class MessageBody(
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
