// Stand-in for the outside chat SDK: the content of an m.room.create event.
package org.gallarel.android.sdk.api.session.room.model.create

data class RoomCreateContent(
    val creator: String?,
)
