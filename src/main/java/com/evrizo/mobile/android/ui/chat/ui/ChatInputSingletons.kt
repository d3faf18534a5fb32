package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate

/**
 * Composable lambdas used by the chat input.
 */
internal object ChatInputSingletons {
    /** Icon without a content description. */
    val actionIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.Send, contentDescription = null)
    }

    /** Emoji icon. */
    private val emojiIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.EmojiEmotions, contentDescription = "emoji")
    }

    /** Attachment icon, rotated by -45 degrees. */
    private val attachIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.AttachFile,
            contentDescription = "attach",
            modifier = Modifier.rotate(-45f)
        )
    }

    /** Camera icon. */
    val cameraIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.CameraAlt, contentDescription = "camera")
    }

    /** Circular camera button with an unbounded ripple; its click does nothing. */
    private val cameraButton: @Composable AnimatedVisibilityScope.() -> Unit = {
        IndicatingIconButton(
            onClick = {},
            modifier = Modifier.then(Modifier.size(InputBarHeight)),
            indication = ripple(bounded = false, radius = InputBarHeight / 2),
            content = cameraIcon
        )
    }

    /** Camera icon. */
    private val cameraIconSecondary: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.CameraAlt, contentDescription = "camera")
    }
}
