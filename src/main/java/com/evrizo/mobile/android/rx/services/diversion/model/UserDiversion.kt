/*
 * Identifies a user by domain and user id, both optional, and writes the two strings to a Parcel
 * in the order CREATOR reads them back.
 */
package com.evrizo.mobile.android.rx.services.diversion.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserDiversion(@SerializedName("domain") private val domain : String?, @SerializedName("userid") private val userId : String?):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.run {
            writeString(domain)
            writeString(userId)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<UserDiversion>{
            override fun createFromParcel(parcel: Parcel): UserDiversion {
                parcel.run {
                    // Arguments are evaluated left to right, so the first string read becomes
                    // domain and the second becomes userId; swapping the writes would swap the
                    // fields.
                    return UserDiversion(readString(), readString())
                }
            }

            override fun newArray(size: Int): Array<UserDiversion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
