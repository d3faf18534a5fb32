package com.evrizo.mobile.android.contacts.directory.repository

import com.evrizo.mobile.android.rx.services.directory.contacts.model.DirectoryContact
import kotlinx.coroutines.flow.Flow

/**
 * Directory contacts are keyed by evrizoId. getDirectoryContact may return null, and clearAll
 * empties the stored copies.
 */
interface DirectoryContactsRepository {

    suspend fun getDirectoryContact(evrizoId: String): DirectoryContact?

    suspend fun searchDirectoryContacts(searchQuery: String): Flow<List<DirectoryContact>>

    suspend fun clearAll()
}
