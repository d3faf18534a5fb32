// Stand-in for the outside chat SDK: tells the room's other members that the user is typing. A typing
// notice lapses after 30 seconds unless renewed.
package org.gallarel.android.sdk.api.session.room.typing

import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.internal.memory.ChatServer

class TypingService internal constructor(private val session: Session, private val roomId: String) {
    fun userIsTyping() = ChatServer.setTyping(session, roomId, true)

    fun userStopsTyping() = ChatServer.setTyping(session, roomId, false)
}
