/*
 * Holds the fields of a chat push payload as nullable strings that Gson fills from flat JSON keys,
 * and lets the message travel between Android components as a Parcelable. Gson reads each key,
 * such as content.msgtype, as one literal name and not as a nested path. The parcel form is
 * positional: writeToParcel writes the fourteen strings in constructor order and CREATOR reads
 * them back in that same order, so both lists must change together.
 */
package com.evrizo.mobile.android.firebase.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChatPushMessage constructor(
        @SerializedName("content.msgtype") val contentMessageType: String? = null,
        @SerializedName("sender_display_name") val senderDisplayName: String? = null,
        @SerializedName("collapseKey") val collapseKey: String? = null,
        @SerializedName("room_name") val roomName: String? = null,
        @SerializedName("sender") val sender: String? = null,
        @SerializedName("unread") private val unread: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("event_id") val eventId: String? = null,
        @SerializedName("content.body") val contentMessageBody: String? = null,
        @SerializedName("content.reaction") val contentReaction: String? = null,
        @SerializedName("content.reply") val contentReply: String? = null,
        @SerializedName("room_id") val roomId: String? = null,
        @SerializedName("fallback_room_name") val fallbackRoomName: String? = null,
        @SerializedName("content.m.relates_to.event_id") val relatesToEventId: String? = null
): Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    // Null values are written as null markers and read back as null, so fields missing from the
    // payload stay null after the round trip.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(contentMessageType)
        writeString(senderDisplayName)
        writeString(collapseKey)
        writeString(roomName)
        writeString(sender)
        writeString(unread)
        writeString(type)
        writeString(eventId)
        writeString(contentMessageBody)
        writeString(contentReaction)
        writeString(contentReply)
        writeString(roomId)
        writeString(fallbackRoomName)
        writeString(relatesToEventId)
    }
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android parcel machinery looks up
         * by that name to rebuild instances.
         */
        @JvmField
        val CREATOR = object: Parcelable.Creator<ChatPushMessage> {
            override fun createFromParcel(parcel: Parcel): ChatPushMessage {
                // Kotlin evaluates arguments left to right, so the fourteenth read fills
                // relatesToEventId, which matches the last write.
                return ChatPushMessage(
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(),
                )
            }

            override fun newArray(size:Int): Array<ChatPushMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
