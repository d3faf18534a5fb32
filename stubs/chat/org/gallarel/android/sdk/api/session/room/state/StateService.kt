// Stand-in for the outside chat SDK: the room's name and cover.
package org.gallarel.android.sdk.api.session.room.state

import android.net.Uri
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.events.model.EventType
import org.gallarel.android.sdk.internal.memory.ChatServer

class StateService internal constructor(private val session: Session, private val roomId: String) {
    /** Uploads the image at [avatarUri] and makes it the cover; the in-memory media store needs no file name. */
    suspend fun updateAvatar(avatarUri: Uri, fileName: String) {
        val url = ChatServer.upload(session, avatarUri)
        ChatServer.setState(session, roomId, EventType.STATE_ROOM_AVATAR, mapOf("url" to url))
    }

    suspend fun updateName(name: String) = ChatServer.setState(session, roomId, EventType.STATE_ROOM_NAME, mapOf("name" to name))

    suspend fun deleteAvatar() = ChatServer.setState(session, roomId, EventType.STATE_ROOM_AVATAR, emptyMap())
}
