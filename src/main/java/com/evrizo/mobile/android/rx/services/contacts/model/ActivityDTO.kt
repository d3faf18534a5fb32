/*
 * Holds an availability flag with an optional expiration and id, filled by Gson from the annotated
 * JSON keys and passed between Android components as a Parcelable.
 */
package com.evrizo.mobile.android.rx.services.contacts.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ActivityDTO(
    @SerializedName("available") val isAvailable: Boolean = false,
    @SerializedName("expiration") val expiration: String? = null,
    @SerializedName("id") val id: String? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ActivityDTO> {
        override fun createFromParcel(parcel: Parcel): ActivityDTO {
            // Fields are read in the exact order writeToParcel wrote them: first the flag as an
            // int, where any non-zero value means true, then expiration, then id.
            return ActivityDTO(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ActivityDTO?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isAvailable) 1 else 0)
        dest.writeString(expiration)
        dest.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }
}
