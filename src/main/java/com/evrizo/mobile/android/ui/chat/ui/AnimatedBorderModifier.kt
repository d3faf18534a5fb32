/*
 * Applies a 2.dp border in the given color and shape, with its alpha read from the state each time
 * the function is applied.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.foundation.border
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

internal class AnimatedBorderModifier(
    private val color: Color,
    private val shape: Shape,
    private val alpha: State<Float>
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        // The alpha is read at call time, so a call during composition re-runs as the alpha state
        // changes.
        return modifier.border(2.dp, color.copy(alpha = alpha.value), shape)
    }
}
