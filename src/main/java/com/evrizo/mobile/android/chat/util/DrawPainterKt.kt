package com.evrizo.mobile.android.chat.util

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.u1_2
import d0.f_2

// Default draw action: draws the painter over the whole draw scope
private val drawAction: (f_2, ForwardingDrawInfo) -> Unit = { drawScope, drawInfo ->
    drawScope.drawPainterInfo(drawInfo)
}

private fun f_2.drawPainterInfo(drawInfo: ForwardingDrawInfo) {
    with(drawInfo) {
        painter.j(this@drawPainterInfo, this@drawPainterInfo.a(), alpha, colorFilter)
    }
}

/**
 * Defaults are alpha 1, no colorFilter, and an onDraw that hands alpha and filter to painter.j
 * with the scope's a().
 */
fun drawWithFilter(
    painter: Painter,
    alpha: Float = 1.0f,
    colorFilter: u1_2? = null,
    onDraw: (f_2, ForwardingDrawInfo) -> Unit = drawAction
): Painter = ForwardingDrawPainter(painter, alpha, colorFilter, onDraw)
