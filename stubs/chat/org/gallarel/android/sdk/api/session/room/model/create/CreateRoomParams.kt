// Stand-in for the outside chat SDK: what a new room starts with.
package org.gallarel.android.sdk.api.session.room.model.create

import android.net.Uri
import org.gallarel.android.sdk.api.session.room.model.RoomHistoryVisibility

class CreateRoomParams {
    var name: String? = null

    /** A local image that becomes the room's cover. */
    var avatarUri: Uri? = null
    var historyVisibility: RoomHistoryVisibility? = null
    val invitedUserIds: MutableList<String> = mutableListOf()
    internal var isDirect = false

    fun setDirectMessage() {
        isDirect = true
    }
}
