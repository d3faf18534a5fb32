/*
 * Loads the room contact's avatar bitmap and throws if the room has no contact info.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import android.graphics.Bitmap

suspend fun ChatViewViewModel.loadContactBitmap(): Bitmap? {
        val url = roomData.contactInfo!!.getImageUri()
        return loadUserAvatar(url)

}
