/*
 * Counterpart to the bottom-padding object: a stateless transform that appends top padding to any
 * Modifier passed in.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Adds 24dp of top padding.
 */
internal object TopPaddingModifier : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier = modifier.padding(top = 24.dp)
}
