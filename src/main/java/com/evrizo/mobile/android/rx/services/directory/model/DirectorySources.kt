/*
 * Wraps the list of Sources that Gson reads from the "sources" key and lets it cross a Parcel. The
 * list is written as its size followed by each element's own fields, with no marker per item.
 * DirectorySourcesCreator therefore reads the count first and then exactly that many Sources
 * through Sources.CREATOR.
 */
package com.evrizo.mobile.android.rx.services.directory.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class DirectorySources(
    @SerializedName("sources")
    val sources: ArrayList<Sources> = ArrayList()
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DirectorySources) return false

        if (sources != other.sources) return false

        return true
    }

    override fun hashCode() = sources.hashCode()

    override fun toString() = "DirectorySources(sources=$sources)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sources.count())
        sources.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DirectorySources> = DirectorySourcesCreator()
    }

    private class DirectorySourcesCreator : Parcelable.Creator<DirectorySources> {
        override fun createFromParcel(parcel: Parcel): DirectorySources {
            val count = parcel.readInt()
            // Capacity comes from the count. An empty list writes only 0 and reads back as an
            // empty list.
            val list = ArrayList<Sources>(count)
            for (i in 0 until count) {
                list.add(Sources.CREATOR.createFromParcel(parcel))
            }
            return DirectorySources(list)
        }
        override fun newArray(size: Int) = arrayOfNulls<DirectorySources>(size)
    }
}
