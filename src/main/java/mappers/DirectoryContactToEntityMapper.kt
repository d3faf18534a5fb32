package mappers

import app.contacts.DirectoryContactEntity
import com.evrizo.mobile.android.rx.services.directory.contacts.model.DirectoryContact

/** The directory contact as a Room row, keyed by its uepId when it has one. */
object DirectoryContactToEntityMapper {
    fun map(contact: DirectoryContact) = DirectoryContactEntity(
        contactId = contact.uepId ?: contact.contactId.orEmpty(),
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
