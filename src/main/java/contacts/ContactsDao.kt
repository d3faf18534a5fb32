/*
 * Declares Room access to the directory_contacts table: upsert one contact, look one up by
 * contactId, or delete every row.
 */
package contacts

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.contacts.DirectoryContactEntity

@Dao
interface ContactsDao {

    @Upsert
    suspend fun saveContact(user: DirectoryContactEntity)

    @Query("SELECT * FROM directory_contacts WHERE contactId = :contactId")
    suspend fun getContact(contactId: String): DirectoryContactEntity?

    @Query("DELETE FROM directory_contacts")
    fun deleteAll()
}
