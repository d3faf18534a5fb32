/*
 * Wraps a fixed 1.dp border of one color and shape as a reusable function that adds it to any
 * Modifier chain.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

internal class BorderModifier(
    private val color: Color,
    private val shape: Shape
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        return modifier.border(1.dp, color, shape)
    }
}
