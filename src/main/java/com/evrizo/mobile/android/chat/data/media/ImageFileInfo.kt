/*
 * Describes an image attachment by its pixel height and width on top of the FileInfo fields. It is
 * parcelled as the FileInfo block followed by height, then width. Equality and hashCode look only
 * at the two dimensions, so images with different urls or filenames but the same size compare
 * equal.
 */
package com.evrizo.mobile.android.chat.data.media

import android.os.Parcel
import android.os.Parcelable

class ImageFileInfo(

    var height: Int = 0,

    var width: Int = 0
) : FileInfo() {
    /**
     * Suffixes that mark body as a bare file name rather than text; hasBody matches them
     * case-insensitively.
     */
    private val extensions = listOf(
        ".jpg",
        ".jpeg",
        ".png",
        ".webp"
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ImageFileInfo) {
            return false
        }
        val that = other
        return if (height != that.height) {
            false
        } else width == that.width
    }

    /**
     * True only when body is non-empty, does not end with one of the extensions, and is not
     * exactly "Image". So "cat.PNG" and "Image" give false, and "look at this" gives true.
     */
    override fun hasBody(): Boolean {
        return !(body.isNullOrEmpty() || extensions.any { body!!.endsWith(it, ignoreCase = true) }) && body != "Image"
    }

    override fun hashCode(): Int {
        var result = height.hashCode()
        result = 31 * result + width.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageFileInfo(height=$height, width=$width)"
    }

    /**
     * CREATOR reads the file fields, then exactly these two ints, in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(height)
        dest.writeInt(width)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageFileInfo> = object : Parcelable.Creator<ImageFileInfo> {
            override fun createFromParcel(parcel: Parcel): ImageFileInfo {
                // Reads the parent's fields first because writeToParcel calls super before writing
                // the ints. The next two reads follow the constructor's height, width order.
                val file = FileInfo.CREATOR.createFromParcel(parcel)
                return ImageFileInfo(
                    parcel.readInt(),
                    parcel.readInt()
                ).withFileFields(file)
            }

            override fun newArray(size: Int): Array<ImageFileInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
