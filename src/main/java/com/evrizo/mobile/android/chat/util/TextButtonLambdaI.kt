package com.evrizo.mobile.android.chat.util

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.evrizo.mobile.android.cloudberry.R

/**
 * Same as TextButtonLambda, for another button of the dialog; change the text call in both
 * together.
 */
class TextButtonLambdaI(private val text: String) {
    @Composable
    operator fun invoke(scope: RowScope) {
        drawTextButton(scope)
    }

    // The dialog button's label, in the accent colour.
    @Composable
    private fun drawTextButton(scope: RowScope) {
        Text(
            text,
            color = colorResource(R.color.accent_color)
        )
    }
}
