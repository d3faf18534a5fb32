// Stand-in for the outside chat SDK: the user's rooms on the in-memory server.
package org.gallarel.android.sdk.api.session.room

import androidx.lifecycle.LiveData
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.room.model.RoomSummary
import org.gallarel.android.sdk.api.session.room.model.create.CreateRoomParams
import org.gallarel.android.sdk.internal.memory.ChatServer
import org.gallarel.android.sdk.internal.memory.ServerLiveData

class RoomService internal constructor(private val session: Session) {
    /** Null for a room the user was never in. */
    fun getRoom(roomId: String): Room? = if (ChatServer.isKnown(session, roomId)) Room(session, roomId) else null

    fun getRoomSummary(roomIdOrAlias: String): RoomSummary? = ChatServer.summary(session, roomIdOrAlias)

    fun getRoomSummaries(queryParams: RoomSummaryQueryParams): List<RoomSummary> =
        ChatServer.roomIds(session).mapNotNull { getRoomSummary(it) }.filter { it.membership in queryParams.memberships }

    fun getRoomSummariesLive(queryParams: RoomSummaryQueryParams): LiveData<List<RoomSummary>> =
        ServerLiveData(null) { getRoomSummaries(queryParams) }

    /** A direct room that both users are in, or null. */
    fun getExistingDirectRoomWithUser(otherUserId: String): String? = ChatServer.directRoomWith(session, otherUserId)

    /** The users in [CreateRoomParams.invitedUserIds] are invited and, as no one accepts invites in the app, joined. */
    suspend fun createRoom(createRoomParams: CreateRoomParams): String {
        val avatarUrl = createRoomParams.avatarUri?.let { ChatServer.upload(session, it) }
        return ChatServer.createRoom(session, createRoomParams, avatarUrl)
    }

    suspend fun leaveRoom(roomId: String, reason: String? = null) = ChatServer.leave(session, roomId, reason)
}
