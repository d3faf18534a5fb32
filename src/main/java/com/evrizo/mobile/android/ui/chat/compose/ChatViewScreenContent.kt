/*
 * Adapts the main chat screen to a composable lambda that forwards the view model and callbacks to
 * showChatView, passing onSheetHide as selectWrapper and clearSelectedWrapper as
 * resetSelectedWrapper.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.runtime.Composable
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel

private class ChatViewScreenContent(
    private val viewModel: ChatViewViewModel,
    private val navController: () -> Unit,
    private val onSheetShow: () -> Unit,
    private val onSheetHide: () -> Unit,
    private val clearSelectedWrapper: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        showChatView(
            viewModel,
            navController,
            onSheetShow,
            selectWrapper = onSheetHide,
            resetSelectedWrapper = clearSelectedWrapper
        )
    }
}
