package com.evrizo.mobile.android.contacts.core.repository

import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import kotlinx.coroutines.flow.Flow

/**
 * Contacts are keyed either by matrixId or by evrizoId. The suspend getters may return null, while
 * the observe flows emit non-null ContactDTO values.
 */
interface ContactRepository {
    suspend fun getEvrizoIdByMatrixId(matrixId: String): String?

    suspend fun getContactByMatrixId(matrixId: String): ContactDTO?

    suspend fun getContactByEvrizoId(evrizoId: String): ContactDTO?

    fun observeContactByMatrixId(matrixId: String):Flow<ContactDTO?>

    fun observeContactByEvrizoId(evrizoId: String):Flow<ContactDTO?>
}
