/*
 * Builds a ContactDTO from a core contact entity. It also turns the entity's flat presence record
 * into the nested PresenceDTO and ActivityDTO shape.
 */
package app.contacts

import com.evrizo.mobile.android.rx.services.contacts.model.ActivityDTO
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.rx.services.contacts.model.PresenceDTO

/**
 * A PresenceDTO is built even when presence is null. Then every field in it is null, and
 * isAvailable, isIdle and activity.isAvailable fall back to false. A null collaboration also
 * becomes false. The flat activityAvailable, activityExpiration and activityId fields are
 * regrouped into one ActivityDTO. modifiedAt is not copied.
 */
fun EvrizoCoreContactEntity.toContactDTO() = ContactDTO(
    id = this.contactId,
    collaboration = this.collaboration ?: false,
    company = this.company,
    contactStatus = this.contactStatus,
    firstname = this.firstname,
    image = this.image,
    incall = this.incall,
    inlist = this.inlist,
    lastname = this.lastName,
    preferredNumber = this.preferredNumber,
    presence = PresenceDTO(
        activityAccess = this.presence?.activityAccess,
        futurePresenceAccess = this.presence?.futurePresenceAccess,
        noteAccess = this.presence?.noteAccess,
        roleAccess = this.presence?.roleAccess,
        activity = ActivityDTO(
            isAvailable = this.presence?.activityAvailable ?: false,
            expiration = this.presence?.activityExpiration,
            id = this.presence?.activityId
        ),
        isAvailable = this.presence?.isAvailable ?: false,
        capabilities = this.presence?.capabilities,
        isIdle = this.presence?.isIdle ?: false,
        role = this.presence?.role,
        note = this.presence?.note
    ),
    type = this.type,
    vcard = this.vcard,
    matrixId = this.matrixId
)
