/*
 * Wraps a fixed string as a composable that draws it as Text, colored from the action bar text
 * color resource each time it is invoked.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.evrizo.mobile.android.cloudberry.R

private class EditableTextLambda(
    private val text: String,
) : @Composable () -> Unit {
    @Composable
    private fun renderText() {
        Text(text, color = colorResource(R.color.actionbar_text_color))
    }

    @Composable
    override fun invoke() = renderText()
}
