/*
 * Maps a stored directory contact onto the DirectoryContact model by copying matching fields one
 * for one.
 */
package app.contacts

import com.evrizo.mobile.android.rx.services.directory.contacts.model.DirectoryContact

/**
 * The entity's role and mood are not passed, so they are dropped.
 */
fun DirectoryContactEntity.toDirectoryContact() = DirectoryContact(
    contactId = this.contactId,
    firstName = this.firstName,
    lastName = this.lastName,
    company = this.company,
    displayName = this.displayName,
    permissions = this.permissions,
    presence = this.presence,
    sourceId = this.sourceId,
    uepId = this.uepId,
    uid = this.uid,
)
