// Stand-in for the outside chat SDK: who may read a room's history. Rooms without the setting show their
// whole history to every member.
package org.gallarel.android.sdk.api.session.room.model

enum class RoomHistoryVisibility(internal val value: String) {
    /** Members see the events from the moment they were invited or joined. */
    JOINED("joined"),
}
