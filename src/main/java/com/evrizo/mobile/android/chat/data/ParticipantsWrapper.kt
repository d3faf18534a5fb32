/*
 * Carries one chat room member's membership state, user identifiers and optional profile,
 * presence, avatar and contact data as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order, because the parcel holds no field names. RoomDataWrapper writes
 * and reads these records inline through the same two methods.
 */
package com.evrizo.mobile.android.chat.data

import android.os.Parcel
import android.os.Parcelable

import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO

import org.gallarel.android.sdk.api.session.room.model.Membership

data class ParticipantsWrapper(
        var membership: Membership,
        val matrixUserId: String,
        val evrizoUserId: String,
        var displayName: String? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        var presence: Int? = 0,
        val avatarUrl: String? = null,
        var contactDTO: ContactDTO? = null
) : Parcelable {

    /**
     * Uses the first space-separated word of displayName when firstName is null or empty, and an
     * empty string when displayName is also null; for example firstName "" and displayName "Ana
     * Ruiz" give "Ana".
     */
    fun getDisplayFirstName(): String {
        if (firstName.isNullOrEmpty()) {
            return displayName?.split(" ")?.get(0) ?: ""
        }
        return firstName
    }

// method to convert wrapper class to parcelable.

    override fun describeContents() = 0

    /**
     * Membership goes out as its enum name and is restored with valueOf. Nullable presence and
     * contactDTO are each preceded by a 0 or 1 flag, so the reader knows whether a value follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(membership.name)
        dest.writeString(matrixUserId)
        dest.writeString(evrizoUserId)
        dest.writeString(displayName)
        dest.writeString(firstName)
        dest.writeString(lastName)
        val presence = presence
        if (presence == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(presence)
        }

        dest.writeString(avatarUrl)

        val contactDTO = contactDTO
        if (contactDTO == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            contactDTO.writeToParcel(dest, flags)
        }

    }

    companion object CREATOR : Parcelable.Creator<ParticipantsWrapper> {
        override fun createFromParcel(parcel: Parcel): ParticipantsWrapper {
            // Kotlin evaluates these arguments left to right, so the reads follow the write order
            // exactly.
            return ParticipantsWrapper(
                    Membership.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) ContactDTO.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<ParticipantsWrapper?> {
            return arrayOfNulls(size)
        }
    }

}
