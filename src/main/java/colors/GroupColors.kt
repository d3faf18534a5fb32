/*
 * Light and dark pairs of dialog and divider colours, the dividers reusing the theme's own, plus
 * the leave-group red.
 */
package colors

import androidx.compose.ui.graphics.Color
import theme.DividerDarkColor
import theme.DividerLightColor

// Colours of the group details screen.

val DialogBackgroundLight = Color(0xFFFFFFFF)
val DialogBackgroundDark = Color(0xFF2C2F33)
val DividerColorLight = DividerLightColor
val DividerColorDark = DividerDarkColor
val leaveGroupTextColor = Color(0xFFD32F2F)
