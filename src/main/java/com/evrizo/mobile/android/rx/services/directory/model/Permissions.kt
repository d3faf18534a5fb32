/*
 * Pairs a Contacts and a Groups permission set, filled by Gson from "contacts" and "groups";
 * Sources nests it. Each part is written as a 1 marker followed by its own fields, or as a lone 0
 * when null. PermissionsCreator reads the markers in the same order and passes the rest to
 * Contacts.CREATOR and Groups.CREATOR. The default arguments are empty instances, not null.
 */
package com.evrizo.mobile.android.rx.services.directory.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Permissions(
    @SerializedName("contacts")
    val contacts: Contacts? = Contacts(),

    @SerializedName("groups")
    val groups: Groups? = Groups()
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Permissions) return false

        if (contacts != other.contacts) return false
        if (groups != other.groups) return false

        return true
    }

    override fun hashCode(): Int {
        var result = contacts?.hashCode() ?: 0
        result = 31 * result + (groups?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "Permissions(contacts=$contacts, groups=$groups)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Inside run, writeToParcel is the nested object's own method. So contacts with all flags
        // null writes 1,0,0,0, and the groups part follows.
        contacts?.run {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        groups?.run {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Permissions> = PermissionsCreator()
    }

    private class PermissionsCreator : Parcelable.Creator<Permissions> {
        override fun createFromParcel(parcel: Parcel) = Permissions(
            parcel.readInt().run {
                if (this == 0) null else Contacts.CREATOR.createFromParcel(parcel)
            },

            parcel.readInt().run {
                if (this != 0) Groups.CREATOR.createFromParcel(parcel) else null
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<Permissions>(size)

    }
}
