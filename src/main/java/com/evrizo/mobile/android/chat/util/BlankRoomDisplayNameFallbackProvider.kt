package com.evrizo.mobile.android.chat.util

import org.gallarel.android.sdk.api.provider.RoomDisplayNameFallbackProvider

/**
 * Leaves unnamed rooms blank: the app names rooms itself from their members and contacts.
 */
class BlankRoomDisplayNameFallbackProvider : RoomDisplayNameFallbackProvider {
    override fun getNameForUnnamedRoom(isDirect: Boolean, memberNames: List<String>): String = ""
}
