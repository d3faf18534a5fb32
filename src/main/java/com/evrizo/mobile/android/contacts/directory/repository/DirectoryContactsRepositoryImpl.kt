/*
 * Serves directory contacts local-first: getDirectoryContact reads the DAO and, on a miss, asks
 * DirectoryContactsManager using the configured directory source id, writing a usable result back
 * through the DAO so the next lookup is served locally. searchDirectoryContacts goes straight to
 * the manager and never touches the DAO. clearAll deletes every stored row.
 */
package com.evrizo.mobile.android.contacts.directory.repository

import app.contacts.DirectoryContactEntity
import entities.toDirectoryContact
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.rx.services.directory.DirectoryContactsManager
import com.evrizo.mobile.android.rx.services.directory.contacts.model.DirectoryContact
import contacts.ContactsDao
import logging.Logger2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mappers.DirectoryContactToEntityMapper

class DirectoryContactsRepositoryImpl (
    private val directoryContactDao: ContactsDao
) : DirectoryContactsRepository {

    override suspend fun getDirectoryContact(
        evrizoId: String
    ): DirectoryContact? {

        // 1️⃣ Room (ASYNC)
        directoryContactDao.getContact(evrizoId)?.let {
            return it.toDirectoryContact()
        }

        // 2️⃣ SCP
        val directorySourceId = MobileConfig.getInstance().getString(
            MobileConfig.Keys.DirectorySourceId,
            ""
        )
        Logger2.log("DirectoryContactsRepository","getDirectoryContact directorySourceId : $directorySourceId ")
        // When no source id is configured, the getString default makes this empty, so the remote
        // lookup is skipped and the miss is reported as null.
        if (directorySourceId!!.isEmpty()) return null
        val scpContact = DirectoryContactsManager.getDirectoryContact(
            directorySourceId,
            evrizoId
        )
        Logger2.log("DirectoryContactsRepository","scpContact : $scpContact")

        // A remote contact without a uepId is neither cached nor returned, so every later call for
        // that evrizoId asks the remote again.
        if (scpContact != null && !scpContact.uepId.isNullOrEmpty()) {
            val dataEntity = DirectoryContactToEntityMapper.map(scpContact)
            // 3️⃣ Save to Room
            saveDirectoryContact(dataEntity)
            return scpContact
        }

        return null
    }

    override suspend fun searchDirectoryContacts(searchQuery: String): Flow<List<DirectoryContact>> {
        // Null emissions from the manager become empty lists, so collectors always receive a list.
        return DirectoryContactsManager.getDirectoryContactsAsFlow(searchQuery).map { it.orEmpty() }
    }
    override suspend fun clearAll() {
        directoryContactDao.deleteAll()
    }

    suspend fun saveDirectoryContact(entity: DirectoryContactEntity) {
        directoryContactDao.saveContact(entity)
    }
}
