package entities

import app.contacts.DirectoryContactEntity
import com.evrizo.mobile.android.rx.services.directory.contacts.model.DirectoryContact

/** The cached row back as a directory contact; the lists the row does not keep come back empty. */
fun DirectoryContactEntity.toDirectoryContact() = DirectoryContact(
    contactId = contactId,
    firstName = firstName,
    lastName = lastName,
    company = company,
    displayName = displayName,
    role = role,
    mood = mood,
    permissions = permissions,
    presence = presence,
    uid = uid,
    sourceId = sourceId,
    uepId = uepId
)
