/*
 * Holds one directory contact as a plain value, with identity, names, company and the Permissions
 * and Presence models.
 */
package app.contacts

import com.evrizo.mobile.android.rx.services.directory.contacts.model.Permissions
import com.evrizo.mobile.android.rx.services.directory.contacts.model.Presence

/**
 * Only contactId is required. Permissions and presence have no defaults, so callers must pass
 * them, even as null.
 */
data class DirectoryContactEntity (
    val contactId: String,
    val uepId: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val company: String? = null,
    val displayName: String? = null,
    val role: String? = null,
    val mood: String? = null,
    val sourceId: String? = null,
    val uid: String? = null,
    val permissions: Permissions?,
    val presence: Presence?
)
