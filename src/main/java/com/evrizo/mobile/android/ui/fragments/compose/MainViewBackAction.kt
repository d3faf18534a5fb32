/*
 * Draws a navigation icon button whose tap runs the onBack callback through runAction. The icon
 * itself comes from a shared composable lambda.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

internal class MainViewBackAction(private val onBack: () -> Unit) {

    private fun runAction(action: () -> Unit) {
        action()
    }

    @Composable
    fun drawNavIcon() {
        IconButton(
            onClick = {
                runAction(onBack)
            },
            content = ProfileComposableSingletons.accentIconLambda
        )
    }

    @Composable
    operator fun invoke() = drawNavIcon()
}
