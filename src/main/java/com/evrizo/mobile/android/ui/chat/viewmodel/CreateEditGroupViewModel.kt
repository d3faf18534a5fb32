/*
 * Keeps the state of a group chat screen while a group is being created or edited, exposed as one
 * GroupDataWrapper flow plus dialog, loading and participant-count flags. When creating,
 * participant, avatar and name actions only change local state and mark hasChanges. When editing,
 * the same actions go to the repository against the room id in groupState, which must not be null.
 * The state then changes on a successful call or through the live member list that fetchMemberList
 * collects. All async work runs in viewModelScope, so it stops when the ViewModel is cleared.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.chat.repositoryImpl.ChatServiceRepositoryImpl
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.contacts.directory.repository.DirectoryContactsRepository
import logging.Logger2
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.gallarel.android.sdk.api.session.room.model.Membership
import org.gallarel.android.sdk.api.session.room.model.RoomMemberSummary
import org.gallarel.android.sdk.api.session.room.model.RoomSummary
import org.gallarel.android.sdk.api.util.Optional

/**
 * repo handles room operations and contact lookups; directoryContactsRepository is only used by
 * fetchCurrentUser.
 */
class CreateEditGroupViewModel(
    private val repo: ChatServiceRepositoryImpl,
    private val directoryContactsRepository: DirectoryContactsRepository
) : ViewModel() {

    /**
     * Only written when creating: set in addParticipants and set to false in removeParticipant
     * once fewer than two members remain.
     */
    val multipleParticipantsLive = MutableLiveData<Boolean>()
    /**
     * The setter is private, but any holder can still change the state's value; this class never
     * reads it.
     */
    var showRenameDialog: MutableState<Boolean> = mutableStateOf(false)
        private set
    /** The prompt shown before unsaved changes are dropped. */
    val showDiscardDialog: MutableState<Boolean> = mutableStateOf(false)
    /** True while the default participants are being looked up; the create action waits for it. */
    val loading = MutableLiveData(false)
    val logTag = "CreateEditGroupViewModel"

    /**
     * Only ever set to true here, and only when creating.
     */
    var hasChanges: Boolean = false
    /**
     * Each action method reads this at call time, so it must be set before any of them are used.
     */
    var isEditMode: Boolean = false
    /**
     * The last member list fetchMemberList saw. It starts empty, so an empty first emission counts
     * as unchanged and is skipped.
     */
    private var currentMembers: List<RoomMemberSummary> = emptyList()

    private val mutableGroupState = MutableStateFlow(GroupDataWrapper())
    val groupState: StateFlow<GroupDataWrapper> = mutableGroupState.asStateFlow()

    /**
     * When editing, this runs only after the server accepted the avatar, so hasChanges is left
     * alone.
     */
    private fun updateAvatarUri(imageUri: Uri?) {
        mutableGroupState.update { it.copy(avatarUri = imageUri) }
        if (!isEditMode) hasChanges = true
    }

    // True when every old member has a match in the new list with the same id, avatar, name and activity.
    private fun areMembersEqual(
        oldRoomMemberSummary: List<RoomMemberSummary>,
        newRoomMemberSummary: List<RoomMemberSummary>
    ):  Boolean {
        // Lists of different sizes are never equal, e.g. 3 old members against 4 new ones returns
        // false before any matching.
        if (oldRoomMemberSummary.size != newRoomMemberSummary.size) return false
        if (oldRoomMemberSummary.isEmpty()) return true

        return oldRoomMemberSummary.all { oldItem ->
            newRoomMemberSummary.any { newItem ->
                oldItem.userId == newItem.userId &&
                        oldItem.avatarUrl == newItem.avatarUrl &&
                        oldItem.displayName == newItem.displayName &&
                        oldItem.membership.isActive() == newItem.membership.isActive()
            }
        }
    }

    /**
     * List.remove drops only the first element equal to the given wrapper, and the display name is
     * rebuilt from the remaining members. An empty room id is passed while the room does not exist
     * yet.
     */
    private fun removeParticipantLocally(participantsWrapper: ParticipantsWrapper) {
        val updatedParticipantsList = groupState.value.members.toMutableList()
        updatedParticipantsList.remove(participantsWrapper)
        mutableGroupState.update {
            it.copy(
                displayName = ChatUtil.getRoomDisplayName(
                    it.name,
                    false,
                    null,
                    updatedParticipantsList,
                    it.roomId ?: ""
                ),
                members = updatedParticipantsList
            )
        }
    }

    /**
     * Replaces the whole state instead of merging, keeping only active members. For example, 4
     * members with 1 that has left leaves 3 in the state.
     */
    fun updateActiveMembers(groupDataWrapper: GroupDataWrapper) {
        val activeMembers = groupDataWrapper.members.filter { it.membership.isActive() }
        mutableGroupState.value = groupDataWrapper.copy(members = activeMembers.toList())
    }


    fun addParticipants(participantsWrapperList: ArrayList<ParticipantsWrapper>) {

        Logger2.debug(logTag, participantsWrapperList.toString())

        // When editing, the list becomes server invites and the local state is not touched. New
        // members appear only once fetchMemberList receives a changed list.
        if (isEditMode) {
            sendInvites(participantsWrapperList)
        } else {
            // Replaces the current members rather than appending to them.
            mutableGroupState.update { it.copy(members = participantsWrapperList) }
            hasChanges = true
            // Follows the size of the new member list. It is also cleared in removeParticipant.
            multipleParticipantsLive.value = participantsWrapperList.size > 1
        }

    }

    // Invites every participant that is in the INVITE state, in parallel.
    private fun sendInvites(participantsWrapperList: ArrayList<ParticipantsWrapper>) {
        viewModelScope.launch {
            val invites = participantsWrapperList
                .filter { it.membership != Membership.JOIN }
                .filter { it.membership == Membership.INVITE }
                .map { participant ->
                    Logger2.debug("userInvite", "Sending invite to ${participant.displayName}")
                    // Each invite runs in its own async and catches its own failure, so one failed
                    // invite neither cancels the others nor makes awaitAll throw.
                    async {
                        runCatching {
                            repo.inviteUser(
                                groupState.value.roomId!!,
                                participant.matrixUserId,
                                "sending invite"
                            )
                        }.exceptionOrNull()
                            ?.let {
                                Logger2.error(
                                    logTag,
                                    "Failed to add user: ${participant.displayName}, in room: ${groupState.value.roomId}"
                                )
                            }
                    }
                }
            invites.awaitAll()

        }
    }

    fun updateDisplayName(displayName: String) {
        mutableGroupState.update { it.copy(displayName = displayName) }
    }

    /**
     * Renames the room on the server and updates name and displayName only on success. The dialog
     * is closed whether or not the call succeeded.
     */
    fun updateGroupName(name: String, showDialog: MutableState<Boolean>) {
        viewModelScope.launch {
            runCatching {
                repo.updateRoomName(name, groupState.value.roomId!!)
            }.onSuccess {
                mutableGroupState.update {
                    it.copy(
                        name = name, displayName = ChatUtil.getRoomDisplayName(
                            name,
                            false,
                            null,
                            it.members,
                            it.roomId ?: ""
                        )
                    )
                }
            }

            showDialog.value = false
        }
    }


    /** A typed group name counts as an unsaved change while creating. */
    fun enableCreateButton(enabled: Boolean) {
        // Passing false never clears hasChanges.
        if (enabled && !isEditMode) hasChanges = true
    }

    /**
     * Loads the default participants of a new group unless a load is running. A group being edited
     * follows the room's live member list (fetchMemberList) instead.
     */
    fun loadParticipants() {
        if (!isEditMode && loading.value != true) fetchCurrentUser()
    }

    fun fetchCurrentUser() {
        // Set before launching, so a second loadParticipants call made right away already sees the
        // load running.
        loading.value = true
        viewModelScope.launch {
            val directoryContact =
                directoryContactsRepository.getDirectoryContact(MobileConfig.getInstance().getUserAddress())
            // Without a directory id no participant is added, but completion still resets loading.
            if (directoryContact?.uepId == null) return@launch

            val contactInfo =
                repo.getContactInfo(MobileConfig.getInstance().getUserAddress(), true)

            val participantsWrapperList = ArrayList<ParticipantsWrapper>().apply {
                // A non-empty image from the contact info wins; otherwise the directory photo is
                // used, which may be null.
                val imageUri: String? = when {
                    contactInfo != null && contactInfo.getImageUri().isNotEmpty() -> contactInfo.getImageUri()
                    else -> directoryContact.photo
                }

                add(
                    ParticipantsWrapper(
                        Membership.INVITE,
                        ChatUtil.buildMatrixUserId(directoryContact.uepId ?: "") ?: "",
                        directoryContact.contactId ?: "",
                        contactInfo?.getDisplayName() ?: "",
                        contactInfo?.firstname ?: "",
                        contactInfo?.lastname ?: "",
                        avatarUrl = imageUri,
                        contactDTO = contactInfo
                    )
                )
            }

            // When creating, this replaces the members with this single entry, so
            // multipleParticipantsLive becomes false.
            addParticipants(participantsWrapperList)
        }.invokeOnCompletion { loading.postValue(false) }

    }

    fun fetchMemberList(roomId: String) {
        viewModelScope.launch {
            // Each emission is handled in a child coroutine, so a slow participant lookup does not
            // hold up the collector.
            repo.getRoomMembersLive(roomId).asFlow().collect { roomMemberSummary ->
                launch {
                    val membersUnchanged =
                        areMembersEqual(currentMembers, roomMemberSummary)
                    // currentMembers is compared and replaced before the first suspension point,
                    // so the next emission is checked against this list.
                    currentMembers = roomMemberSummary
                    Logger2.debug(
                        logTag,
                        "isRoomMemberSummaryChanged ${!membersUnchanged}"
                    )
                    if (membersUnchanged) return@launch

                    // The display name below is built from every participant, but only the active
                    // ones are stored as members.
                    val participants = repo.getParticipantWrapper(roomMemberSummary)
                    val activeParticipants = participants.filter { it.membership.isActive() }

                    mutableGroupState.update { groupState ->
                        val roomDisplayName= ChatUtil.getRoomDisplayName(
                            groupState.name, false, null, participants, groupState.roomId!!
                        )
                        // A blank computed name keeps the previous displayName and updates only
                        // the members.
                        if (roomDisplayName.trim().isNotEmpty() )
                            groupState.copy(displayName = roomDisplayName, members = activeParticipants)
                    else groupState.copy( members = activeParticipants)
                    }
                }

            }

        }
    }

    /**
     * onLeaveGroup runs only when leaving succeeded; a failure is just logged.
     */
    fun leaveGroup(onLeaveGroup:()->Unit) {
        viewModelScope.launch {
            runCatching {
                repo.leaveRoom(groupState.value.roomId!!)
            }.fold(
                onSuccess = { onLeaveGroup() },
                onFailure = {
                    Logger2.error(logTag, "Failed to leave room: ${groupState.value.roomId}")
                }
            )
        }
    }

    fun getRoomSummary(roomId: String): LiveData<Optional<RoomSummary>>? {
        // Returns the repository's LiveData as it is, including a null result.
        return repo.getRoomSummaryLive(roomId)
    }

    fun removeParticipant(participantsWrapper: ParticipantsWrapper) {
        // When editing, removal happens only on the server and failures are ignored. The local
        // list changes only through fetchMemberList.
        if (isEditMode) {
            viewModelScope.launch {
                runCatching {

                    repo.removeUser(
                        groupState.value.roomId!!,
                        participantsWrapper.matrixUserId,
                        "removing user from the group"
                    )
                }
            }
        } else {
            removeParticipantLocally(participantsWrapper)
            // Fewer than two members means at most one participant is left, for example after
            // removing one of two.
            if (groupState.value.members.size < 2) multipleParticipantsLive.value = false
        }
    }

    fun setAvatar(imageUri: Uri?) {
        // When editing, a null uri deletes the room avatar, and local state follows only on
        // success. When creating, the uri is stored right away.
        if (isEditMode)
            viewModelScope.launch {
                runCatching {
                    if (imageUri != null) repo.updateRoomAvatar(
                        imageUri,
                        groupState.value.roomId!!
                    )
                    else repo.deleteRoomAvatar(groupState.value.roomId!!)
                }.fold(
                    onSuccess = {
                        updateAvatarUri(imageUri)
                        Logger2.debug(
                            logTag, "on Success of set avatar"
                        )
                    },
                    onFailure = {
                        Logger2.debug(
                            logTag, "on Failure of set avatar ${it.message}"
                        )
                    }
                )


            }
        else updateAvatarUri(imageUri)
    }


}
