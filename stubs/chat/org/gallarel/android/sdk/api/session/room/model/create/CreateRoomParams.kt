// Stand-in for the outside chat SDK: what a new room starts with.
package org.gallarel.android.sdk.api.session.room.model.create

import android.net.Uri
import com.squareup.moshi.JsonClass
import org.gallarel.android.sdk.api.session.identity.ThreePid
import org.gallarel.android.sdk.api.session.room.model.GuestAccess
import org.gallarel.android.sdk.api.session.room.model.PowerLevelsContent
import org.gallarel.android.sdk.api.session.room.model.RoomDirectoryVisibility
import org.gallarel.android.sdk.api.session.room.model.RoomHistoryVisibility

@JsonClass(generateAdapter = true)
class CreateRoomParams {
    var name: String? = null

    /** A local image that becomes the room's cover. */
    var avatarUri: Uri? = null
    var historyVisibility: RoomHistoryVisibility? = null
    var invitedUserIds: MutableList<String> = mutableListOf()
    internal var isDirect: Boolean? = false

    // Read and written by the tree's CreateRoomParamsJsonAdapter only; the in-memory server keeps none of them.
    var algorithm: String? = null
    var creationContent: MutableMap<String, Any?> = mutableMapOf()
    var disableFederation = false
    var enableEncryptionIfInvitedUsersSupportIt = false
    var guestAccess: GuestAccess? = null
    var initialStates: MutableList<CreateRoomStateEvent> = mutableListOf()
    var invite3pids: MutableList<ThreePid> = mutableListOf()
    var powerLevelContentOverride: PowerLevelsContent? = null
    var preset: CreateRoomPreset? = null
    var roomAliasName: String? = null
    var roomType: String? = null
    var roomVersion: String? = null
    var topic: String? = null
    var visibility: RoomDirectoryVisibility? = null

    fun setDirectMessage() {
        isDirect = true
    }
}
