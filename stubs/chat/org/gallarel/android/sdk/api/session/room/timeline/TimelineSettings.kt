// Stand-in for the outside chat SDK: how a timeline is built.
package org.gallarel.android.sdk.api.session.room.timeline

data class TimelineSettings(
    /** How many events the timeline starts with. */
    val initialSize: Int,
    val buildReadReceipts: Boolean = true,
    /** True: senders show their current name; false: the name they had when the event was sent. */
    val useLiveSenderInfo: Boolean = false,
)
