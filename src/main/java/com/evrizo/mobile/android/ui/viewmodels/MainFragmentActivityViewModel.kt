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

import kotlinx.coroutines.launch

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
     * Finds or creates the direct room with the contact. The contact's own Matrix id wins over the
     * one derived from its contact id. Nothing is posted when no room could be had.
     */
    fun openDirectChat(contactId: String?, contact: ContactDTO?) {
        val matrixUserId = contact?.matrixId?.takeIf { it.isNotEmpty() }
            ?: contactId?.let { ChatUtil.toMatrixUserId(it) }
        if (matrixUserId.isNullOrEmpty()) {
            Logger2.log(tag, "no chat user for $contactId")
            return
        }
        viewModelScope.launch {
            val room = chatRepository.createDirectRoom(matrixUserId, contact?.getDisplayName())
            if (room == null) {
                Logger2.log(tag, "no direct room for $matrixUserId")
                return@launch
            }
            if (room.contactInfo == null && contact != null) {
                room.contactInfo = contact
            }
            directChat.value = room
        }
    }
}
