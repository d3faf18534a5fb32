/*
 * Decodes the room's avatar URI into a bitmap and hands it to updateAvatarDrawable; a null stream
 * or undecodable data passes a null bitmap.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import android.graphics.BitmapFactory

fun ChatViewViewModel.loadDisplayImageFromUri() {
        val bitmap = context.contentResolver.openInputStream(
                roomData.avatarUri!!
        )?.use { BitmapFactory.decodeStream(it) }
        updateAvatarDrawable(bitmap, null)
}
