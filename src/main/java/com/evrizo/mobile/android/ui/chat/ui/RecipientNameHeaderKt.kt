/*
 * Draws a recipient's name as one medium-weight line that ends in an ellipsis when it is too long.
 * When onClick is given, tapping the row passes the name back; when it is null, the row is not
 * clickable.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RecipientNameHeader(
    modifier: Modifier = Modifier,
    name: String,
    onClick: ((String) -> Unit)? = null
) {
    // The offset shifts drawing 6dp down without changing the space the row takes in layout, so
    // the text can overlap whatever sits below it.
    Row(
        modifier = modifier.offset(y = 6.dp)
            .then(if (onClick != null) Modifier.clickable { onClick(name) } else Modifier),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = name,
            modifier = Modifier.padding(
                top = 8.dp,
                bottom = 2.dp,
                end = 20.dp
            ),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
