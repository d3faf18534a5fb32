/*
 * Describes one call-control request: an action string plus the device IDs it targets, which Gson
 * maps to the JSON keys action and deviceIds. The object can also travel as a Parcelable.
 * writeToParcel writes the action and then the list, and CREATOR reads them back in that same
 * order. The nested Action enum lists the known actions, each with a text and a separate apiValue,
 * but the action property itself is a plain String.
 */
package com.evrizo.mobile.android.rx.services.cti.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class CallActionDTO(
        @SerializedName("action")
        val action: String,
        @SerializedName("deviceIds")
        private val deviceIds: List<String>
): Parcelable {

    /**
     * For every constant, text equals the constant's name, and apiValue differs only for the
     * recording actions. For example, START_REC prints as START_REC through toString but has the
     * apiValue start.
     */
    enum class Action(private val text: String, val apiValue: String) {
        ANSWER("ANSWER", "ANSWER"),
        MOVE("MOVE", "MOVE"),
        TRANSFER("TRANSFER", "TRANSFER"),
        SINGLE_STEP_TRANSFER("SINGLE_STEP_TRANSFER", "SINGLE_STEP_TRANSFER"),
        HOLD("HOLD", "HOLD"),
        RESUME("RESUME", "RESUME"),
        PARK("PARK", "PARK"),
        START_REC("START_REC", "start"),
        STOP_REC("STOP_REC", "stop"),
        SAVE_REC("SAVE_REC", "save"),
        DISCARD_REC("DISCARD_REC", "discard"),
        PAUSE_REC("PAUSE_REC", "pause"),
        RESUME_REC("RESUME_REC", "resume"),
        ADD("ADD", "ADD"),
        REMOVE("REMOVE", "REMOVE"),
        LEAVE("LEAVE", "LEAVE"),
        SEND_DTMF("SEND_DTMF", "SEND_DTMF");

        override fun toString(): String {
            return text
        }

        companion object
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeStringList(deviceIds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallActionDTO> = object : Parcelable.Creator<CallActionDTO> {
            // Kotlin evaluates these arguments left to right, so the string is read before the
            // list, matching writeToParcel; either !! throws if the Parcel holds null there.
            override fun createFromParcel(parcel: Parcel) = CallActionDTO(
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!
            )

            override fun newArray(size: Int): Array<CallActionDTO?> {
                return arrayOfNulls(size)
            }

        }
    }
}
