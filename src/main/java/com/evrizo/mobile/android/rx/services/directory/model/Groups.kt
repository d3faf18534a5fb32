/*
 * Holds three nullable create, update and remove flags that Gson fills by the serialized names;
 * Permissions nests it beside Contacts with the same Parcel layout. Each flag is written as a
 * marker int and, if non-null, a value int. GroupsCreator must read them in that same order.
 */
package com.evrizo.mobile.android.rx.services.directory.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Groups(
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
        if (other !is Groups) return false

        if (create != other.create) return false
        if (update != other.update) return false
        if (remove != other.remove) return false

        return true
    }

    /**
     * Folds the three flag hashes with 31 as the multiplier and null counting as 0. So all-null
     * gives 0, and equal objects give equal hashes.
     */
    override fun hashCode(): Int {
        var result = create?.hashCode() ?: 0
        result = 31 * result + (update?.hashCode() ?: 0)
        result = 31 * result + (remove?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "Groups(create=$create, update=$update, remove=$remove)"

    /**
     * Because run yields Unit rather than null, only a null flag reaches the elvis. For example,
     * create=false, update=true, remove=null gives 1,0,1,1,0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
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
        val CREATOR: Parcelable.Creator<Groups> = GroupsCreator()
    }

    private class GroupsCreator : Parcelable.Creator<Groups> {
        override fun createFromParcel(parcel: Parcel) = Groups(
            parcel.readInt().run {
                if (this == 0) null else parcel.readInt() != 0
            },

            parcel.readInt().run {
                if (this == 0) null else parcel.readInt() != 0
            },

            parcel.readInt().run {
                if (this != 0) parcel.readInt() != 0 else null
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<Groups>(size)
    }

}
