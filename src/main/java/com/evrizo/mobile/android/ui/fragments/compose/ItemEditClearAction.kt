/*
 * Draws a tappable clear icon tinted with the accent colour, but only while the label is
 * non-empty. Tapping it runs the caller's onClear callback.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.evrizo.mobile.android.cloudberry.R

internal class ItemEditClearAction(private val label: String, private val onClear: () -> Unit) {

    @Composable
    fun drawClearIcon() {
        // An empty label leaves nothing to clear, so no icon is composed at all.
        if (label.isNotEmpty()) {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "clear text",
                modifier = Modifier.clickable(onClick = onClear),
                tint = colorResource(id = R.color.accent_color)
            )
        }
    }

    @Composable
    operator fun invoke() = drawClearIcon()
}
