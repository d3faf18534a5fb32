package mappers

import app.contacts.DirectoryContactEntity
import com.evrizo.mobile.android.rx.services.directory.contacts.model.DirectoryContact

/** The directory contact as a Room row, keyed by its contact id, under which the repository looks it up. */
object DirectoryContactToEntityMapper {
    fun map(contact: DirectoryContact) = DirectoryContactEntity(
        contactId = contact.contactId.orEmpty(),
        uepId = contact.uepId,
        firstName = contact.firstName,
        lastName = contact.lastName,
        company = contact.company,
        displayName = contact.displayName,
        role = contact.role,
        mood = contact.mood,
        sourceId = contact.sourceId,
        uid = contact.uid,
        permissions = contact.permissions,
        presence = contact.presence
    )
}
