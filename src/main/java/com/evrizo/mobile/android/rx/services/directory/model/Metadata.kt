/*
 * Carries one nullable organization string, which Gson reads from "organization" and which moves
 * through a Parcel as a single string that MetadataCreator reads back; Provider nests it behind a
 * presence marker. Equality and hash depend on that string alone, and a null string hashes to 0.
 */
package com.evrizo.mobile.android.rx.services.directory.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Metadata(
    @SerializedName("organization")
    val organization: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Metadata) return false

        if (organization != other.organization) return false

        return true
    }

    override fun hashCode() = organization?.hashCode() ?: 0

    override fun toString() = "Metadata(organization=$organization)"

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(organization)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Metadata> = MetadataCreator()
    }

    private class MetadataCreator : Parcelable.Creator<Metadata> {
        override fun createFromParcel(parcel: Parcel) = Metadata(
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Metadata>(size)
    }
}
