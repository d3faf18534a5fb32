/*
 * Holds one core contact as a value, with its presence kept in the flat
 * PresenceDTOWithActivityDTOFields form.
 */
package app.contacts

import com.evrizo.mobile.android.rx.services.contacts.model.PresenceDTOWithActivityDTOFields

/**
 * presence is the only var, so it can be replaced after construction. image and vcard are non-null
 * Ints.
 */
data class EvrizoCoreContactEntity (
    val contactId: String,
    val collaboration: Boolean?,
    val company: String?,
    val contactStatus: String?,
    val firstname: String?,
    val lastName: String?,
    val image: Int,
    val incall: Boolean,
    val inlist: Boolean,
    val preferredNumber: String?,
    val type: String?,
    val vcard: Int,
    val matrixId: String?,
    val modifiedAt: Long?,
    var presence: PresenceDTOWithActivityDTOFields?
)
