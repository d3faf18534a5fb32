/*
 * Describes a source's provider by a kind, a name and a nested Metadata, filled by Gson from the
 * serialized names. Both strings are written straight to the Parcel, then the Metadata behind a 1
 * marker, or a lone 0 when it is null. ProviderCreator reads in exactly that order, because the
 * Parcel keeps no field names. Equality covers all three fields.
 */
package com.evrizo.mobile.android.rx.services.directory.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Provider(
    @SerializedName("kind")
    val kind: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("metadata")
    val metadata: Metadata? = Metadata()
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Provider) return false

        if (kind != other.kind) return false
        if (name != other.name) return false
        if (metadata != other.metadata) return false

        return true
    }

    override fun hashCode(): Int {
        var result = kind?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "Provider(kind=$kind, name=$name, metadata=$metadata)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(kind)
        dest.writeString(name)
        // The receiver inside run is the Metadata, so the call writes its organization string
        // after the marker. The 0 is written only for a null metadata, since otherwise run returns
        // Unit.
        metadata?.run {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Provider> = ProviderCreator()
    }

    private class ProviderCreator : Parcelable.Creator<Provider> {
        override fun createFromParcel(parcel: Parcel) = Provider(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().run {
                if (this == 0) null else Metadata.CREATOR.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<Provider>(size)
    }
}
