/*
 * Backs the chat list screen by turning the repository's live room summaries into a list of room
 * wrappers, but only once the Matrix session has finished its initial sync. Until then it
 * registers itself with MatrixConfigManager as a sync listener, and the session callbacks start
 * collection and update two StateFlows that tell observers whether the session exists and whether
 * the list may be shown. The remaining methods pass room, contact and participant calls to the
 * repositories, and expose search text and loading state as LiveData.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.ProgressListener
import com.evrizo.mobile.android.chat.SessionListener
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import com.evrizo.mobile.android.chat.repositoryImpl.ChatServiceRepositoryImpl
import com.evrizo.mobile.android.contacts.directory.repository.DirectoryContactsRepository
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO

import logging.Logger2

import java.util.ArrayList

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.getRoomSummary

class ChatListViewModel(private val chatRepository: ChatServiceRepositoryImpl, private val directoryContactsRepository: DirectoryContactsRepository) : ViewModel(),ProgressListener, SessionListener {

    private val tag = "ChatListViewModel"
    private val searchQuery = MutableLiveData("")
    /**
     * Seeded from the sync flag at construction; onSessionChanged, onCompleted and onRelease later
     * overwrite it.
     */
    private val chatListEnabled = MutableStateFlow(isChatListEnabled())
    private val chatListEnabledFlow: StateFlow<Boolean> = chatListEnabled
    private var isLoading = MutableLiveData<Boolean>()
    /**
     * True at construction only if a session already exists; onRelease resets it to false.
     */
    private val sessionReady = MutableStateFlow(MatrixConfigManager.getSession() != null)
    private val sessionReadyFlow: StateFlow<Boolean> = sessionReady


    init {
        initialiseChatListLiveData()
    }

    override fun onCleared() {
        // Unregisters so the manager stops calling back into a cleared ViewModel.
        MatrixConfigManager.removeSyncStateListener(this)
        super.onCleared()
    }
    /**
     * When the session is synced, this launches a collector that passes every emitted summary list
     * to getRoomDataWrapperList and discards the result; getChatList reads the repository's
     * wrapper flow instead. When it is not synced, this registers for sync callbacks so that
     * onCompleted can run it again. Each call made while synced launches one more collector.
     */
    private fun initialiseChatListLiveData() {
        val isChatListEnabled = isChatListEnabled()
        Logger2.log(tag,"initialiseChatListLiveData $isChatListEnabled")
        if (isChatListEnabled) {
            viewModelScope.launch {
                chatRepository.getRoomSummariesLive().asFlow().collect { chatListLive ->
                    Logger2.log(tag,"repo.getChatListLive().asFlow() : ${chatListLive.size}")
                    chatRepository.getRoomDataWrapperList(chatListLive)
                    Logger2.log(tag,"after repo.getChatListLive().asFlow() : ${chatListLive.size}")

                }

            }
        } else MatrixConfigManager.addSyncStateListener(this)

    }

    private fun isChatListEnabled() = MatrixConfigManager.isSessionInitiallySynced


    /**
     * Runs initialisation first, so a synced new session starts collection before the flows
     * change; chatListEnabled then copies the current sync flag.
     */
    override fun onSessionChanged(session: Session) {
        initialiseChatListLiveData()
        sessionReady.value = true
        chatListEnabled.value = isChatListEnabled()
    }

    override fun onProgress(percentageCompleted: Int) {
    }

    /**
     * Marks both the session and the list as unavailable, and observers see false on both flows.
     */
    override fun onRelease() {
        sessionReady.value = false
        chatListEnabled.value = false
    }

    fun hideLoading() {
        isLoading.value = false
    }

    suspend fun createRoom(userId: String, roomName: String?) = chatRepository.createDirectRoom(userId, roomName)

    suspend fun createGroupRoom(groupDataWrapper: GroupDataWrapper) = chatRepository.createRoom(groupDataWrapper)

    suspend fun syncContact(evrizoContactId: String?, initialValue: ContactDTO?) {
        // A null contact id returns without contacting the repository.
        if(evrizoContactId==null) return

        chatRepository.fetchUpdatedContactDTO(evrizoContactId, initialValue, viewModelScope)
    }

    fun getChatList(): StateFlow<List<RoomDataWrapper>?> = chatRepository.getRoomWrappersFlow()

    suspend fun fetchContact(evrizoContactId: String)  = chatRepository.getContactInfo(evrizoContactId, false)

    fun observeContact(evrizoContactId: String?) = chatRepository.getContactDTOAsFlow(evrizoContactId)


    suspend fun fetchDirectoryContact(evrizoId: String) = directoryContactsRepository.getDirectoryContact(evrizoId)

    fun getChatListEnabledFlow() = chatListEnabledFlow

    fun getParticipants(roomId: String, isDirect: Boolean, force: Boolean, initialValue: ArrayList<ParticipantsWrapper>) = chatRepository.getParticipantsAsFlow(roomId, isDirect, force, initialValue)

    /**
     * Starts collection, stops listening for sync events, and sets the list enabled without
     * re-reading the sync flag.
     */
    override fun onCompleted() {
        initialiseChatListLiveData()
        MatrixConfigManager.removeSyncStateListener(this@ChatListViewModel)
        chatListEnabled.value = true
    }

    /**
     * Checks the currently emitted list first, then builds a wrapper from the session's room
     * summary. It returns null when there is no session or no summary for roomId.
     */
    suspend fun findRoomById(roomId: String): RoomDataWrapper? {
        // Try to get room from local cache/list
        val cachedRoom = getChatList().value?.find { it.roomId == roomId }
        if (cachedRoom != null) {
            return cachedRoom
        }

        // If not in cache, try to fetch from repository/session
        // This handles cases where the room exists but isn't in the current list yet
        return chatRepository.session?.getRoomSummary(roomId)?.let { summary ->
            return chatRepository.getRoomDataWrapper(roomId, summary, false)
        }
    }

    fun getSearchQuery(): LiveData<String> = searchQuery

    fun getSessionReadyFlow() = sessionReadyFlow

    fun getLoadingState() = isLoading

    fun leaveRoom(roomId: String)  {
        // Runs in viewModelScope, so the leave request is cancelled if the ViewModel is cleared
        // first, and callers get no result.
        viewModelScope.launch {
            chatRepository.leaveRoom(roomId)
        }

    }

    fun updateSearchQuery(searchQuery: String) { this.searchQuery.value = searchQuery }

    fun showLoading() {
        isLoading.value = true
    }

}
