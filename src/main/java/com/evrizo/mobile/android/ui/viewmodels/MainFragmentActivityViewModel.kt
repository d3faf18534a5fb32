package com.evrizo.mobile.android.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.evrizo.mobile.android.chat.repositoryImpl.ChatServiceRepositoryImpl
import com.evrizo.mobile.android.contacts.directory.repository.DirectoryContactsRepositoryImpl

/**
 * View model of the main screen; it hands the directory repository to ConfigManagerHelper. The
 * chat repository is what the injector passes, and the screen does not use it.
 */
class MainFragmentActivityViewModel(
    val directoryContactsRepository: DirectoryContactsRepositoryImpl,
    chatServiceRepository: ChatServiceRepositoryImpl
) : ViewModel()
