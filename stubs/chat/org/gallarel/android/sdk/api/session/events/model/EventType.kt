// Stand-in for the outside chat SDK: the event types the in-memory chat writes.
package org.gallarel.android.sdk.api.session.events.model

object EventType {
    const val MESSAGE = "m.room.message"
    const val REACTION = "m.reaction"
    const val REDACTION = "m.room.redaction"
    const val STATE_ROOM_CREATE = "m.room.create"
    const val STATE_ROOM_MEMBER = "m.room.member"
    const val STATE_ROOM_NAME = "m.room.name"
    const val STATE_ROOM_AVATAR = "m.room.avatar"
    const val STATE_ROOM_HISTORY_VISIBILITY = "m.room.history_visibility"
}
