/*
 * Builds the leading, center and trailing slots of the chat screen's app bar from a
 * ChatAppBarModel and optional callbacks. The center slot shows an optional icon, then a one-line
 * title, then a subtitle only when the subtitle is non-empty. The back, details and phone buttons
 * each keep their own remembered last-tap time and ignore taps that come within one second of the
 * previous tap. Buttons whose callback is null are not drawn.
 */
package com.evrizo.mobile.android.ui.chat.ui

import android.os.SystemClock
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.chat.model.ChatAppBarModel
import imaging.iconImage

@Composable
fun ChatViewCenterContent(
    chatAppBarModel: ChatAppBarModel,
    modifier: Modifier = Modifier
) {
    // IntrinsicSize.Max sizes the row to its tallest child's maximum intrinsic height, so the icon
    // and the text column share one height and centre against each other.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Show icon if available
        chatAppBarModel.icon?.let { iconRes ->
            Icon(
                iconImage(iconRes),
                contentDescription = "",
                modifier = Modifier.padding(horizontal = 8.dp),
                tint = Color.White
            )
        }
        Column(
            modifier = Modifier
                .height(IntrinsicSize.Max),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = chatAppBarModel.title,
                color = colorResource(id = R.color.actionbar_text_color),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.h6
            )
            // With an empty subtitle only the title is drawn, and the column centres it alone.
            if (chatAppBarModel.subtitle.isNotEmpty()) {
                Text(
                    text = chatAppBarModel.subtitle,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(
                        color = colorResource(id = R.color.actionbar_text_color),
                        fontSize = 14.sp
                    )
                )
            }
        }
    }
}

/**
 * A null onClick draws nothing, so the leading slot stays empty.
 */
@Composable
fun ChatViewLeadingContent(onClick: (() -> Unit)?) {
    onClick?.let {
        val clickTime = remember { mutableLongStateOf(0L) }

        // The stored time is updated on every tap, including ignored ones, so repeated tapping
        // keeps pushing the window forward. Taps at 5000, 5600 and 6700 ms run, are ignored (600
        // ms gap) and run (1100 ms gap). The check is strict, so a gap of exactly 1000 ms is
        // ignored. The start value of 0 lets the first tap through once uptime is past one second.
        val onClickListener = {
            val currentTime = SystemClock.uptimeMillis()
            if (currentTime - clickTime.longValue > 1000L) {
                onClick()
            }
            clickTime.longValue = currentTime
        }

        IconButton(onClick = onClickListener) {
            Icon(
                imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                contentDescription = "Arrow icon",
                tint = Color.White
            )
        }
    }
}

/**
 * No Row is created here, so placement follows the caller's layout scope. Each button needs both
 * its flag set and a non-null callback, and details is emitted before phone.
 */
@Composable
fun ChatViewTrailingContent(
    showCallOption: Boolean,
    showDetailOption: Boolean,
    onDetailsClick: (() -> Unit)?,
    onCallClick: (() -> Unit)?
) {
    if (showDetailOption && onDetailsClick != null) {
        DetailsIcon(onClick = onDetailsClick)
    }

    if (showCallOption && onCallClick != null) {
        PhoneIcon(onClick = onCallClick)
    }
}

@Composable
private fun DetailsIcon(onClick: () -> Unit) {
    // The timestamp is stored in composition state, so it resets to 0 if this button leaves
    // composition and later returns.
    val clickTime = remember { mutableLongStateOf(0L) }

    // This follows the same one-second rule as the back button, with its own timestamp, so taps on
    // the phone button do not affect it.
    val onClickListener = {
        val currentTime = SystemClock.uptimeMillis()
        if (currentTime - clickTime.longValue > 1000L) {
            onClick()
        }
        clickTime.longValue = currentTime
    }

    IconButton(onClick = onClickListener) {
        Icon(
            painter = painterResource(R.drawable.details_ic),
            contentDescription = "Details icon",
            tint = Color.White
        )
    }
}

@Composable
private fun PhoneIcon(onClick: () -> Unit) {
    val clickTime = remember { mutableLongStateOf(0L) }

    // This keeps a separate one-second window from the details button, so tapping details just
    // before phone still lets the phone tap through.
    val onClickListener = {
        val currentTime = SystemClock.uptimeMillis()
        if (currentTime - clickTime.longValue > 1000L) {
            onClick()
        }
        clickTime.longValue = currentTime
    }

    IconButton(onClick = onClickListener) {
        Icon(
            painter = painterResource(R.drawable.phone_ic),
            contentDescription = "Phone icon",
            tint = Color.White
        )
    }
}
