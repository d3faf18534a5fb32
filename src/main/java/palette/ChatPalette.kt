/*
 * Fixed colours for the participant list in light and dark theme, with the divider colours taken
 * from the app theme.
 */
package palette

import androidx.compose.ui.graphics.Color
import theme.DividerDarkColor
import theme.DividerLightColor

// List colours of the participant screens.

val ListBackgroundLight = Color(0xFFFFFFFF)
val ListBackgroundDark = Color(0xFF1E2124)
val DividerLight = DividerLightColor
val DividerDark = DividerDarkColor
val DeleteActionBackground = Color(0xFFD32F2F)
val DarkMenuBackground = Color(0xFF2C2F33)
