/*
 * Wraps a click callback as a composable that draws an IconButton with the shared first themed
 * icon and forwards each click to that callback.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

private class EditableIconLambda(
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    private fun renderIconButton() {
        IconButton(onClick = { onClick() }, content = ProfileComposableSingletons.themedIconALambda)
    }

    @Composable
    override fun invoke() = renderIconButton()
}
