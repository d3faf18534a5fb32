/*
 * Describes a call's remote party with its ID, party type, tel URI, display name and number, and
 * intrusion type, filled by Gson from the keys shown. It is parcelled field by field, including
 * inside CallHistoryInfo and ParticipantsDTO, so its write order is part of their layout too.
 * displayName and displayNumber are var, so changing them changes equals and hashCode.
 */
package com.evrizo.mobile.android.rx.services.cti.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class RemotePartyDTO(
        @SerializedName("partyId")
        val partyId: String?,
        @SerializedName("type")
        private val type: CallPartyType?,
        @SerializedName("telUri")
        private val telUri: String?,
        @SerializedName("displayName")
        var displayName: String?,
        @SerializedName("displayNumber")
        var displayNumber: String?,
        @SerializedName("intrusionType")
        private val intrusionType: IntrusionType
): Parcelable {

    enum class CallPartyType {
        USER_ID,
        FUNCTION_NUMBER_ID,
        CONTACT_ID,
        SERVICE_ID
    }

    enum class IntrusionType {
        BARGE,
        WHISPER,
        MONITOR
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(partyId)
        // Only type gets a 0/1 flag; the nullable strings rely on writeString and readString
        // carrying null themselves.
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }
        dest.writeString(telUri)
        dest.writeString(displayName)
        dest.writeString(displayNumber)
        // intrusionType has no flag and is read back with !!, so a null read throws.
        dest.writeString(intrusionType.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemotePartyDTO> = object : Parcelable.Creator<RemotePartyDTO> {
            override fun createFromParcel(parcel: Parcel) = RemotePartyDTO(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else CallPartyType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    IntrusionType.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<RemotePartyDTO?> {
                return arrayOfNulls(size)
            }

        }

    }

}
