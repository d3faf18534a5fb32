/*
 * Declares the room data access used by the chat code. It offers a room count, a non-suspending
 * call that takes a list of room summaries, and suspending lookups for an avatar bitmap by URL and
 * for a room wrapper by room id.
 */
package app.room

import android.graphics.Bitmap

import com.evrizo.mobile.android.chat.data.RoomDataWrapper

import org.gallarel.android.sdk.api.session.room.model.RoomSummary

interface RoomDataProvider {
    fun getRoomCount(): Int
    fun getRoomDataWrapperList(roomList: List<RoomSummary>, force: Boolean = false)
    suspend fun getAvatarFromUrl(url: String, addMatrixToken: Boolean = false): Bitmap?
    suspend fun getRoomDataWrapper(
        roomId: String,
        roomSummary: RoomSummary?,
        forceUserList: Boolean = false
    ): RoomDataWrapper?
}
