/*
 * Asks the view model to load the contact for a chat participant.
 */
package com.evrizo.mobile.android.ui.chat.compose

import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel

private suspend fun loadParticipantContact(
    viewModel: ChatViewViewModel,
    participant: ParticipantsWrapper?,
) {
    // A null participant passes null for both the user id and the contact.
    viewModel.loadContact(participant?.evrizoUserId, participant?.contactDTO)
}
