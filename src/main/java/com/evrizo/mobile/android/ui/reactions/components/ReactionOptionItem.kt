/*
 * Draws one reaction option and picks one of two renderings depending on whether the current user
 * added the reaction. Both paths run under a density override with a font scale of 1. Unselected
 * reactions go through EmojiView. Selected ones are painted on a Canvas as a theme-colored circle,
 * with the emoji text measured by Compose and centered over it.
 */
package com.evrizo.mobile.android.ui.reactions.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import emojis.ReactionItem
import theme.SelectedEmojiBackgroundDark
import theme.SelectedEmojiBackgroundLight

@Composable
fun ReactionOptionItem(
    reactionOption: ReactionItem,
    modifier: Modifier = Modifier
) {
    // Ignore the system font scale so the emoji keeps a fixed size
    CompositionLocalProvider(
        LocalDensity provides Density(
            LocalDensity.current.density,
            fontScale = 1f
        )
    ) {
        // addedByMe selects the highlighted rendering, and the light or dark theme decides the
        // circle's color, which is passed in as textColor.
        if (reactionOption.addedByMe) {
            SelectedEmoji(
                style = TextStyle(
                    // Forced emoji size is 24.sp
                    fontSize = 24.sp
                ),
                textColor = if (MaterialTheme.colors.isLight) SelectedEmojiBackgroundLight
                else SelectedEmojiBackgroundDark,
                reactionOption = reactionOption,
                modifier = modifier
            )
        } else {
            EmojiView(reactionOption.key, 24f, modifier)
        }
    }
}

@Composable
fun SelectedEmoji(
    style: TextStyle,
    textColor: Color,
    reactionOption: ReactionItem,
    modifier: Modifier = Modifier
) {
    val textMeasurer = rememberTextMeasurer()
    // The measured layout is cached per emoji key, and only its size is used below to center the
    // text. drawText measures the text again for the actual drawing.
    val textLayout = remember(reactionOption.key) {
        textMeasurer.measure(
            text = reactionOption.key,
            style = style
        )
    }

    Canvas(modifier = modifier.fillMaxSize()) {
        val cx = center.x
        val cy = center.y
        // The radius is in canvas pixels, so the circle's size on screen does not scale with
        // display density.
        drawCircle(
            color = textColor,
            radius = 52f,
            center = Offset(cx, cy)
        )

        val textWidth = textLayout.size.width
        val textHeight = textLayout.size.height
        // The width is an Int, so halving it uses integer division: with a center x of 60 and a
        // width of 63, textX is 60 - 31 = 29.
        val textX = cx - textWidth / 2
        val textY = cy - textHeight / 2
        drawText(
            textMeasurer = textMeasurer,
            text = reactionOption.key,
            topLeft = Offset(textX, textY),
            style = style
        )
    }
}
