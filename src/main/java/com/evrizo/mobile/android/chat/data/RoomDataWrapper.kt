/*
 * Describes one chat room for list display, with its identity, unread count, typing users, last
 * message and participants, and passes it between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel mirror each other field by field. Participants are
 * written inline as a count followed by each ParticipantsWrapper record, so a layout change in
 * either class must be made on both sides.
 */
package com.evrizo.mobile.android.chat.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.chat.data.media.FileInfo
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO

import org.gallarel.android.sdk.api.session.room.model.Membership

data class RoomDataWrapper(
        val roomId: String,
        var displayName: String,
        val name: String,
        val topic: String,
        val unreadCount: Int,
        val latestEventTimeStamp: Long?,
        val typingUsers: List<String>,
        val messageStatus: MessageStatus,
        var participants: ArrayList<ParticipantsWrapper>,
        var contactInfo: ContactDTO?,
        val evrizoContactId: String?,
        var isDirect: Boolean,
        var avatarUri: Uri?,
        val lastMessage: String,
        val membership: Membership,
        val lastMessageSenderName: String?,
        var lastMessageFileInfo: FileInfo?
) : Parcelable {

    /**
     * Adds the sender as a prefix only when both the message and the sender name are non-empty,
     * for example "Bob: hi". Otherwise it returns lastMessage unchanged, which may be empty.
     */
    fun getPreviewText(): String {
        return if (TextUtils.isEmpty(lastMessage) || TextUtils.isEmpty(lastMessageSenderName)) {
            lastMessage
        } else "$lastMessageSenderName: $lastMessage"
    }

    /**
     * Returns the localized typing string when at least one user is typing, without naming them,
     * and an empty string otherwise.
     */
    fun getTypingIndicator(): String {
        return if (typingUsers.isEmpty()) {
            ""
        } else EvrizoApplication.getInstance().getString(R.string.typing)
    }

    // converts wrapper class to groupData model class.
    fun toGroupData(): GroupDataWrapper {
        return GroupDataWrapper(roomId, name, displayName, avatarUri, participants)
    }

// method to convert wrapper class to parcelable.

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roomId)
        dest.writeString(displayName)
        dest.writeString(name)
        dest.writeString(topic)
        dest.writeInt(unreadCount)
        // The leading 0 or 1 flag marks whether a timestamp follows, because writeLong cannot
        // carry null.
        if (latestEventTimeStamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(latestEventTimeStamp)
        }
        dest.writeStringList(typingUsers)
        dest.writeString(messageStatus.name)
        // Participants are written through their own writeToParcel rather than writeParcelable, so
        // no class name is stored and the reader needs the count first.
        dest.writeInt(participants.size)
        for (participant in participants) {
            participant.writeToParcel(dest, flags);
        }
        if (contactInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // contactInfo is a var property, so Kotlin cannot smart-cast it after the null check,
            // and a safe call is used here.
            contactInfo?.writeToParcel(dest, flags)
        }
        dest.writeString(evrizoContactId)
        dest.writeInt(if (isDirect) 1 else 0)
        // writeParcelable records null itself, so the Uri and FileInfo need no separate flag. The
        // reader passes this class's loader to rebuild them.
        dest.writeParcelable(avatarUri, flags)
        dest.writeString(lastMessage)
        dest.writeString(membership.name)
        dest.writeString(lastMessageSenderName)
        dest.writeParcelable(lastMessageFileInfo, flags)

    }

    companion object CREATOR : Parcelable.Creator<RoomDataWrapper> {
        override fun createFromParcel(parcel: Parcel): RoomDataWrapper {
            return RoomDataWrapper(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.createStringArrayList()!!,
                    MessageStatus.valueOf(parcel.readString()!!),
                    run {
                        // Reads the count written before the participants, then rebuilds exactly
                        // that many records in order. A count of 0 gives an empty list.
                        val count = parcel.readInt()
                        val participants = ArrayList<ParticipantsWrapper>(count)
                        repeat(count) {
                            participants.add(ParticipantsWrapper.CREATOR.createFromParcel(parcel))
                        }
                        participants
                    },
                    if (parcel.readInt() != 0) ContactDTO.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readParcelable(RoomDataWrapper::class.java.classLoader),
                    parcel.readString()!!,
                    Membership.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readParcelable(RoomDataWrapper::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<RoomDataWrapper?> {
            return arrayOfNulls(size)
        }
    }

}
