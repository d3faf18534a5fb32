// Stand-in for the outside chat SDK: where an event is on its way to the server. Sends to memory are done
// at once, so an event is either SENT or, when the server refused it, FAILED.
package org.gallarel.android.sdk.api.session.room.send

enum class SendState {
    SENT,
    FAILED;

    fun isSent(): Boolean = this == SENT

    fun isSending(): Boolean = false

    fun isInProgress(): Boolean = false

    fun hasFailed(): Boolean = this == FAILED
}
