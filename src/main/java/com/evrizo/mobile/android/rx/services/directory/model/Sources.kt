/*
 * Describes one directory source: an id, its Provider and its Permissions, filled by Gson and
 * listed by DirectorySources. In the Parcel the id comes first, then each nested object behind a 1
 * marker, or a lone 0 when null. The whole Provider, Metadata, Permissions, Contacts and Groups
 * tree thus flattens into one run of values. SourcesCreator must read in the same order.
 */
package com.evrizo.mobile.android.rx.services.directory.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Sources(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("provider")
    val provider: Provider? = Provider(),

    @SerializedName("permissions")
    val permissions: Permissions? = Permissions()
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Sources) return false

        if (id != other.id) return false
        if (provider != other.provider) return false
        if (permissions != other.permissions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (provider?.hashCode() ?: 0)
        result = 31 * result + (permissions?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "Sources(id=$id, provider=$provider, permissions=$permissions)"

    /**
     * A default Sources() writes a null id; then 1, a null kind, a null name, 1 and a null
     * organization; then 1, followed by 1,0,0,0 for contacts and 1,0,0,0 for groups.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        provider?.run {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        permissions?.run {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sources> = SourcesCreator()
    }

    private class SourcesCreator : Parcelable.Creator<Sources> {
        override fun createFromParcel(parcel: Parcel) = Sources(
            parcel.readString(),
            parcel.readInt().run {
                if (this == 0) null else Provider.CREATOR.createFromParcel(parcel)
            },

            parcel.readInt().run {
                if (this != 0) Permissions.CREATOR.createFromParcel(parcel) else null
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<Sources>(size)

    }
}
