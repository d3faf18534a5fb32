// Stand-in for the outside chat SDK: read receipts and the read marker of the user in a room.
package org.gallarel.android.sdk.api.session.room.read

import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.internal.memory.ChatServer

class ReadService internal constructor(private val session: Session, private val roomId: String) {
    enum class MarkAsReadParams {
        /** The read receipt and the read marker. */
        BOTH,
    }

    /** Moves the receipt and the marker to the room's latest event. */
    suspend fun markAsRead(params: MarkAsReadParams) {
        val latest = ChatServer.latestEventId(session, roomId) ?: return
        when (params) {
            MarkAsReadParams.BOTH -> {
                setReadReceipt(latest, "main")
                setReadMarker(latest)
            }
        }
    }

    /** True for an event at or before the user's receipt or the user's own last event. */
    fun isEventRead(eventId: String): Boolean = ChatServer.isEventRead(session, roomId, eventId)

    /** Receipts only move forward. Threads do not exist in memory, so every receipt is on "main". */
    suspend fun setReadReceipt(eventId: String, threadId: String) = ChatServer.setReceipt(session, roomId, eventId)

    suspend fun setReadMarker(fullyReadEventId: String) = ChatServer.setReadMarker(session, roomId, fullyReadEventId)

    /** The id of the event [userId]'s receipt is on. */
    fun getUserReadReceipt(userId: String): String? = ChatServer.receiptOf(session, roomId, userId)
}
