// Stand-in for the outside chat SDK: what the room list shows of a room, as seen by one user.
package org.gallarel.android.sdk.api.session.room.model

import org.gallarel.android.sdk.api.session.room.sender.SenderInfo
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent

data class RoomSummary(
    val roomId: String,
    /** The room's name, else what the configuration's fallback provider makes of the members' names. */
    val displayName: String,
    val name: String,
    val topic: String,
    /** The mxc:// id of the room's cover, or "". */
    val avatarUrl: String,
    val isDirect: Boolean,
    val membership: Membership,
    /** Messages from others after the user's read receipt (or the user's own last event). */
    val notificationCount: Int,
    val hasUnreadMessages: Boolean,
    /** Messages from others after the user's read marker (or the user's own last event). */
    val hasNewMessages: Boolean,
    val readMarkerId: String?,
    val latestPreviewableEvent: TimelineEvent?,
    val typingUsers: List<SenderInfo>,
)
