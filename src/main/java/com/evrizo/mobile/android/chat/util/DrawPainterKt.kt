package com.evrizo.mobile.android.chat.util

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope

// Default draw action: draws the painter over the whole draw scope
private val drawAction: (DrawScope, ForwardingDrawInfo) -> Unit = { drawScope, drawInfo ->
    drawScope.drawPainterInfo(drawInfo)
}

private fun DrawScope.drawPainterInfo(drawInfo: ForwardingDrawInfo) {
    with(drawInfo) {
        with(painter) { this@drawPainterInfo.draw(this@drawPainterInfo.size, alpha, colorFilter) }
    }
}

/**
 * Defaults are alpha 1, no colorFilter, and an onDraw that hands alpha and filter to the painter's
 * draw over the scope's size.
 */
fun drawWithFilter(
    painter: Painter,
    alpha: Float = 1.0f,
    colorFilter: ColorFilter? = null,
    onDraw: (DrawScope, ForwardingDrawInfo) -> Unit = drawAction
): Painter = ForwardingDrawPainter(painter, alpha, colorFilter, onDraw)
