// Stand-in for the outside chat SDK: a room event as the in-memory server stores it, and the checks the app
// makes on it.
package org.gallarel.android.sdk.api.session.events.model

import org.gallarel.android.sdk.api.session.room.model.message.MessageType
import org.gallarel.android.sdk.api.session.room.send.SendState

/** An event's JSON content. */
typealias Content = Map<String, Any?>

data class Event(
    val type: String,
    val eventId: String,
    val roomId: String,
    val senderId: String?,
    val content: Content?,
    /** The content this state event replaced, for state events. */
    val prevContent: Content? = null,
    val originServerTs: Long? = null,
    val stateKey: String? = null,
    /** For a redaction: the event it redacts. */
    val redacts: String? = null,
    /** Holds "redacted_because" once the event is redacted. */
    val unsignedData: Content? = null,
    val sendState: SendState = SendState.SENT,
) {
    /** Nothing is encrypted in memory, so the clear type is the type. */
    fun getClearType(): String = type

    @get:JvmName("clearTypeValue")
    val clearType: String
        get() = type

    fun resolvedPrevContent(): Content? = prevContent
}

fun Event.isImageMessage(): Boolean = messageType() == MessageType.MSGTYPE_IMAGE

fun Event.isVideoMessage(): Boolean = messageType() == MessageType.MSGTYPE_VIDEO

fun Event.isFileMessage(): Boolean = messageType() == MessageType.MSGTYPE_FILE

fun Event.isAttachmentMessage(): Boolean = isImageMessage() || isVideoMessage() || isFileMessage()

private fun Event.messageType(): String? =
    if (getClearType() == EventType.MESSAGE) content?.get("msgtype") as? String else null
