/*
 * Removes a reaction from a message through the view model, then closes the modal bottom sheet.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import emojis.ReactionItem

@OptIn(ExperimentalMaterialApi::class)
private suspend fun removeReactionAndHide(
    viewModel: ChatViewViewModel,
    reaction: ReactionItem,
    message: MessageWrapper,
    bottomState: ModalBottomSheetState,
) {
    viewModel.removeReaction(reaction, message)
    // Runs only after removeReaction returns, and hide suspends until the sheet's closing
    // animation finishes.
    bottomState.hide()
}
