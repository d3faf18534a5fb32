/*
 * Backs a screen for picking chat participants from the contact directory. Text passed to
 * setSearchQuery goes into LiveData, which participantsFlow turns into a flow. Each new query
 * cancels the previous search. Queries under two characters yield an empty list. Longer ones
 * search the directory, keep only contacts that are eligible for chat, and fetch contact info to
 * build one wrapper per contact. Picks go into Compose snapshot lists. Adding a participant clears
 * the search and is refused when its matrixUserId is already selected or already present.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import android.net.Uri
import androidx.appcompat.widget.SearchView
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.chat.repositoryImpl.ChatServiceRepositoryImpl
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.contacts.directory.repository.DirectoryContactsRepository
import com.evrizo.mobile.android.rx.services.directory.contacts.model.DirectoryContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import org.gallarel.android.sdk.api.session.room.model.Membership

class AddParticipantsViewModel(
    private val repo: ChatServiceRepositoryImpl,
    private val directoryContactsRepository: DirectoryContactsRepository,
) : ViewModel() {

    companion object

    /**
     * Adds are refused for any matrixUserId already here or in existingParticipants, so no user
     * appears twice.
     */
    val selectedParticipants: SnapshotStateList<ParticipantsWrapper> = mutableStateListOf()
    /**
     * This class only reads this list, in the duplicate checks, so users listed here cannot be
     * picked again.
     */
    val existingParticipants: SnapshotStateList<ParticipantsWrapper> = mutableStateListOf()

    val searchActive = mutableStateOf(false)
    /**
     * Becomes true on the first successful add and false again only when a removal empties the
     * selection.
     */
    var hasSelected = false
        private set

    /**
     * Starts as an empty string, so participantsFlow first emits an empty list.
     */
    private val _searchQuery = MutableLiveData("")
    val searchQuery: LiveData<String>
        get() = _searchQuery

    private val defaultAvatarUri: Uri?

    private val directoryContacts = MutableLiveData<List<DirectoryContact>>()

    init {
        defaultAvatarUri = ApiEndpoints.getContactsInfoUrl()
    }

    /**
     * Because of transformLatest, typing "a" emits an empty list, "an" starts a search, and "ann"
     * cancels that search before starting its own; flowOn moves the repository work off the main
     * thread.
     */
    val participantsFlow: Flow<List<ParticipantsWrapper>> = searchQuery
        .asFlow()
        .transformLatest { searchQuery ->

            // Only query the directory once at least two characters have been typed
            val participantFlow = if (searchQuery.length >= 2) {
                createParticipantsList(searchQuery)
            } else {
                flowOf(emptyList())
            }

            emitAll(participantFlow)
        }
        .flowOn(Dispatchers.IO)

    /**
     * When the directory search emits new results, the unfinished list build for the older results
     * is cancelled. Contact info is fetched one contact at a time, and the list is emitted only
     * after every eligible contact is processed.
     */
    private suspend fun createParticipantsList(searchQuery: String): Flow<List<ParticipantsWrapper>> {
        return directoryContactsRepository.searchDirectoryContacts(searchQuery)
            .transformLatest { directoryContactsList ->
                emitAll(flow {
                    val participantsList = arrayListOf<ParticipantsWrapper>()

                    for (directoryContact in directoryContactsList) {
                        if (isEligible(directoryContact)) {
                            participantsList.add(createParticipantsWrapper(directoryContact))
                        }
                    }

                    emit(participantsList)
                })
            }
    }

    private suspend fun createParticipantsWrapper(directoryContact: DirectoryContact): ParticipantsWrapper {

        // A non-empty uepId is guaranteed by isEligible, but contactId is not checked and throws
        // here if null.
        val matrixUserId = ChatUtil.buildMatrixUserId(directoryContact.uepId!!)!!
        val evrizoUserId = directoryContact.contactId!!

        var contactInfoDTO = repo.getContactInfo(
            evrizoUserId,
            false
        )

        // Prefers the image from contact info and falls back to the directory photo.
        val avatarUrl =
            contactInfoDTO?.getImageUri() ?: directoryContact.photo

        return ParticipantsWrapper(
            membership = Membership.INVITE,
            matrixUserId = matrixUserId,
            evrizoUserId = evrizoUserId,
            displayName = contactInfoDTO?.getDisplayName() ?: "",
            firstName = contactInfoDTO?.firstname ?: "",
            lastName = contactInfoDTO?.lastname ?: "",
            avatarUrl = avatarUrl,
            contactDTO = contactInfoDTO
        )
    }

    private fun isEligible(directoryContact: DirectoryContact): Boolean {
        // Null permissions, or a missing or empty uepId, exclude the contact.
        return !directoryContact.uepId.isNullOrEmpty() && directoryContact.permissions?.chat == true
    }

    private fun resetSearch(searchView: SearchView) {
        setSearchQuery("")
        // Passing false updates the widget text without submitting the query.
        searchView.setQuery("", false)
    }

    fun addParticipant(
        participant: ParticipantsWrapper,
        searchView: SearchView
    ) {
        // A rejected participant leaves the current search text untouched.
        if (isDuplicate(participant)) return

        resetSearch(searchView)

        if (!containsParticipant(participant)) {
            selectedParticipants.add(participant)
            hasSelected = true
        }
    }

    fun removeParticipant(participant: ParticipantsWrapper) {

        // Removes by equality of the wrapper, not by matrixUserId.
        selectedParticipants.remove(participant)

        if (selectedParticipants.isEmpty()) {
            hasSelected = false
        }
    }

    fun hasInvitees(): Boolean {
        // Wrappers built by createParticipantsWrapper always carry INVITE.
        return selectedParticipants.any { it.membership == Membership.INVITE }
    }

    fun containsParticipant(participant: ParticipantsWrapper): Boolean {
        // Matches only on matrixUserId, across both the selected and the existing lists.
        return selectedParticipants.any { it.matrixUserId == participant.matrixUserId } ||
                existingParticipants.any { it.matrixUserId == participant.matrixUserId }
    }

    fun isDuplicate(participant: ParticipantsWrapper): Boolean {
        return selectedParticipants.any { it.matrixUserId == participant.matrixUserId } ||
                existingParticipants.any { it.matrixUserId == participant.matrixUserId }
    }

    fun setSearchQuery(searchQuery: String) {
        // LiveData.setValue must be called on the main thread.
        _searchQuery.value = searchQuery
    }
}
