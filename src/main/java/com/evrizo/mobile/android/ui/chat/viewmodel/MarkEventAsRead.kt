/*
 * Delegates marking an event as read to the view model's repository.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

suspend fun ChatViewViewModel.markEventAsRead(eventId: String) {
    viewRepository.markEventAsRead(eventId)
}
