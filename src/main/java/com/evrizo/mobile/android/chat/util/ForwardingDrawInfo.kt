/*
 * Holds the painter, alpha and color filter handed to a forwarding draw callback.
 */
package com.evrizo.mobile.android.chat.util

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter

data class ForwardingDrawInfo(
  val painter: Painter,

  val alpha: Float,

  val colorFilter:  ColorFilter?,
)
