/*
 * Pairs a ContactDTO with an optional Bitmap so both can travel together in one Parcel. The
 * contact is written first with its own field layout, then the bitmap, and reading follows the
 * same order.
 */
package com.evrizo.mobile.android.rx.services.contacts.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class ContactInfoWithImage(
        val contactDTO: ContactDTO,
        var bitmap: Bitmap?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The contact's fields take up the start of the parcel, and the bitmap comes right after
        // them.
        contactDTO.writeToParcel(dest, flags)
        dest.writeParcelable(bitmap, flags)
    }

    companion object CREATOR : Parcelable.Creator<ContactInfoWithImage> {
        /**
         * ContactDTO.createFromParcel reads exactly the contact's fields, which leaves the parcel
         * at the bitmap for readParcelable.
         */
        override fun createFromParcel(parcel: Parcel): ContactInfoWithImage {
            return ContactInfoWithImage(
                    ContactDTO.createFromParcel(parcel),
                    parcel.readParcelable(ContactInfoWithImage::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ContactInfoWithImage?> {
            return arrayOfNulls(size)
        }
    }
}
