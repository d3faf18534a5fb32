package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

/**
 * Works the same way as resetSwipeOffset: a 300 ms tween back to zero.
 */
internal suspend fun resetSwipeOffsetAlt(
    swipeOffsetX: Animatable<Float, *>
) {
    // Reset the horizontal offset to zero with a smooth animation
    swipeOffsetX.animateTo(
        targetValue = 0f,
        animationSpec = tween(durationMillis = 300)
    )
}
