/*
 * Holds one directory contact whose fields map to JSON keys through Gson's SerializedName, and
 * moves it through an Android Parcel. writeToParcel writes the plain strings in declaration order,
 * puts a 0/1 flag before the nullable Permissions and Presence, and puts a size before each list,
 * then lets every element write itself. DirectoryContactCreator reads the same sequence into a
 * 17-slot array indexed by constructor position. Nested contacts recurse through the same CREATOR,
 * so any field reordering must be mirrored in both methods.
 */
package com.evrizo.mobile.android.rx.services.directory.contacts.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DirectoryContact(
    @field:SerializedName("contactId") val contactId: String? = null,
    @field:SerializedName("firstName") val firstName: String? = null,
    @field:SerializedName("lastName") val lastName: String? = null,
    @field:SerializedName("company") val company: String? = null,
    @field:SerializedName("displayName") val displayName: String? = null,
    @field:SerializedName("role") val role: String? = null,
    @field:SerializedName("mood") val mood: String? = null,
    @field:SerializedName("permissions") val permissions: Permissions? = Permissions(),
    @field:SerializedName("email") val email: ArrayList<Email> = arrayListOf(),
    @field:SerializedName("phoneNumbers") val phoneNumbers: ArrayList<PhoneNumbers> = arrayListOf(),
    @field:SerializedName("presence") val presence: Presence? = Presence(),
    @field:SerializedName("impp") val impp: ArrayList<Impp> = arrayListOf(),
    @field:SerializedName("uid") val uid: String? = null,
    @field:SerializedName("sourceId") val sourceId: String? = null,
    @field:SerializedName("uepId") val uepId: String? = null,
    @field:SerializedName("photo") val photo: String? = null,
    @field:SerializedName("contacts") val contacts: List<DirectoryContact> = listOf()
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The layout is seven strings, a flagged Permissions, the Email count and items, the
     * PhoneNumbers count and items, a flagged Presence, the Impp count and items, four strings,
     * and then the nested contact count and contacts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contactId)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(company)
        dest.writeString(displayName)
        dest.writeString(role)
        dest.writeString(mood)
        // A 0 flag means nothing follows for this object, and a 1 flag means its fields come next,
        // which tells the reader whether to call the creator.
        if (permissions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            permissions.writeToParcel(dest, flags)
        }
        //Email
        dest.writeInt(email.size)
        email.forEach { it.writeToParcel(dest, flags) }
        //Phone Number
        dest.writeInt(phoneNumbers.size)
        phoneNumbers.forEach { it.writeToParcel(dest, flags) }
        //Presence
        if (presence == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            presence.writeToParcel(dest, flags)
        }
        //Impp
        dest.writeInt(impp.size)
        impp.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(uid)
        dest.writeString(sourceId)
        dest.writeString(uepId)
        dest.writeString(photo)
        //Contacts
        dest.writeInt(contacts.size)
        // The recursion stops at contacts whose own contacts list is empty, because only their 0
        // count is written.
        contacts.forEach { it.writeToParcel(dest, flags) }
    }

    class DirectoryContactCreator : Parcelable.Creator<DirectoryContact> {
        override fun createFromParcel(source: Parcel): DirectoryContact {
            // Values are read in the same order in which writeToParcel writes them
            val data =
                Array<Any?>(17) {
                    // Kotlin's Array constructor runs this lambda for indexes 0 to 16 in ascending
                    // order, so the index both selects the constructor slot and fixes when that
                    // value is read. For example, index 7 is read after the seventh string and
                    // before the Email count at index 8.
                    when (it) {
                        0, 1, 2, 3, 4, 5, 6,
                        12, 13, 14, 15 -> source.readString()
                        8 -> {
                            val size = source.readInt()
                            val list = ArrayList<Email>(size)
                            if (size > 0) {
                                repeat(size) { list.add(Email.CREATOR.createFromParcel(source)) }
                            }
                            list
                        }
                        // A zero flag yields null and reads nothing more; otherwise the index
                        // picks the Permissions or the Presence creator.
                        7, 10 -> {
                            val present = source.readInt() != 0
                            if (present) {
                                if (it == 7) Permissions.CREATOR.createFromParcel(source)
                                else Presence.CREATOR.createFromParcel(source)
                            } else null
                        }
                        9 -> {
                            val size = source.readInt()
                            val list = ArrayList<PhoneNumbers>(size)
                            if (size > 0) {
                                repeat(size) { list.add(PhoneNumbers.CREATOR.createFromParcel(source)) }
                            }
                            list
                        }
                        11 -> {
                            val size = source.readInt()
                            val list = ArrayList<Impp>(size)
                            if (size > 0) {
                                repeat(size) { list.add(Impp.CREATOR.createFromParcel(source)) }
                            }
                            list
                        }
                        else -> {
                            // Only index 16 reaches this branch, and it reads the nested contacts
                            // by calling this same CREATOR recursively.
                            val size = source.readInt()
                            val list = ArrayList<DirectoryContact>(size)
                            if (size > 0) {
                                repeat(size) { list.add(CREATOR.createFromParcel(source)) }
                            }
                            list
                        }
                    }
                }

            // Slots are passed by position, so data[i] must match the i-th constructor parameter;
            // the list slots can be cast without a check because their branches always return a
            // list.
            return DirectoryContact(
                data[0] as? String,
                data[1] as? String,
                data[2] as? String,
                data[3] as? String,
                data[4] as? String,
                data[5] as? String,
                data[6] as? String,
                data[7] as? Permissions,
                data[8] as ArrayList<Email>,
                data[9] as ArrayList<PhoneNumbers>,
                data[10] as? Presence,
                data[11] as ArrayList<Impp>,
                data[12] as? String,
                data[13] as? String,
                data[14] as? String,
                data[15] as? String,
                data[16] as List<DirectoryContact>
            )
        }

        override fun newArray(size: Int): Array<DirectoryContact?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when it
         * unmarshals a Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DirectoryContact> = DirectoryContactCreator()
    }
}
