/*
 * Wraps ProfileView as a screen body. The view model and all four navigation callbacks pass
 * straight through, and the insets supplied by the enclosing layout are applied here.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evrizo.mobile.android.ui.viewmodels.ProfileViewViewModel

internal class MainViewContent(
    private val model: ProfileViewViewModel,
    private val openCropView: () -> Unit,
    private val openCamera: () -> Unit,
    private val openRoleView: (name: String) -> Unit,
    private val openProfileItemEditView: (itemId: String, label: String, value: String, isNoteToChange: Boolean) -> Unit,
    private val insets: PaddingValues,
) {
    @Composable
    fun drawContent() {
        // consumeWindowInsets comes before padding so that inset-aware children inside ProfileView
        // do not pad again for the insets already applied.
        ProfileView(
            viewModel = model,
            openCropView = openCropView,
            openCamera = openCamera,
            openRoleView = openRoleView,
            openProfileItemEditView = openProfileItemEditView,
            modifier = Modifier.consumeWindowInsets(insets).padding(insets)
        )
    }

    @Composable
    operator fun invoke() = drawContent()
}
