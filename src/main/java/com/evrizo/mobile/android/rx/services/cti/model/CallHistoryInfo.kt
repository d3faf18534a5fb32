package com.evrizo.mobile.android.rx.services.cti.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import g9.c_2

@SuppressLint("ParcelCreator")
data class CallHistoryInfo(
        @c_2("subject")
        private val subject: String?,
        @c_2("acdSupport")
        private val acdSupport: String?,
        @c_2("campOn")
        private val campOn: Boolean,
        @c_2("initialParty")
        private val initialParty: RemotePartyDTO?,
        @c_2("previousParty")
        private val previousParty: RemotePartyDTO?,
        @c_2("previousRetargetReason")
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

    /**
     * Each nullable object is preceded by an int flag, 0 for null and 1 for present.
     * createFromParcel reads the flags in the same order, so field order on both sides must stay
     * aligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(subject)
        dest.writeString(acdSupport)
        // A Boolean is stored as an int and read back as true for any non-zero value.
        dest.writeInt(if (campOn) 1 else 0)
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
            // The enum travels by name. On read, valueOf throws for a name that is no longer a
            // constant.
            dest.writeString(previousRetargetReason.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallHistoryInfo> = object : Parcelable.Creator<CallHistoryInfo> {
            // Plain strings need no presence flag because writeString and readString carry null
            // themselves.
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
