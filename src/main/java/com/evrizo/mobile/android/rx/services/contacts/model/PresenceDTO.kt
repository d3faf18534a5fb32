/*
 * Holds a contact's presence as Gson maps it from the serialized names in the annotations, and
 * copies it into an Android Parcel and back. writeToParcel and Creator.createFromParcel must use
 * the same field order, because a Parcel stores only values in sequence and no names. The order is
 * the four access strings, the nested activity, availability, capabilities, idle, role and note.
 */
package com.evrizo.mobile.android.rx.services.contacts.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PresenceDTO(

    @field:SerializedName("activityAccess")
    val activityAccess: String? = null,

    @field:SerializedName("futurePresenceAccess")
    val futurePresenceAccess: String? = null,

    @field:SerializedName("noteAccess")
    val noteAccess: String? = null,

    @field:SerializedName("roleAccess")
    val roleAccess: String? = null,

    @field:SerializedName("activity")
    val activity: ActivityDTO? = null,

    @field:SerializedName("available")
    val isAvailable: Boolean = false,

    @field:SerializedName("capabilities")
    val capabilities: List<String>? = null,

    @field:SerializedName("idle")
    val isIdle: Boolean = false,

    @field:SerializedName("role")
    val role: String? = null,

    @field:SerializedName("note")
    val note: String? = null

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activityAccess)
        dest.writeString(futurePresenceAccess)
        dest.writeString(noteAccess)
        dest.writeString(roleAccess)
        // The nested activity may be null, so a leading int marks it: 0 for absent, 1 for present.
        // createFromParcel calls ActivityDTO.CREATOR only when it reads a nonzero marker.
        if (activity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The activity's fields are written inline by its own writeToParcel, so this stream
            // stays readable only while ActivityDTO.CREATOR reads back exactly that layout.
            activity.writeToParcel(dest, flags)
        }
        // Booleans travel as ints, with true as 1 and false as 0. The reader treats any nonzero
        // int as true.
        dest.writeInt(if (isAvailable) 1 else 0)
        // writeStringList also encodes a null list, and createStringArrayList then yields null
        // instead of an empty list.
        dest.writeStringList(capabilities)
        dest.writeInt(if (isIdle) 1 else 0)
        dest.writeString(role)
        dest.writeString(note)
    }

    class Creator : Parcelable.Creator<PresenceDTO> {
        override fun createFromParcel(parcel: Parcel): PresenceDTO {
            val activityAccess = parcel.readString()
            val futurePresenceAccess = parcel.readString()
            val noteAccess = parcel.readString()
            val roleAccess = parcel.readString()
            val activity = if (parcel.readInt() == 0) null else ActivityDTO.CREATOR.createFromParcel(parcel)
            val isAvailable = parcel.readInt() != 0
            val capabilities = parcel.createStringArrayList()
            val isIdle = parcel.readInt() != 0
            val role = parcel.readString()
            val note = parcel.readString()
            return PresenceDTO(
                activityAccess, futurePresenceAccess, noteAccess, roleAccess,
                activity, isAvailable, capabilities, isIdle, role, note
            )
        }

        override fun newArray(size: Int): Array<PresenceDTO?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PresenceDTO> = Creator()
    }
}
