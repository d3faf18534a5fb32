// Stand-in for the outside chat SDK: a room's members.
package org.gallarel.android.sdk.api.session.room.members

import androidx.lifecycle.LiveData
import org.gallarel.android.sdk.api.query.matches
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.room.model.RoomMemberSummary
import org.gallarel.android.sdk.internal.memory.ChatServer
import org.gallarel.android.sdk.internal.memory.ServerLiveData

class MembershipService internal constructor(private val session: Session, private val roomId: String) {
    fun getRoomMembers(queryParams: RoomMemberQueryParams): List<RoomMemberSummary> =
        ChatServer.members(session, roomId).filter { member ->
            member.membership in queryParams.memberships &&
                queryParams.displayName.matches(member.displayName) &&
                queryParams.userId.matches(member.userId) &&
                // Members carry no network in memory.
                queryParams.networkFilter.matches(null) &&
                !(queryParams.excludeSelf && member.userId == session.myUserId)
        }

    fun getRoomMembersLive(queryParams: RoomMemberQueryParams): LiveData<List<RoomMemberSummary>> =
        ServerLiveData(roomId) { getRoomMembers(queryParams) }

    /** Nothing in the app accepts an invite, so the server joins the invited user at once. */
    suspend fun invite(userId: String) = ChatServer.invite(session, roomId, userId)

    suspend fun remove(userId: String, reason: String? = null) = ChatServer.kick(session, roomId, userId, reason)
}
