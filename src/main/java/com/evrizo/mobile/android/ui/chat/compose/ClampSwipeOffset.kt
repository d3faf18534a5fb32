package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.animation.core.Animatable

/**
 * Clamps the new swipe offset within the valid range and updates the animation.
 */
internal suspend fun clampSwipeOffset(
    swipeOffsetX: Animatable<Float, *>,
    newOffset: Float,
    maxSwipeDistance: Float
) {
    // With a max of 120f, -30f snaps to 0f and 150f to 120f. A negative max makes coerceIn throw.
    swipeOffsetX.snapTo(
        newOffset.coerceIn(0f, maxSwipeDistance)
    )
}
