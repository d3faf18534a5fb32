/*
 * Shows the given label as a plain Text. Invoking the object simply forwards to drawLabel.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class ItemEditTextLabel(private val label: String) {
    @Composable
    fun drawLabel() {
        Text(text = label)
    }

    @Composable
    operator fun invoke() = drawLabel()
}
