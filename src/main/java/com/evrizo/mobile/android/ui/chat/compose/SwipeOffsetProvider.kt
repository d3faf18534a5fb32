package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

/**
 * Supplies the horizontal offset for swipe gestures.
 */
internal class SwipeOffsetProvider(
    private val offsetX: Animatable<Float, AnimationVector1D>
) : (Density) -> IntOffset {
    /**
     * Calculates the offset in pixels for swipe animation.
     */
    fun calculateOffset(density: Density): IntOffset =
        IntOffset(offsetX.value.toInt(), 0)

    /**
     * Density is ignored and the value is raw pixels. toInt truncates toward zero, so 12.7f gives
     * x=12, and y is always 0.
     */
    override fun invoke(density: Density): IntOffset = calculateOffset(density)
}
