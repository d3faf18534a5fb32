// Stand-in for the outside chat SDK: one room as one user sees it, with its services.
package org.gallarel.android.sdk.api.session.room

import androidx.lifecycle.LiveData
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.room.draft.DraftService
import org.gallarel.android.sdk.api.session.room.members.MembershipService
import org.gallarel.android.sdk.api.session.room.model.RoomSummary
import org.gallarel.android.sdk.api.session.room.read.ReadService
import org.gallarel.android.sdk.api.session.room.relation.RelationService
import org.gallarel.android.sdk.api.session.room.send.SendService
import org.gallarel.android.sdk.api.session.room.state.StateService
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent
import org.gallarel.android.sdk.api.session.room.timeline.TimelineService
import org.gallarel.android.sdk.api.session.room.typing.TypingService
import org.gallarel.android.sdk.api.util.Optional
import org.gallarel.android.sdk.internal.memory.ChatServer
import org.gallarel.android.sdk.internal.memory.ServerLiveData

/**
 * Pairs a session with a room id and reads nothing up front. Each service getter builds a new
 * service object. The summary comes from ChatServer on every call, and its live form wraps that
 * lookup in ServerLiveData keyed by the room id.
 */
class Room internal constructor(private val session: Session, private val roomId: String) {
    fun roomSummary(): RoomSummary? = ChatServer.summary(session, roomId)

    fun getRoomSummaryLive(): LiveData<Optional<RoomSummary>> = ServerLiveData(roomId) { Optional(roomSummary()) }

    fun membershipService() = MembershipService(session, roomId)

    fun stateService() = StateService(session, roomId)

    fun readService() = ReadService(session, roomId)

    fun typingService() = TypingService(session, roomId)

    fun relationService() = RelationService(session, roomId)

    fun sendService() = SendService(session, roomId)

    fun timelineService() = TimelineService(session, roomId)

    fun draftService() = DraftService(session, roomId)
}

fun Room.getTimelineEvent(eventId: String): TimelineEvent? = timelineService().getTimelineEvent(eventId)
