/*
 * Holds a group's room id, names, avatar and member list, and makes them Parcelable so the group
 * can travel between Android components. writeToParcel writes the fields in a fixed order, writing
 * each member through its own writeToParcel after a count, and CREATOR reads them back in exactly
 * that order. The two methods must be changed together, or reading will misalign every later
 * field.
 */
package com.evrizo.mobile.android.chat.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class GroupDataWrapper (val roomId: String?= null, var name: String = "", val displayName :String = "",
                             val avatarUri: Uri? = null, val members: List<ParticipantsWrapper> = emptyList()): Parcelable {

    /**
     * An empty name falls back to displayName; for example, name "" with displayName "Team" gives
     * "Team".
     */
    fun getNameOrDisplayName(): String {
        return if (name.isEmpty()) displayName else name
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roomId)
        dest.writeString(name)
        dest.writeString(displayName)
        dest.writeParcelable(avatarUri, flags)
        // The count goes first so that createFromParcel knows how many members to read back.
        dest.writeInt(members.size)
        for (member in members) {
            member.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GroupDataWrapper> {
        override fun createFromParcel(parcel: Parcel): GroupDataWrapper {
            val roomId = parcel.readString()
            // The `!!` holds because name and displayName are non-null Strings when written.
            val name = parcel.readString()!!
            val displayName = parcel.readString()!!
            val avatarUri = parcel.readParcelable<Uri>(GroupDataWrapper::class.java.classLoader)
            val membersSize = parcel.readInt()
            val members = ArrayList<ParticipantsWrapper>(membersSize)
            // This reads exactly as many members as the count written before them.
            for (i in 0 until membersSize) {
                members.add(ParticipantsWrapper.CREATOR.createFromParcel(parcel))
            }
            return GroupDataWrapper(roomId, name, displayName, avatarUri, members)
        }

        override fun newArray(size: Int): Array<GroupDataWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
