/*
 * Fixed colour constants for the chat screens and three composable accessors. The divider pair
 * returns its constants as they are; only deleteTextColor reads the current MaterialTheme, taking
 * its error colour, so it needs a composition under that theme.
 */
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The chat screens' colours; a pair named Light/Dark is picked by MaterialTheme.colors.isLight.

val BubbleTint = Color(0xFF2E7DD7)
val CaptionBackground = Color(0xFFF2F4F7)
val FileBackgroundTint = Color(0xFF5F6B7A)
val IncomingQuoteColor = Color(0xFF8A94A3)
val QuoteAccentColor = Color(0xFF2E7DD7)
val QuotedMessageColor = Color(0xFF6B7480)
val FailedToSendTextColor = Color(0xFFD32F2F)

val ReceivedBubbleLight = Color(0xFFFFFFFF)
val ReceivedBubbleDark = Color(0xFF2C2F33)

val InputBackgroundLight = Color(0xFFFFFFFF)
val InputBackgroundDark = Color(0xFF24272B)
val InputBorderLight = Color(0xFFD5D9DE)
val InputBorderDark = Color(0xFF3A3F45)

/**
 * DividerDarkColor has the same value as InputBorderDark and ScrollFabDarkColor but is a separate
 * constant, so changing one leaves the others as they are.
 */
val DividerLightColor = Color(0xFFE3E6EA)
val DividerDarkColor = Color(0xFF3A3F45)

val ScrollFabLightColor = Color(0xFFFFFFFF)
val ScrollFabDarkColor = Color(0xFF3A3F45)

// Reactions (emoji chips, emoji sheet)
val BackgroundDark = Color(0xFF1E2124)
val HighlightLight = Color(0xFFD6E6FA)
/**
 * Same value as SelectedEmojiBackgroundDark, kept apart in the same way.
 */
val HighlightDark = Color(0xFF35506F)
val SelectedEmojiBackgroundLight = Color(0xFFE3EEFB)
val SelectedEmojiBackgroundDark = Color(0xFF35506F)
val LightTabBackground = Color(0xFFFFFFFF)
val DarkTabBackground = Color(0xFF24272B)

@Composable
fun dividerColorLight(): Color = DividerLightColor

@Composable
fun dividerColorDark(): Color = DividerDarkColor

object AppColors {
    /** The text of a destructive action (delete), in the theme's error colour. */
    @Composable
    fun deleteTextColor(): Color = MaterialTheme.colors.error
}
