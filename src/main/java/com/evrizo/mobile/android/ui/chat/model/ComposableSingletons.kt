package com.evrizo.mobile.android.ui.chat.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Holds composable lambdas that capture nothing, so one instance is reused
 * instead of being recreated on every recomposition.
 */
internal object ComposableSingletons {
    /**
     * Ignores its String argument and emits nothing.
     */
    val emptyTextContent: @Composable (String) -> Unit = { }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    private val iconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = null,
            tint = Color.LightGray
        )
    }
}
