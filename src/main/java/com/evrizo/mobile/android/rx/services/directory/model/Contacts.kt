/*
 * Holds three nullable create, update and remove flags, which Gson fills by the serialized names
 * and which travel through Android Parcels; Permissions nests it. Each flag goes into the Parcel
 * as a presence marker followed, when present, by its value. ContactsCreator reads them back in
 * the same create, update, remove order. Equality compares the flags, so null and false differ.
 */
package com.evrizo.mobile.android.rx.services.directory.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Contacts(
    @SerializedName("create")
    val create: Boolean? = null,

    @SerializedName("update")
    val update: Boolean? = null,

    @SerializedName("remove")
    val remove: Boolean? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Contacts) return false

        if (create != other.create) return false
        if (update != other.update) return false
        if (remove != other.remove) return false

        return true
    }

    /**
     * Boolean.hashCode gives 1231 for true, so create=true with the other two null yields
     * 1231*31*31 = 1182991.
     */
    override fun hashCode(): Int {
        var result = create?.hashCode() ?: 0
        result = 31 * result + (update?.hashCode() ?: 0)
        result = 31 * result + (remove?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "Contacts(create=$create, update=$update, remove=$remove)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Here run returns Unit, never null, so the elvis writes the 0 marker only when the flag
        // itself is null. For example, create=true, update=null, remove=false writes 1,1,0,1,0.
        create?.run {
            dest.writeInt(1)
            dest.writeInt(if (create) 1 else 0)
        } ?: dest.writeInt(0)
        update?.run {
            dest.writeInt(1)
            dest.writeInt(if (update) 1 else 0)
        } ?: dest.writeInt(0)
        remove?.run {
            dest.writeInt(1)
            dest.writeInt(if (remove) 1 else 0)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Contacts> = ContactsCreator()
    }

    private class ContactsCreator : Parcelable.Creator<Contacts> {
        override fun createFromParcel(parcel: Parcel) = Contacts(
            parcel.readInt().run {
                if (this == 0) null else parcel.readInt() != 0
            },

            parcel.readInt().run {
                if (this == 0) null else parcel.readInt() != 0
            },

            parcel.readInt().run {
                // The test is inverted against the two above, but the result is the same: a
                // nonzero marker reads the value.
                if (this != 0) parcel.readInt() != 0 else null
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<Contacts>(size)
    }
}
