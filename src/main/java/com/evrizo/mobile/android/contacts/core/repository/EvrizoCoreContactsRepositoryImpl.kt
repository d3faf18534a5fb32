/*
 * Serves contact records keyed by an Evrizo contact id or a matrix id, reading the local UserDao
 * store first and falling back to remote lookups when a row is missing or has no usable names. The
 * observe methods are one-shot callbackFlows: they may emit the cached row, then emit a fresh copy
 * if the row is older than the refresh interval, then close. The get methods return a single value
 * and never refresh by age. Each remote result passes through fetchContactDTO, which fills in the
 * matrix id and marks the ids as pending in a set shared with the observe methods, and is then
 * saved back through insertOrUpdateEvrizoCoreContact.
 */
package com.evrizo.mobile.android.contacts.core.repository

import app.contacts.EvrizoCoreContactEntity
import app.contacts.toContactDTO
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.rx.services.contacts.EvrizoCoreContactInfoManager
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.rx.services.matrix.MatrixRequestsManager
import contacts.UserDao
import logging.Logger2
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit

/**
 * Serves contacts from the local UserDao store and falls back to EvrizoCoreContactInfoManager when
 * a row is missing or lacks names. Fetched results are written back to the store.
 */
class EvrizoCoreContactsRepositoryImpl(private val evrizoCoreContactDao: UserDao) : ContactRepository {

    /**
     * 30 seconds, i.e. 30000 ms; a stored row whose modifiedAt is at least this old gets a second,
     * fetched emission from the observe methods.
     */
    private val refreshIntervalMillis = TimeUnit.SECONDS.toMillis(30)
    /**
     * Holds each contact id, and the matrix id when one is given, while fetchContactDTO is running
     * for it; the observe methods check
     * this set before starting.
     */
    private val pendingRefreshIds = mutableSetOf<String>()

    /**
     * Emits at most twice: the stored contact, then a fetched one when the row is stale; a row
     * with a null modifiedAt counts as 0, so it is always stale.
     */
    override fun observeContactByEvrizoId(evrizoId: String): Flow<ContactDTO?> =
        callbackFlow {
            Logger2.d(
                TAG,
                "getEvrizoCoreContactAsFlow for $evrizoId"
            )

            // When a fetch for this id is under way, the flow closes without emitting anything, so
            // the collector receives no value at all.
            if (pendingRefreshIds.contains(evrizoId)) {
                Logger2.d(TAG, "A refresh for $evrizoId is already in progress")
                // Closing before the early return matters because callbackFlow fails if its block
                // ends while the channel is still open.
                close()
                return@callbackFlow
            }

            var evrizoContactDTO: ContactDTO?
            val evrizoCoreContactEntityQuery =
                evrizoCoreContactDao.findByContactId(evrizoId)

            // A fetch is needed when either name is missing, not only when both are; for example,
            // firstname "A" with a null lastName still goes to the remote lookup here.
            if (evrizoCoreContactEntityQuery == null || evrizoCoreContactEntityQuery.firstname.isNullOrEmpty() || evrizoCoreContactEntityQuery.lastName.isNullOrEmpty()) {
                Logger2.d(
                    TAG,
                    "getEvrizoCoreContactAsFlow not found for $evrizoId"
                )

                evrizoContactDTO =
                    fetchContactDTO(evrizoId, null)
                evrizoContactDTO?.let {
                    // The fetched contact is saved first and then emitted; when the fetch returns
                    // null, nothing is emitted and the flow simply closes.
                    insertOrUpdateEvrizoCoreContact(it.toContactEntity())
                    trySend(it)
                }
                close()
            } else {
                evrizoContactDTO = evrizoCoreContactEntityQuery.toContactDTO()
                val shouldRefreshContact =
                    System.currentTimeMillis() - (evrizoCoreContactEntityQuery.modifiedAt ?: 0L) > refreshIntervalMillis

                trySend(evrizoContactDTO)
                Logger2.d(
                    TAG,
                    "getEvrizoCoreContactAsFlow found existing contact for $evrizoId, shouldRefreshContact ${shouldRefreshContact}"
                )

                if (shouldRefreshContact) {
                    // The refresh passes the stored matrixId, so fetchContactDTO keeps it instead
                    // of deriving one from the id.
                    evrizoContactDTO = fetchContactDTO(evrizoContactDTO.id!!, evrizoContactDTO.matrixId)
                    evrizoContactDTO?.let {
                        insertOrUpdateEvrizoCoreContact(it.toContactEntity())
                        trySend(it)
                    }
                }
                close()
            }

            // The channel is already closed on every path above, so this returns at once and only
            // satisfies callbackFlow's requirement.
            awaitClose { }
        }

    override suspend fun getContactByEvrizoId(evrizoId: String): ContactDTO? {
        Logger2.d(
            TAG,
            "getEvrizoCoreContact for $evrizoId"
        )

        var evrizoContactDTO: ContactDTO?
        var evrizoCoreContactEntity = evrizoCoreContactDao.findByContactId(evrizoId)

        // Unlike the observe method, this falls back only when both names are empty, so firstname
        // "A" with a null lastName returns the stored row unchanged; no age check is made either.
        if (evrizoCoreContactEntity == null || (evrizoCoreContactEntity?.firstname.isNullOrEmpty() && evrizoCoreContactEntity?.lastName.isNullOrEmpty())) {

            evrizoContactDTO =
                fetchContactDTO(evrizoId, null)
            evrizoCoreContactEntity = evrizoContactDTO?.toContactEntity()
            evrizoCoreContactEntity?.let { insertOrUpdateEvrizoCoreContact(it) }

        } else
            evrizoContactDTO = evrizoCoreContactEntity.toContactDTO()


        return evrizoContactDTO

        // TODO Shall we update the data for contact??
    }


    override suspend fun getEvrizoIdByMatrixId(matrixId: String): String {

        Logger2.d(
            TAG,
            "getEvrizoContactId matrixId :: $matrixId"
        )

        val evrizoContactEntity = evrizoCoreContactDao.findByMatrixId(matrixId)

        // A stored row with a non-empty contactId settles the lookup without any network call.
        if (evrizoContactEntity != null && evrizoContactEntity.contactId.isNotEmpty()) return evrizoContactEntity.contactId!!

        // TODO: uses a flow and waits for the result using .first(), find a way to avoid that
        val findByUserId = MatrixRequestsManager.getProfileAsFlow(matrixId).first()

        // An empty string means no Evrizo id was found, either because there is no profile or
        // because it lists no contactIds.
        val evrizoContactId = findByUserId?.contactIds?.firstOrNull() ?: ""
        // NoSuchElementException comes from first() if the profile flow completes without emitting
        // anything.
        Logger2.d(TAG, "getEvrizoContactId found evrizoId :: $evrizoContactId")

        if (evrizoContactId.isNotEmpty()) {
            // The saved row holds only the id and the matrix id, so the names are still empty and
            // later lookups by this matrix id still take their fetch branches.
            val dto = ContactDTO(id = evrizoContactId, matrixId = matrixId)
            insertOrUpdateEvrizoCoreContact(dto.toContactEntity())
        }
        // TODO shall I replace it by entity?
        return evrizoContactId

    }

    override fun observeContactByMatrixId(matrixId: String): Flow<ContactDTO?> {
        return callbackFlow {

            Logger2.d(
                TAG,
                "getEvrizoCoreContactAsFlowByMatrixId for $matrixId"
            )


            if (pendingRefreshIds.contains(matrixId)) {
                Logger2.d(TAG, "A refresh for $matrixId is already in progress")
                close()
                return@callbackFlow
            }

            var evrizoContactDTO: ContactDTO?
            val evrizoCoreContactEntity =
                evrizoCoreContactDao.findByMatrixId(matrixId)
            // This also resolves the Evrizo id through getEvrizoIdByMatrixId, which may itself
            // write a nameless row before the full fetch below.
            if (evrizoCoreContactEntity == null || (evrizoCoreContactEntity.firstname.isNullOrEmpty() && evrizoCoreContactEntity.lastName.isNullOrEmpty())) {


                val evrizoContactId = getEvrizoIdByMatrixId(matrixId)
                Logger2.d(
                    TAG,
                    "getEvrizoCoreContactAsFlowByMatrixId found evrizoContactId : $evrizoContactId"
                )
                // An empty id means nothing was found, and the flow closes without emitting.
                if (evrizoContactId.isNotEmpty()) {
                    evrizoContactDTO = fetchContactDTO(evrizoContactId, matrixId)
                    evrizoContactDTO?.let {
                        insertOrUpdateEvrizoCoreContact(it.toContactEntity())
                        trySend(it)
                    }
                }
                close()

            } else {
                evrizoContactDTO = evrizoCoreContactEntity.toContactDTO()
                val shouldRefreshContact =
                    System.currentTimeMillis() - (evrizoCoreContactEntity.modifiedAt ?: 0L) > refreshIntervalMillis

                trySend(evrizoContactDTO)
                Logger2.d(
                    TAG,
                    "getEvrizoCoreContactAsFlowByMatrixId found existing contact for $matrixId, shouldRefreshContact ${shouldRefreshContact}"
                )

                if (shouldRefreshContact) {
                    // The requested matrixId is passed rather than the stored one, so the
                    // refreshed row stays linked to the id the caller observed.
                    evrizoContactDTO = fetchContactDTO(evrizoContactDTO.id!!, matrixId)
                    evrizoContactDTO?.let {
                        insertOrUpdateEvrizoCoreContact(it.toContactEntity())
                        trySend(it)
                    }
                }
                close()
            }

            awaitClose { }
        }
    }


    override suspend fun getContactByMatrixId(matrixId: String): ContactDTO? {
        Logger2.d(
            TAG,
            "getEvrizoCoreContactByMatrixId ${matrixId}"
        )

        var evrizoCoreContactDTO: ContactDTO?

        val evrizoCoreContactEntity =
            evrizoCoreContactDao.findByMatrixId(matrixId)

        // A row with an empty contactId also triggers resolution here, even when it has names.
        if (evrizoCoreContactEntity == null || evrizoCoreContactEntity.contactId.isEmpty() || (evrizoCoreContactEntity.firstname.isNullOrEmpty() && evrizoCoreContactEntity.lastName.isNullOrEmpty())) {

            val evrizoContactId = getEvrizoIdByMatrixId(matrixId)
            Logger2.d(
                TAG,
                "getEvrizoCoreContactByMatrixId found evrizoContactId : $evrizoContactId"
            )
            // Without a Evrizo id there is nothing to fetch, so null is returned.
            if (evrizoContactId.isEmpty()) {
                return null
            } else {
                // A null fetch result leaves evrizoCoreContactDTO null, which is returned without
                // anything being saved.
                evrizoCoreContactDTO = fetchContactDTO(evrizoContactId, matrixId)
                evrizoCoreContactDTO?.let { insertOrUpdateEvrizoCoreContact(it.toContactEntity()) }
            }

        } else {
            evrizoCoreContactDTO = evrizoCoreContactEntity.toContactDTO()
        }
        return evrizoCoreContactDTO

    }

    /**
     * Every save in this class goes through here; what happens to an existing row is left to
     * UserDao.saveUser.
     */
    suspend fun insertOrUpdateEvrizoCoreContact(coreContactEntity: EvrizoCoreContactEntity){
        Logger2.d(
            TAG,
            "insertOrUpdateEvrizoCoreContact coreContactEntity :: $coreContactEntity"
        )
        evrizoCoreContactDao.saveUser(coreContactEntity)
    }

    /**
     * Returns the remote contact with its matrixId set, or null when the manager finds none; the
     * ids stay in pendingRefreshIds while the fetch is running.
     */
    private suspend fun fetchContactDTO(
        contactId: String,
        matrixId: String?
    ): ContactDTO? {
        Logger2.d(
            TAG,
            "fetching ContactDTO for $contactId"
        )

        pendingRefreshIds.add(contactId)
        matrixId?.let { pendingRefreshIds.add(it) }

        val evrizoCoreContactDto = EvrizoCoreContactInfoManager.fetchEvrizoContact(contactId)
        evrizoCoreContactDto?.let {
            if (matrixId.isNullOrEmpty())
                // With no matrix id given, one is derived from the id the server returned, not the
                // requested contactId; if that id is null, matrixId becomes null.
                evrizoCoreContactDto.matrixId = it.id?.let { id -> ChatUtil.toMatrixUserId(id) }
            else
                evrizoCoreContactDto.matrixId = matrixId
        }

        pendingRefreshIds.remove(contactId)
        matrixId?.let { pendingRefreshIds.remove(it) }
        return evrizoCoreContactDto
    }

    /**
     * Although declared last, this is set during construction, before any method can log with it.
     */
    private val TAG = "EvrizoCoreContactsRepository"

}
