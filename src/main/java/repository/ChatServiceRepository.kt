/*
 * Declares the data operations the chat screens use, on top of RoomDataProvider. They cover
 * contact lookups, room creation, membership changes, room name and avatar edits, and live room
 * summaries. Reads whose result changes over time return a Flow or LiveData, and one-off actions
 * are suspend functions.
 */
package repository

import android.net.Uri
import androidx.lifecycle.LiveData
import app.room.RoomDataProvider
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import org.gallarel.android.sdk.api.session.room.Room
import org.gallarel.android.sdk.api.session.room.model.RoomMemberSummary
import org.gallarel.android.sdk.api.session.room.model.RoomSummary

/**
 * The chat rooms, their members and the contacts behind them, as the chat screens and the menu use them.
 */
interface ChatServiceRepository : RoomDataProvider {
    /**
     * Contacts are looked up two ways: by the chat user id here, and by the app's contact id in
     * the next method, where that id may be null.
     */
    fun observeContactDto(matrixId: String): Flow<ContactDTO?>
    fun getContactDTOAsFlow(evrizoContactId: String?): Flow<ContactDTO?>
    /**
     * Returns a single answer rather than a stream, with force passed through to the
     * implementation.
     */
    suspend fun getContactInfo(evrizoContactId: String, force: Boolean): ContactDTO?
    fun getParticipantsAsFlow(
        roomId: String,
        isDirect: Boolean,
        forceUserList: Boolean,
        initialValue: ArrayList<ParticipantsWrapper>
    ): Flow<ArrayList<ParticipantsWrapper>>
    suspend fun createDirectRoom(matrixUserId: String, roomName: String?): RoomDataWrapper?
    suspend fun createRoom(groupDataWrapper: GroupDataWrapper): RoomDataWrapper?
    fun getRoomMembers(room: Room?, excludeSelf: Boolean): List<RoomMemberSummary>
    suspend fun fetchEvrizoId(matrixUserId: String): String?
    suspend fun inviteUser(roomId: String, matrixUserId: String, reason: String? = null)
    suspend fun leaveRoom(roomId: String)
    suspend fun removeUser(roomId: String, matrixUserId: String, reason: String? = null)
    suspend fun updateRoomAvatar(avatarUri: Uri, roomId: String)
    suspend fun updateRoomName(name: String, roomId: String)
    fun getRoomSummariesLive(): LiveData<List<RoomSummary>>
    suspend fun deleteRoomAvatar(roomId: String)
    /**
     * Returns Unit and takes the starting value and a CoroutineScope from the caller instead of
     * returning a Flow.
     */
    suspend fun fetchUpdatedContactDTO(evrizoId: String, initialValue: ContactDTO?, coroutineScope: CoroutineScope)
}
