/*
 * Shows a message's time in a row, with a status icon before it unless the status is NONE, and
 * draws the time at 12sp under medium content alpha.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.evrizo.mobile.android.chat.data.MessageStatus
import com.evrizo.mobile.android.ui.chat.compose.MessageStatusIcon

@Composable
fun MessageTimeText(
    modifier: Modifier = Modifier,
    messageTime: String,
    messageStatus: MessageStatus,
    color: Color = Color.Unspecified,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (messageStatus != MessageStatus.NONE) {
            MessageStatusIcon(messageStatus)
        }
        // With the default Color.Unspecified, Material Text takes the content color at this medium
        // alpha; an explicit color is drawn as given and is not dimmed, and the status icon sits
        // outside this provider.
        CompositionLocalProvider(
            LocalContentAlpha provides ContentAlpha.medium,
        ) {
            Text(
                text = messageTime,
                color = color,
                fontSize = 12.sp,
            )
        }
    }
}
