/*
 * Holds the common fields of a chat media file and writes them into an Android Parcel as four
 * nullable strings, a presence int and an optional long. CREATOR reads them back in that same
 * order into a plain FileInfo. Subclass CREATORs read this block first and then copy it onto their
 * own instance with withFileFields.
 */
package com.evrizo.mobile.android.chat.data.media

import android.os.Parcel
import android.os.Parcelable

import org.apache.commons.io.FilenameUtils

open class FileInfo(

    var mimeType: String? = null,
    var url: String? = null,
    var body: String? = null,
    var filename: String? = null,
    var size: Long? = null
) : Parcelable {
    /**
     * Gives the extension without the dot as FilenameUtils reports it, so "clip.tar.gz" gives
     * "gz". It is empty when filename is null, when the name has no dot, or when the library
     * rejects the name with IllegalArgumentException.
     */
    val extension: String
        get() = filename?.let { filename ->
            try {
                FilenameUtils.getExtension(filename)
            } catch (e: IllegalArgumentException) {
                ""
            }
        } ?: ""

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any non-null body counts here, even an empty one; the subclasses narrow this rule.
     */
    open fun hasBody(): Boolean {
        return body != null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
        dest.writeString(url)
        dest.writeString(body)
        dest.writeString(filename)
        // Presence flag for the nullable size
        if (size == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(size!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileInfo> = object : Parcelable.Creator<FileInfo> {
            override fun createFromParcel(parcel: Parcel): FileInfo {
                // Reads in exactly the order writeToParcel writes. An int of 0 means no long
                // follows and size comes back null; any other value means one long follows.
                return FileInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<FileInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/** Takes the file fields that FileInfo.CREATOR read back, for the subclasses' CREATORs. */
internal fun <T : FileInfo> T.withFileFields(file: FileInfo): T = apply {
    mimeType = file.mimeType
    url = file.url
    body = file.body
    filename = file.filename
    size = file.size
}
