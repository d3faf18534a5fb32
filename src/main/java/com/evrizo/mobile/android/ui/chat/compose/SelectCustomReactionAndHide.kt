/*
 * Wraps a reaction string in a ReactionItem, passes it to the view model as a custom reaction,
 * then closes the modal bottom sheet.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import emojis.ReactionItem

@OptIn(ExperimentalMaterialApi::class)
private suspend fun selectCustomReactionAndHide(
    viewModel: ChatViewViewModel,
    reaction: String,
    bottomState: ModalBottomSheetState,
) {
    viewModel.selectCustomReaction(ReactionItem(reaction))
    // Runs only after selectCustomReaction returns, and hide suspends until the sheet has closed.
    bottomState.hide()
}
