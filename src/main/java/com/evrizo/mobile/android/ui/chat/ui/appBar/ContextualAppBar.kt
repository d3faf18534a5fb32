/*
 * Draws a full-width bar with an optional close button at the start, a flexible spacer, and one
 * icon button per AppBarAction at the end. A visibility flag flips to true once after first
 * composition and sets the target of a 300 ms float animation from -90 to 0. Each action button
 * keeps its own last-click time so that quick repeat taps are dropped.
 */
package com.evrizo.mobile.android.ui.chat.ui.appBar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import android.os.SystemClock
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.evrizo.mobile.android.ui.chat.model.AppBarAction

@Composable
fun ContextualAppBar(
    actions: List<AppBarAction>,
    contentPadding: PaddingValues,
    onBack: (() -> Unit)? = null
) {
    var isVisible by remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once when the bar enters composition, so the flag changes after the
    // first frame.
    LaunchedEffect(Unit) {
        // Trigger the animation when the content is first composed
        isVisible = true
    }

    animateFloatAsState(
        targetValue = if (isVisible) 0f else -90f,
        animationSpec = tween(300),
        label = "",
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically

    ) {
        if (onBack != null) {
            IconButton(onClick = onBack) {
                Icon(
                    imageVector = Icons.Outlined.Close,
                    contentDescription = ""
                )
            }
        }

        // Weight 1 takes all leftover width, so the actions stay at the end even without a close
        // button.
        Spacer(
            modifier = Modifier.weight(1f)
        )

        for (action in actions) {
            // Ignores clicks that follow the previous one within a second
            val lastClickTime = remember { mutableLongStateOf(0L) }
            IconButton(
                onClick = {
                    val currentTime = SystemClock.uptimeMillis()
                    if (currentTime - lastClickTime.longValue > 1000) {
                        action.onClick()
                    }
                    lastClickTime.longValue = currentTime
                },
            ) {
                Icon(
                    imageVector = action.icon,
                    contentDescription = action.contentDescription
                )
            }
        }
    }
}
