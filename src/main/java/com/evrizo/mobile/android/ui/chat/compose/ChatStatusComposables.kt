package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.evrizo.mobile.android.chat.data.MessageStatus
import com.evrizo.mobile.android.cloudberry.R
import theme.BubbleTint
import theme.FailedToSendTextColor

/**
 * Calls [onEvent] for each lifecycle event of the screen's owner while this is composed; the
 * observer is removed when it leaves the composition or the owner changes.
 */
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    val eventHandler by rememberUpdatedState(onEvent)
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(lifecycleOwner) {
        val lifecycle = lifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { owner, event -> eventHandler(owner, event) }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}

/**
 * The delivery state of a sent message: a clock while pending, one tick when delivered, two
 * coloured ticks when read, a warning sign when it failed; NONE draws nothing.
 */
@Composable
fun MessageStatusIcon(status: MessageStatus, modifier: Modifier = Modifier) {
    val dimmed = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
    val (icon, tint) = when (status) {
        MessageStatus.NONE -> return
        MessageStatus.PENDING -> Icons.Outlined.Schedule to dimmed
        MessageStatus.DELIVERED -> Icons.Filled.Done to dimmed
        MessageStatus.READ -> Icons.Filled.DoneAll to BubbleTint
        MessageStatus.ERROR -> Icons.Filled.ErrorOutline to FailedToSendTextColor
    }
    Icon(
        imageVector = icon,
        contentDescription = status.name,
        tint = tint,
        modifier = modifier
            .padding(end = 2.dp)
            .size(14.dp)
    )
}

/** The small "Edited" mark under a message that was changed after it was sent. */
@Composable
fun MessageEditedLabel(isEdited: Boolean, modifier: Modifier = Modifier) {
    if (!isEdited) return
    Text(
        text = stringResource(R.string.edited),
        modifier = modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium),
        fontSize = 11.sp,
        fontStyle = FontStyle.Italic
    )
}
