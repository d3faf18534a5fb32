// Stand-in for the outside chat SDK: sends messages. A message the server refuses (the user is no longer in
// the room, the session was signed out) stays in the user's timeline as a failed echo, to resend or delete.
package org.gallarel.android.sdk.api.session.room.send

import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.events.model.Content
import org.gallarel.android.sdk.api.session.events.model.Event
import org.gallarel.android.sdk.api.session.events.model.EventType
import org.gallarel.android.sdk.api.session.room.model.message.MessageType
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent
import org.gallarel.android.sdk.internal.memory.ChatServer
import java.util.UUID

class SendService internal constructor(private val session: Session, private val roomId: String) {
    fun sendTextMessage(text: CharSequence) =
        session.send(roomId, EventType.MESSAGE, mapOf("msgtype" to MessageType.MSGTYPE_TEXT, "body" to text.toString()))

    fun resendTextMessage(localEcho: TimelineEvent) {
        if (dropEcho(localEcho)) session.send(roomId, localEcho.root.type, localEcho.root.content.orEmpty())
    }

    fun deleteFailedEcho(localEcho: TimelineEvent) {
        if (dropEcho(localEcho)) ChatServer.notifyChanged(roomId)
    }

    private fun dropEcho(localEcho: TimelineEvent): Boolean {
        var dropped = false
        session.failedEchoes.computeIfPresent(roomId) { _, echoes ->
            echoes.filter { it.eventId != localEcho.eventId }.also { dropped = it.size < echoes.size }
        }
        return dropped
    }
}

internal fun Session.send(roomId: String, type: String, content: Content) {
    try {
        ChatServer.send(this, roomId, type, content)
    } catch (refused: RuntimeException) {
        val echo = Event(
            type, "local." + UUID.randomUUID(), roomId, myUserId, content,
            originServerTs = System.currentTimeMillis(), sendState = SendState.FAILED,
        )
        failedEchoes.merge(roomId, listOf(echo)) { old, new -> old + new }
        ChatServer.notifyChanged(roomId)
    }
}
