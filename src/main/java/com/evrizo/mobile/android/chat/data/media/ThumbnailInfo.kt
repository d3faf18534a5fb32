/*
 * Carries the size, location and type of a preview picture as a standalone Parcelable rather than
 * a FileInfo. It is written as two ints, two nullable strings and a long. CREATOR reads the same
 * sequence into the constructor, whose order is width, then height. Equality covers all five
 * fields, and hashCode folds them in the same order.
 */
package com.evrizo.mobile.android.chat.data.media

import android.os.Parcel
import android.os.Parcelable

class ThumbnailInfo(
    var width: Int = 0,
    var height: Int = 0,
    var url: String? = null,
    var mimeType: String? = null,
    var size: Long = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ThumbnailInfo) {
            return false
        }
        val that = other
        if (width != that.width) {
            return false
        }
        if (height != that.height) {
            return false
        }
        if (url != that.url) {
            return false
        }
        if (mimeType != that.mimeType) {
            return false
        }
        return size == that.size
    }

    /**
     * Starts from width and multiplies by 31 before adding each next field, with null strings
     * adding 0. For width 1, height 2, no url or type and size 0, the running values are 1, 33,
     * 1023, 31713 and 983103.
     */
    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThumbnailInfo(width=$width, height=$height, url=$url, mimeType=$mimeType, size=$size)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(url)
        dest.writeString(mimeType)
        // Because size is never null here, no presence flag is written, unlike the size in
        // FileInfo.
        dest.writeLong(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThumbnailInfo> = object : Parcelable.Creator<ThumbnailInfo> {
            override fun createFromParcel(parcel: Parcel): ThumbnailInfo {
                return ThumbnailInfo(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ThumbnailInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
