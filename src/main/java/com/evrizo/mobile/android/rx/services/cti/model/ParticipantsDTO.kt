/*
 * Represents one call participant: an ID, the remote party and that party's call history, mapped
 * by Gson from id, remoteParty and historyInfo. Parcelling writes the ID, then each nullable
 * nested object prefixed by a 0 or 1 flag. CREATOR reads them back in that order by delegating to
 * the nested types' creators.
 */
package com.evrizo.mobile.android.rx.services.cti.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class ParticipantsDTO (
        @SerializedName("id")
        private val id: String?,
        @SerializedName("remoteParty")
        private val remoteParty: RemotePartyDTO?,
        @SerializedName("historyInfo")
        private val callHistoryInfo: CallHistoryInfo?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (remoteParty == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            remoteParty.writeToParcel(dest, flags)
        }
        // The flag is needed because the nested writeToParcel cannot express null. A 0 makes the
        // reader skip CallHistoryInfo.CREATOR, so a null history comes back as null.
        if (callHistoryInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            callHistoryInfo.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParticipantsDTO> = object : Parcelable.Creator<ParticipantsDTO>  {
            override fun createFromParcel(parcel: Parcel) = ParticipantsDTO(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else RemotePartyDTO.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else CallHistoryInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<ParticipantsDTO?> {
                return arrayOfNulls(size)
            }

        }

    }

}
