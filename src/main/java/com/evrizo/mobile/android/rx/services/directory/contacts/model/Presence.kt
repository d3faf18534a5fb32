/*
 * Holds a presence snapshot, a nullable in-call flag and a nullable status string, which Gson
 * fills from JSON by the serialized names and Android can pass through a Parcel. The Parcel
 * carries no field names, so writeToParcel and PresenceCreator must stay in step field by field.
 */
package com.evrizo.mobile.android.rx.services.directory.contacts.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Presence(
    @SerializedName("inCall")
    val inCall: Boolean? = null,

    @SerializedName("intentionalStatus")
    val intentionalStatus: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Presence) return false

        if (inCall != other.inCall) return false
        if (intentionalStatus != other.intentionalStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = inCall?.hashCode() ?: 0
        result = 31 * result + (intentionalStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "Presence(inCall=$inCall, intentionalStatus=$intentionalStatus)"

    /**
     * A null inCall is written as a single 0. Otherwise a 1 marker comes before the value as 1 or
     * 0, so true gives 1,1 and false gives 1,0. The string follows either way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (inCall == null) 0 else 1)
        inCall?.run { dest.writeInt(if (inCall) 1 else 0) }
        dest.writeString(intentionalStatus)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Presence> = PresenceCreator()
    }

    private class PresenceCreator : Parcelable.Creator<Presence> {
        override fun createFromParcel(parcel: Parcel) = Presence(
            parcel.readInt().run {
                if (this == 0) null else parcel.readInt() != 0
            },
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Presence>(size)

    }
}
