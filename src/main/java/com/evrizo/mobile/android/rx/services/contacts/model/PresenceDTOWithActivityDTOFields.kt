/*
 * Carries the same presence data as PresenceDTO, but the activity is flattened into three
 * top-level fields: activityAvailable, activityExpiration and activityId. writeToParcel and
 * Creator.createFromParcel walk the fields in one shared order. That order differs from
 * PresenceDTO's: there is no nested activity block, and there are extra presence markers for the
 * nullable booleans. A parcel written by one class cannot be read by the other.
 */
package com.evrizo.mobile.android.rx.services.contacts.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PresenceDTOWithActivityDTOFields(

    @field:SerializedName("activityAccess")
    val activityAccess: String? = null,

    @field:SerializedName("futurePresenceAccess")
    val futurePresenceAccess: String? = null,

    @field:SerializedName("noteAccess")
    val noteAccess: String? = null,

    @field:SerializedName("roleAccess")
    val roleAccess: String? = null,

    @field:SerializedName("available")
    val isAvailable: Boolean = false,

    @field:SerializedName("capabilities")
    val capabilities: List<String>? = null,

    @field:SerializedName("idle")
    val isIdle: Boolean? = false,

    @field:SerializedName("role")
    val role: String? = null,

    @field:SerializedName("note")
    val note: String? = null,

    @field:SerializedName("activityAvailable")
    val activityAvailable: Boolean? = false,

    @field:SerializedName("activityExpiration")
    val activityExpiration: String? = null,

    @field:SerializedName("activityId")
    val activityId: String? = null

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activityAccess)
        dest.writeString(futurePresenceAccess)
        dest.writeString(noteAccess)
        dest.writeString(roleAccess)
        // isAvailable is non-null, so it takes a single int with no presence marker.
        dest.writeInt(if (isAvailable) 1 else 0)
        dest.writeStringList(capabilities)
        // A nullable Boolean takes up to two ints, a presence marker and then the value. For
        // example, null writes 0, false writes 1,0 and true writes 1,1.
        if (isIdle == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isIdle) 1 else 0)
        }
        dest.writeString(role)
        dest.writeString(note)
        // Uses the same two-int encoding as isIdle, so the reader must consume both ints whenever
        // the marker is nonzero.
        if (activityAvailable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (activityAvailable) 1 else 0)
        }
        dest.writeString(activityExpiration)
        dest.writeString(activityId)
    }

    class Creator : Parcelable.Creator<PresenceDTOWithActivityDTOFields> {
        override fun createFromParcel(parcel: Parcel): PresenceDTOWithActivityDTOFields {
            val activityAccess = parcel.readString()
            val futurePresenceAccess = parcel.readString()
            val noteAccess = parcel.readString()
            val roleAccess = parcel.readString()
            val isAvailable = parcel.readInt() != 0
            val capabilities = parcel.createStringArrayList()
            // The second readInt runs only when the marker is nonzero, which mirrors the writer.
            // Reading it unconditionally would shift role, note and every later field by one int.
            val isIdle = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val role = parcel.readString()
            val note = parcel.readString()
            // This must stay after note and before activityExpiration to match the write order.
            val activityAvailable = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val activityExpiration = parcel.readString()
            val activityId = parcel.readString()
            return PresenceDTOWithActivityDTOFields(
                activityAccess, futurePresenceAccess, noteAccess, roleAccess,
                isAvailable, capabilities, isIdle, role, note,
                activityAvailable, activityExpiration, activityId
            )
        }

        override fun newArray(size: Int): Array<PresenceDTOWithActivityDTOFields?> = arrayOfNulls(size)
    }

    companion object {

        /**
         * Android resolves unparceling through this static CREATOR field. newArray supports typed
         * array creation and returns all-null slots of the requested size.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PresenceDTOWithActivityDTOFields> = Creator()
    }
}
