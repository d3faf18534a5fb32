package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

/**
 * Resets the swipe offset back to zero.
 */
internal suspend fun resetSwipeOffset(
    swipeOffsetX: Animatable<Float, *>
) {
    // Suspends for about 300 ms. A later animateTo or snapTo on the same Animatable cancels it.
    swipeOffsetX.animateTo(
        0f,
        animationSpec = tween(durationMillis = 300)
    )
}
