package com.evrizo.mobile.android.rx.services.contacts.model

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.evrizo.mobile.android.rx.services.contacts.EmailUtil
import com.evrizo.mobile.android.rx.services.contacts.EvrizoCoreContactInfoManager
import app.contacts.EvrizoCoreContactEntity
import com.google.gson.annotations.SerializedName

data class ContactDTO(

        @SerializedName("id")
        var id: String? = null,

        @SerializedName("collaboration")
        var collaboration: Boolean = false,

        @SerializedName("company")
        var company: String? = null,

        @SerializedName("contactStatus")
        var contactStatus: String? = null,

        @SerializedName("firstname")
        var firstname: String? = null,

        @SerializedName("image")
        var image: Int = 0,

        @SerializedName("incall")
        var incall: Boolean = false,

        @SerializedName("inlist")
        var inlist: Boolean = false,

        @SerializedName("lastname")
        var lastname: String? = null,

        @SerializedName("preferredNumber")
        var preferredNumber: String? = null,

        @SerializedName("presence")
        var presence: PresenceDTO? = null,

        @SerializedName("type")
        var type: String? = null,

        @SerializedName("vcard")
        var vcard: Int = 0,

        var lookup: String? = null,
        
        var matrixId: String? = null
) : Parcelable {

    enum class ContactStatus {
        FAVORITE,
        CONTACT,
        VIP,
        BLOCKED
    }

    fun toContentValues(): ContentValues = ContentValues().apply {

        // contactSync, contactStatus and note are always put, as empty strings when there is no
        // value, so those keys appear in every result. Other text fields are left out when null or
        // empty.
        put("contactSync", "")
        put("id", id)
        if (!TextUtils.isEmpty(firstname)) put("fname", firstname)
        if (!TextUtils.isEmpty(lastname)) put("lname", lastname)
        if (!TextUtils.isEmpty(preferredNumber)) put("pnumber", preferredNumber)
        put("inlist", inlist)
        if (!TextUtils.isEmpty(contactStatus)) {
            put("contactStatus", contactStatus)
        } else {
            put("contactStatus", "")
        }
        put("incall", incall)
        put("imgver", image)
        put("vcaver", vcard)
        if (!TextUtils.isEmpty(type)) put("type", type)
        put("collaboration", collaboration)
        if (!TextUtils.isEmpty(company)) put("company", company)

        // With a null presence, none of the presence keys are put.
        presence?.let { presence ->
            presence.activity?.let { activity ->
                put("act_id", activity.id)
                put("act_exp", activity.expiration)
                put("avail", if (activity.isAvailable) 1 else 0)
            }

            presence.role?.let { put("role", it) }

            if (!TextUtils.isEmpty(presence.note)) {
                put("note", presence.note)
            } else {
                put("note", "")
            }

            put("idle", if (presence.isIdle) 1 else 0)

            // Capabilities are stored as a JSON-style string array
            presence.capabilities?.let { capabilities ->
                if (capabilities.isNotEmpty()) {
                    // For capabilities MESSAGE and CHAT this builds ["MESSAGE","CHAT"]. An empty
                    // or null list puts no caps key.
                    val stringBuilder = StringBuilder().append("[")
                    for ((i, cap) in capabilities.withIndex()) {
                        stringBuilder.append("\"").append(cap).append("\"")
                        if (i < capabilities.size - 1) stringBuilder.append(",")
                    }
                    stringBuilder.append("]")
                    put("caps", stringBuilder.toString())
                }
            }

            put("futurePresenceAccess", presence.futurePresenceAccess)
            put("activityAccess", presence.activityAccess)
            put("roleAccess", presence.roleAccess)
            put("noteAccess", presence.noteAccess)
        }
    }

    /**
     * Outside the user's domain, capabilities are not consulted. Each elvis binds tighter than ||,
     * so a null presence or capability list counts as false.
     */
    fun canChat(currentUsersDomain: String?, featureLinkedOrg: Boolean): Boolean {

        // Contacts in the user's domain need a messaging capability; others need collaboration with linked orgs enabled
        return if (EmailUtil.isSameDomain(id, currentUsersDomain)) {
            if (!collaboration)
                presence?.capabilities?.contains("MESSAGE") ?: false
                        || presence?.capabilities?.contains("CHAT") ?: false
            else
                presence?.capabilities?.contains("FULL_COLLABORATION") ?: false
                        || presence?.capabilities?.contains("PARTIAL_COLLABORATION") ?: false
                        || presence?.capabilities?.contains("MESSAGE") ?: false
                        || presence?.capabilities?.contains("CHAT") ?: false
        } else {
            collaboration && featureLinkedOrg
        }
    }

    fun hasSmsCapability(): Boolean {
        return presence?.capabilities?.contains("SMS") ?: false
    }

    /**
     * Firstname "Ann" with a null lastname gives "Ann " with a trailing space. The company is used
     * only when both names are null, so an empty first name still blocks it. With everything
     * absent, the result is "".
     */
    fun getDisplayName(): String {
        var displayName = ""
        displayName += firstname?.let { "$firstname " } ?: ""
        displayName += lastname ?: ""
        if (firstname == null &&
                lastname == null &&
                !TextUtils.isEmpty(company)) displayName = company!!

        return displayName
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format. createFromParcel reads the same values in the same
     * order, so adding, removing or reordering a field must change both. Booleans are written as 1
     * or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(if (collaboration) 1 else 0)
        dest.writeString(company)
        dest.writeString(contactStatus)
        dest.writeString(firstname)
        dest.writeInt(image)
        dest.writeInt(if (incall) 1 else 0)
        dest.writeInt(if (inlist) 1 else 0)
        dest.writeString(lastname)
        dest.writeString(preferredNumber)
        // A 0/1 marker comes before presence so the reader knows whether a PresenceDTO follows. A
        // null presence writes only the 0.
        if (presence == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            presence!!.writeToParcel(dest, flags)
        }
        dest.writeString(type)
        dest.writeInt(vcard)
        dest.writeString(lookup)
        dest.writeString(matrixId)
    }

    fun getImageUri(): String {
        // image is passed as the version in the URI. Zero or below means no image and yields an
        // empty string.
        return if (image > 0) {
            EvrizoCoreContactInfoManager
                    .contactUris
                    .buildImageUri(id, image.toString())
                    .toString()
        } else {
            ""
        }
    }

    /**
     * Throws if id is null. recentTime is set to the current time on every call.
     */
    fun toContactEntity() = EvrizoCoreContactEntity(
            id!!,
            collaboration = collaboration,
            company = company,
            contactStatus = contactStatus,
            firstName = firstname,
            lastName = lastname,
            imageVersion = image,
            inCall = incall,
            inList = inlist,
            pNumber = preferredNumber,
            type = type,
            vcaVersion = vcard,
            matrixId = matrixId,
            recentTime = System.currentTimeMillis(),
            presenceWithActivityFields = PresenceDTOWithActivityDTOFields(
                    presence?.activityAccess,
                    presence?.futurePresenceAccess,
                    presence?.noteAccess,
                    presence?.roleAccess,
                    presence?.isAvailable ?: false,
                    presence?.capabilities,
                    presence?.isIdle ?: false,
                    presence?.role,
                    presence?.note,
                    presence?.activity?.isAvailable ?: false,
                    presence?.activity?.expiration,
                    presence?.activity?.id
            )
    )

    companion object CREATOR : Parcelable.Creator<ContactDTO> {
        override fun createFromParcel(parcel: Parcel): ContactDTO {
            // Arguments follow the constructor's parameter order, which matches the write order in
            // writeToParcel.
            return ContactDTO(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else PresenceDTO.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ContactDTO?> {
            return arrayOfNulls(size)
        }
    }
}
