// Stand-in for the outside chat SDK: names a room that has no m.room.name of its own.
package org.gallarel.android.sdk.api.provider

fun interface RoomDisplayNameFallbackProvider {
    /**
     * [memberNames] are the display names of the other joined or invited members, in join order.
     */
    fun getNameForUnnamedRoom(isDirect: Boolean, memberNames: List<String>): String
}
