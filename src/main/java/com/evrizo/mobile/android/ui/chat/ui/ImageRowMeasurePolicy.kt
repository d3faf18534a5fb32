/*
 * Lays out children in one horizontal row. Each child is measured with no minimum width. The row
 * is as wide as the children's widths added together, capped at the maximum width, and as tall as
 * its tallest child. Children are placed left to right, except one with the layout id "image",
 * which is pinned to the right edge.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize

internal object ImageRowMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        println("QuoteImageRow() Layout measurables: ${measurables.size}, constraints: ${constraints.toString()}")
        // Stays -1 when no child has the "image" id, so every child is placed in sequence; if
        // several have it, the last one wins.
        var imageIndex = -1
        val content =
            measurables.mapIndexed { index, measurable ->
                if (measurable.layoutId == "image") {
                    imageIndex = index
                }
                measurable.measure(
                    // Measure each child without a minimum width
                    constraints = constraints.copy(minWidth = 0)
                )
            }

        // Children side by side: widths add up, the tallest child sets the height
        var size = IntSize.Zero
        content.forEach {
            val width = size.width + it.width
            val height = maxOf(size.height, it.height)
            size = IntSize(width, height)
        }
        // For example, widths 100 and 60 with maxWidth 140 add up to 160, which is clamped to 140.
        // A trailing image child is then placed at x = 80.
        val layoutWidth = size.width.coerceAtMost(constraints.maxWidth)

        return layout(layoutWidth, size.height) {
            var leftOffset = 0
            content.forEachIndexed { index, placeable ->
                if (index != imageIndex) {
                    placeable.place(leftOffset, 0)
                    leftOffset += placeable.width
                } else {
                    // The "image" child sits at the right end
                    placeable.place(layoutWidth - placeable.width, 0)
                }
            }
        }
    }
}
