/*
 * Holds one email entry as a value and its type, mapped from JSON keys and parceled as two
 * strings.
 */
package com.evrizo.mobile.android.rx.services.directory.contacts.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Email(
    @field:SerializedName("value") val value: String? = null,
    @field:SerializedName("type") val type: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(type)
    }

    class EmailCreator : Parcelable.Creator<Email> {
        /**
         * Reads value and then type, the same order writeToParcel writes them, and either string
         * may come back null.
         */
        override fun createFromParcel(source: Parcel): Email =
            Email(source.readString(),source.readString())

        override fun newArray(size: Int): Array<Email?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Email> = EmailCreator()
    }
}
