/*
 * Loads a participant's avatar bitmap by passing the string form of its avatar URL to
 * loadUserAvatar.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import android.graphics.Bitmap
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper

suspend fun ChatViewViewModel.fetchBitmapFront(participantFront: ParticipantsWrapper): Bitmap? {
        val url = participantFront.avatarUrl.toString()
        return loadUserAvatar(url)
}
