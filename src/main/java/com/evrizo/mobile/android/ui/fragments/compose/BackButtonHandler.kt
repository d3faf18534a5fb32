/*
 * Wraps a back callback as a composable lambda that draws an icon button and runs the callback on
 * every click.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

internal class BackButtonHandler(
    private val onBack: ()->Unit
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        IconButton(
            onClick = { onBack() },
            content = ProfileComposableSingletons.accentIconAltLambda
        )
    }
}
