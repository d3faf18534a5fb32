/*
 * Immutable data for a quoted message: its text or image, author, id, color, and tap and
 * long-press callbacks that default to doing nothing.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

data class QuotedMessageDetails(
    val authorName: String = "You",
    val quotedMessage: String? = null,
    val quotedImage: String? = null,
    val messageId: String,
    val color: Color,
    val onClickEvent: () -> Unit = {},
    val onLongPress: (Offset) -> Unit = {},
    val isImage: Boolean? = null,
)
