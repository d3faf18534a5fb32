// Stand-in for the outside chat SDK: the user's pushers (devices that get pushes for new events), kept by the
// in-memory server. No push gateway exists in memory, so a pusher is only stored, listed and removed.
package org.gallarel.android.sdk.api.session.pushers

import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.internal.memory.ChatServer

data class Pusher(
    val pushKey: String,
    val appId: String,
    val deviceDisplayName: String,
    val lang: String,
)

class PushersService internal constructor(private val session: Session) {
    /** Adds the pusher, or replaces the one with the same push key. */
    suspend fun addPusher(pusher: Pusher) = ChatServer.addPusher(session, pusher)

    suspend fun removePusher(pushKey: String, appId: String) = ChatServer.removePusher(session, pushKey, appId)

    fun getPushers(): List<Pusher> = ChatServer.pushers(session)
}
