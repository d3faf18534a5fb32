/*
 * Wraps another painter and hands its drawing to a caller-supplied callback, along with the alpha
 * and color filter that Compose applies. Each accepted change rebuilds the immutable draw info, so
 * the callback always receives the latest stored values.
 */
package com.evrizo.mobile.android.chat.util

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

internal class ForwardingDrawPainter(
  private val painter: Painter,

  private var alpha: Float,

  private var colorFilter:  ColorFilter?,

  private val onDraw:  (DrawScope, ForwardingDrawInfo) -> Unit,
) : Painter() {

  private var drawInfo: ForwardingDrawInfo = createDrawInfo()

  private fun createDrawInfo(): ForwardingDrawInfo {
    return ForwardingDrawInfo(
      painter = painter,
      alpha = alpha,
      colorFilter = colorFilter
    )
  }

  /**
   * Returning true tells Compose that this painter handles alpha itself. An alpha of 1.0 leaves
   * the stored value as it is.
   */
  override fun applyAlpha(alpha: Float): Boolean {
    if (alpha != 1.0f) {
      this.alpha = alpha
      this.drawInfo = createDrawInfo()
    }
    return true
  }

  override fun applyColorFilter(colorFilter:  ColorFilter?): Boolean {

    if (colorFilter != null) {
      this.colorFilter = colorFilter
      this.drawInfo = createDrawInfo()
    }
    return true
  }

  override val intrinsicSize: Size
    get() = painter.intrinsicSize

  override fun DrawScope.onDraw() {
    onDraw.invoke(this, drawInfo)
  }
}
