/*
 * Describes a video attachment with height, width, duration and a required thumbnail on top of the
 * FileInfo fields. Its parcel is the FileInfo block, then height, width and duration, then the
 * ThumbnailInfo fields written inline with no marker. CREATOR must therefore read the same pieces
 * in the same order. Equality and hashCode use only the three ints and the thumbnail, never the
 * inherited file fields.
 */
package com.evrizo.mobile.android.chat.data.media

import android.os.Parcel
import android.os.Parcelable

class VideoFileInfo(

    var height: Int = 0,

    var width: Int = 0,

    var duration: Int = 0,
    val thumbnail: ThumbnailInfo = ThumbnailInfo()
) : FileInfo() {
    /**
     * Suffixes that mark body as a video file name rather than text; hasBody compares them
     * case-insensitively.
     */
    private val extensions: List<String> = listOf(
        ".mov",
        ".mp4",
        ".flv",
        ".avi",
        ".mpeg",
        ".webm",
        ".3gp",
        ".3g2",
        ".mkv",
        ".wmv",
        ".ogg"
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VideoFileInfo) {
            return false
        }
        val that = other
        if (height != that.height) {
            return false
        }
        if (width != that.width) {
            return false
        }
        return if (duration != that.duration) {
            false
        } else thumbnail == that.thumbnail
    }

    /**
     * True only for a non-empty body that ends with none of the extensions, so "clip.MP4" gives
     * false and "watch this" gives true. Unlike ImageFileInfo, there is no check for a fixed word.
     */
    override fun hasBody(): Boolean {
        return !(body.isNullOrEmpty() || extensions.any { body!!.endsWith(it, ignoreCase = true) })
    }

    override fun hashCode(): Int {
        // Uses the Int values directly, and the thumbnail's own hashCode joins last, so videos
        // with equal thumbnails hash alike.
        var result = height
        result = 31 * result + width
        result = 31 * result + duration
        result = 31 * result + thumbnail.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoFileInfo(height=$height, width=$width, duration=$duration, thumbnail=$thumbnail)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(height)
        dest.writeInt(width)
        dest.writeInt(duration)
        // Called directly rather than through writeParcelable, so only the five thumbnail fields
        // go into the parcel, with no class name. CREATOR reads them back with
        // ThumbnailInfo.CREATOR.
        thumbnail.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoFileInfo> = object : Parcelable.Creator<VideoFileInfo> {
            override fun createFromParcel(parcel: Parcel): VideoFileInfo {
                // Reads the inherited fields first because writeToParcel writes them through super
                // before anything else. The thumbnail is a val, so it is passed to the constructor
                // instead of being set afterwards.
                val file = FileInfo.CREATOR.createFromParcel(parcel)
                return VideoFileInfo(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    ThumbnailInfo.CREATOR.createFromParcel(parcel)
                ).withFileFields(file)
            }

            override fun newArray(size: Int): Array<VideoFileInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
