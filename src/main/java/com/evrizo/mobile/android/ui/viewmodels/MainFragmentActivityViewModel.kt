package com.evrizo.mobile.android.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import com.evrizo.mobile.android.chat.repositoryImpl.ChatServiceRepositoryImpl
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.contacts.directory.repository.DirectoryContactsRepositoryImpl
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logging.Logger2

/**
 * View model of the main screen. It opens the direct chat room with a contact, and hands the
 * directory repository to the config helper.
 */
class MainFragmentActivityViewModel(
    val directoryContactsRepository: DirectoryContactsRepositoryImpl,
    private val chatRepository: ChatServiceRepositoryImpl
) : ViewModel() {

    private val tag = "MainFragmentActivityViewModel"
    private val directChat = MutableLiveData<RoomDataWrapper?>()

    /** The room to show; null once the host has shown it. */
    fun getDirectChat(): LiveData<RoomDataWrapper?> = directChat

    fun directChatShown() {
        directChat.value = null
    }

    /**
     * Finds or creates the direct room with the contact, as the chat list does for a picked
     * contact: the directory entry's uepId gives the Matrix user. Nothing is posted when the
     * contact has no directory entry or no room could be had.
     */
    fun openDirectChat(contactId: String?, contact: ContactDTO?) {
        if (contactId.isNullOrEmpty()) return
        viewModelScope.launch {
            val room = withContext(Dispatchers.IO) {
                val uepId = directoryContactsRepository.getDirectoryContact(contactId)?.uepId
                val matrixId = if (uepId.isNullOrEmpty()) null else ChatUtil.buildMatrixUserId(uepId)
                if (matrixId.isNullOrEmpty()) null else chatRepository.createDirectRoom(matrixId, null)
            }
            if (room == null) {
                Logger2.log(tag, "no direct room for $contactId")
                return@launch
            }
            if (room.contactInfo == null && contact != null) {
                room.contactInfo = contact
            }
            directChat.value = room
        }
    }
}
