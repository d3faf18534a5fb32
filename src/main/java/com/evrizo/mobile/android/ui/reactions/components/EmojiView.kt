/*
 * Renders an emoji string through an Android text view hosted in Compose, so the glyph is drawn by
 * the platform's own text rendering. EmojiView converts its dp size to pixels. The factory builds
 * the view once with black, centered text, and the update block rewrites the text and text size on
 * each recomposition. ReactionImage reuses EmojiView at a fixed 24 dp.
 */
package com.evrizo.mobile.android.ui.reactions.components

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun EmojiView(
    emoji: String,
    size: Float,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Only density, not font scale, enters this conversion, so 24 dp at density 2.0 gives 48 px.
    val sizePx = with(density) { size.dp.toPx() }

    AndroidView(
        factory = { ctx -> createEmojiTextView(context, emoji, ctx) },
        modifier = modifier,
        update = { view ->
            updateEmojiTextView(
                text = emoji,
                size = sizePx,
                context = context,
                textView = view
            )
        }
    )
}

// Function for creating a new TextView
private fun createEmojiTextView(
    context: Context,
    text: String,
    ctx: Context
): AppCompatTextView {
    return AppCompatTextView(context).apply {
        setTextColor(
            Color.Black.toArgb()
        )
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        this.text = text
    }
}

// The size arrives in pixels; the TextView expects scaled pixels
private fun updateEmojiTextView(
    text: String,
    size: Float,
    context: Context,
    textView: AppCompatTextView
) {
    textView.text = text
    // Dividing by scaledDensity cancels the font scale the view applies later, so the emoji
    // follows dp rather than the user's font setting. At density 2.0 and font scale 1.3, 48 px
    // becomes about 18.46 sp, which renders back to 48 px.
    textView.textSize = size / context.resources.displayMetrics.scaledDensity
}

/**
 * A reaction in the options menu: its emoji key drawn by EmojiView at 24 dp inside the caller's
 * modifier.
 */
@Composable
fun ReactionImage(modifier: Modifier = Modifier, reaction: emojis.ReactionItem) {
    EmojiView(reaction.key, 24f, modifier)
}
