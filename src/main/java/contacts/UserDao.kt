package contacts

import app.contacts.CoreContactEntity

/**
 * Lookups return null when no matching user exists.
 */
interface UserDao {

    suspend fun saveUser(user: CoreContactEntity)

    suspend fun findByMatrixId(matrixId: String): CoreContactEntity?

    suspend fun findByContactId(contactId: String): CoreContactEntity?
}
