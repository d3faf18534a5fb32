// Stand-in for the outside chat SDK: opens timelines on a room and finds single events.
package org.gallarel.android.sdk.api.session.room.timeline

import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.internal.memory.ChatServer

class TimelineService internal constructor(private val session: Session, private val roomId: String) {
    /** With a null [eventId] the timeline shows the newest events, else the events around that one. */
    fun createTimeline(eventId: String?, settings: TimelineSettings): Timeline = Timeline(session, roomId, eventId, settings)

    /** Any event the user may see, reactions included. */
    fun getTimelineEvent(eventId: String): TimelineEvent? = ChatServer.timelineEvent(session, roomId, eventId)
}
