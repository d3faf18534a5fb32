/*
 * Holds one phone number entry as a value and its type, mapped from JSON keys and parceled as two
 * strings.
 */
package com.evrizo.mobile.android.rx.services.directory.contacts.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PhoneNumbers(
    @field:SerializedName("value") val value: String? = null,
    @field:SerializedName("type") val type: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(type)
    }

    class PhoneNumbersCreator : Parcelable.Creator<PhoneNumbers> {
        /**
         * Reads value and then type in the order writeToParcel writes them, and either may come
         * back null.
         */
        override fun createFromParcel(source: Parcel): PhoneNumbers =
            PhoneNumbers(source.readString(),source.readString())

        override fun newArray(size: Int): Array<PhoneNumbers?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumbers> = PhoneNumbersCreator()
    }
}
