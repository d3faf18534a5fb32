package com.evrizo.mobile.android.ui

import android.icu.text.BreakIterator

/** Emoji-only messages, which the chat rows draw larger and without a bubble. */
object EmojiUtils {

    /**
     * The number of emoji in [text] when it holds nothing else (spaces aside), or 0 when it holds
     * anything else or nothing. A flag, a skin tone or a joined sequence counts as one emoji.
     */
    fun getEmojiCount(text: String): Int {
        val iterator = BreakIterator.getCharacterInstance()
        iterator.setText(text)
        var count = 0
        var start = iterator.first()
        var end = iterator.next()
        while (end != BreakIterator.DONE) {
            val cluster = text.substring(start, end)
            if (cluster.isNotBlank()) {
                if (!isEmoji(cluster)) return 0
                count++
            }
            start = end
            end = iterator.next()
        }
        return count
    }

    private fun isEmoji(cluster: String): Boolean {
        val codePoint = cluster.codePointAt(0)
        // Symbols such as pictographs, regional indicators (flags) and keycaps (digit + U+FE0F +
        // U+20E3).
        return Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt() ||
            codePoint in 0x1F1E6..0x1F1FF ||
            cluster.contains('\u20E3')
    }
}
