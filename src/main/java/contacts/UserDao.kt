/*
 * Declares suspending calls that save a user entity and look one up by matrixId or contactId, each
 * lookup returning a nullable entity.
 */
package contacts

import app.contacts.EvrizoCoreContactEntity

interface UserDao {

    suspend fun saveUser(user: EvrizoCoreContactEntity)

    suspend fun findByMatrixId(matrixId: String): EvrizoCoreContactEntity?

    suspend fun findByContactId(contactId: String): EvrizoCoreContactEntity?
}
