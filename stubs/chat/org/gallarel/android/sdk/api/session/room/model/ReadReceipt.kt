// Stand-in for the outside chat SDK: a member's read receipt on an event.
package org.gallarel.android.sdk.api.session.room.model

data class ReadReceipt(
    val roomMember: RoomMemberSummary,
    val originServerTs: Long,
)
