/*
 * Scales the modified content down while it is pressed and sends clicks through debouncedClick. A
 * single interaction source feeds both the pressed-state transition and clickable, so the bounce
 * follows the same presses that trigger the click.
 */
package com.evrizo.mobile.android.ui.chat.common.extension

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.bouncingClickable(
    onClick: () -> Unit,
    debounceMs: Long = 0L,
    indication: Indication? = null
): Modifier = composed {
    // Remembered so press state survives recomposition; it must be the same instance passed to
    // clickable below, or isPressed would never change.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    val transition = updateTransition(
        targetState = isPressed,
        label = "BouncingClickableTransition"
    )

    // Shrinks the content while it is pressed.
    val scale by transition.animateFloat(
        label = "BouncingClickableScaleFactorTransition",
        targetValueByState = { if (it) 0.6f else 1f }
    )

    // With indication null by default, the scale animation is the only feedback for a press.
    this
        .graphicsLayer {
            scaleX = scale
            scaleY = scale
        }
        .clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = debouncedClick(debounceMs, onClick)
        )
}
