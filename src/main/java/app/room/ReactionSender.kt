package app.room

import org.gallarel.android.sdk.api.session.room.Room

interface ReactionSender {
    /**
     * Unlike undoReaction, this does not suspend, so it can be called outside a coroutine.
     */
    fun postReaction(room: Room?, targetEventId: String, reaction: String)
    suspend fun undoReaction(room: Room?, targetEventId: String, reaction: String)
}
