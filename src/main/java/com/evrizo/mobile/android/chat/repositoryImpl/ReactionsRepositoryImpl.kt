/*
 * Sends and undoes reactions on a room event by handing the event id and reaction to the room's
 * relation service, logging each call with its arguments first. A null room turns either call into
 * a no-op.
 */
package com.evrizo.mobile.android.chat.repositoryImpl

import logging.Logger2
import org.gallarel.android.sdk.api.session.room.Room
import app.room.ReactionSender

class ReactionsRepositoryImpl : ReactionSender {
    private val logTag = "ReactionsRepositoryImpl"
    override suspend fun undoReaction(room: Room?, targetEventId: String, reaction: String) {
        Logger2.log(logTag, "undoReaction() called with: room = $room, targetEventId = $targetEventId, reaction = $reaction")
        if (room == null) return
        // The Result is dropped, so callers never learn of a relation service failure.
        runCatching {
            room.relationService().undoReaction(
                targetEventId,
                reaction
            )
        }
    }

    override fun postReaction(room: Room?, targetEventId: String, reaction: String) {
        Logger2.log(logTag, "sendReaction() called with: room = $room, targetEventId = $targetEventId, reaction = $reaction")
        room?.also {
            runCatching {
                room.relationService().sendReaction(
                    targetEventId,
                    reaction
                )
            }
        }
    }
}
