/*
 * Describes two address-book sync choices, one for users and one for external contacts, filled by
 * Gson from the annotated JSON keys and passed between Android components as a Parcelable.
 */
package com.evrizo.mobile.android.rx.services.draterix.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddressBookConfig(
    @SerializedName("usersSync") val usersSync: UsersSync,
    @SerializedName("externalContactsSync") val externalContactsSync: ExternalContactsSync
) : Parcelable {

    enum class UsersSync {
        DISABLED,
        CURRENT_ORG_USERS_ONLY,
        CURRENT_AND_LINKED_ORG_USERS
    }

    enum class ExternalContactsSync {
        DISABLED,
        USER_CONTACTS_ONLY,
        ALL_CONTACTS
    }

    companion object CREATOR : Parcelable.Creator<AddressBookConfig> {
        override fun createFromParcel(parcel: Parcel): AddressBookConfig {
            return AddressBookConfig(
                UsersSync.valueOf(parcel.readString()!!),
                ExternalContactsSync.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<AddressBookConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(usersSync.name)
        dest.writeString(externalContactsSync.name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
