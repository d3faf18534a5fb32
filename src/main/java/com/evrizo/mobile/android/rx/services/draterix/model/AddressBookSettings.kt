package com.evrizo.mobile.android.rx.services.draterix.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class AddressBookSettings(
    @SerializedName("orgId") val orgId: Long?,
    @SerializedName("username") val username: String?,
    @SerializedName("syncConfigType") val syncConfigType: SyncConfigType,
    @SerializedName("addressBookConfig") val addressBookConfig: AddressBookConfig?,
) : Parcelable {

    enum class SyncConfigType {
        OFF,
        FAVOURITES,
        ALL
    }

    fun toJson(includeExposed: Boolean): String? {
        return if (includeExposed) {
            Gson()
        } else {
            GsonBuilder().c().create()
        }.toJson(this)
    }

    companion object CREATOR : Parcelable.Creator<AddressBookSettings> {
        override fun createFromParcel(parcel: Parcel): AddressBookSettings {
            return AddressBookSettings(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readString(),
                SyncConfigType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The nested config is written inline without a class name, so it is read
                    // straight through its CREATOR.
                    AddressBookConfig.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<AddressBookSettings?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // orgId 42 is written as int 1 then long 42; null is written as int 0 alone.
        if (orgId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(orgId)
        }
        // writeString accepts null, so username needs no flag.
        dest.writeString(username)
        dest.writeString(syncConfigType.name)
        if (addressBookConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            addressBookConfig.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
