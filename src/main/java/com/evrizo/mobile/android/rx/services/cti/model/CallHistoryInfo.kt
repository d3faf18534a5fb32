/*
 * Carries a call's history details, parsed by Gson from keys such as subject, campOn and
 * previousParty, and flattens them into a Parcel. writeToParcel writes the two strings, then
 * campOn as 1 or 0, then each nullable object behind an int flag (0 for null, 1 for present).
 * createFromParcel reads the same sequence, so the two methods must change together or every later
 * field is misread.
 */
package com.evrizo.mobile.android.rx.services.cti.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class CallHistoryInfo(
        @SerializedName("subject")
        private val subject: String?,
        @SerializedName("acdSupport")
        private val acdSupport: String?,
        @SerializedName("campOn")
        private val campOn: Boolean,
        @SerializedName("initialParty")
        private val initialParty: RemotePartyDTO?,
        @SerializedName("previousParty")
        private val previousParty: RemotePartyDTO?,
        @SerializedName("previousRetargetReason")
        private val previousRetargetReason: RetargetReason?
): Parcelable {

    enum class RetargetReason {
        TRANSFERRED,
        DISTRIBUTED,
        RECALL,
        USER_BUSY,
        NO_ANSWER,
        UNAVAILABLE,
        UNCONDITIONAL,
        PICKED_UP
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(subject)
        dest.writeString(acdSupport)
        dest.writeInt(if (campOn) 1 else 0)
        // Nested parties are written inline through their own writeToParcel rather than
        // writeParcelable, so no class name enters the Parcel and the reader calls
        // RemotePartyDTO.CREATOR directly.
        if (initialParty == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            initialParty.writeToParcel(dest, flags)
        }
        if (previousParty == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            previousParty.writeToParcel(dest, flags)
        }
        if (previousRetargetReason == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The enum travels by name; on read, valueOf throws IllegalArgumentException for a
            // name that is not a RetargetReason constant.
            dest.writeString(previousRetargetReason.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallHistoryInfo> = object : Parcelable.Creator<CallHistoryInfo> {
            // Because arguments evaluate left to right, each flag is read immediately before the
            // object it guards, and a 0 skips that object's read entirely.
            override fun createFromParcel(parcel: Parcel) = CallHistoryInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else RemotePartyDTO.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else RemotePartyDTO.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else RetargetReason.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<CallHistoryInfo?> {
                return arrayOfNulls(size)
            }

        }
    }

}
