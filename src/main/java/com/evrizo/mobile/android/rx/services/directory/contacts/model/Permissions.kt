/*
 * Holds an optional chat permission and parcels its nullable Boolean as one or two integers.
 */
package com.evrizo.mobile.android.rx.services.directory.contacts.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Permissions(
    @field:SerializedName("chat") val chat: Boolean? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null value writes only the 0 flag. Otherwise a 1 flag is followed by 1 for true or 0
        // for false, so false writes 1 and then 0.
        if (chat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (chat) 1 else 0)
        }
    }

    class PermissionsCreator : Parcelable.Creator<Permissions> {
        override fun createFromParcel(source: Parcel): Permissions =
            Permissions(if (source.readInt() == 0) null else source.readInt() != 0)

        override fun newArray(size: Int): Array<Permissions?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Permissions> = PermissionsCreator()
    }
}
