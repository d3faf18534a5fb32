/*
 * Holds one instant-messaging entry as a type and value pair, mapped from JSON keys and parceled
 * as two strings.
 */
package com.evrizo.mobile.android.rx.services.directory.contacts.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Impp(
    @field:SerializedName("type") val type: String? = null,
    @field:SerializedName("value") val value: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(value)
    }

    class ImppCreator : Parcelable.Creator<Impp> {
        /**
         * Reads type before value, matching writeToParcel here; this is the reverse of the order
         * Email uses.
         */
        override fun createFromParcel(source: Parcel): Impp =
            Impp(source.readString(),source.readString())

        override fun newArray(size: Int): Array<Impp?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Impp> = ImppCreator()
    }
}
