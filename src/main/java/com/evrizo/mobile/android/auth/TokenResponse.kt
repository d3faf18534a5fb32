/*
 * Holds an access and refresh token pair that Gson maps from JSON keys of the same names, and that
 * can be passed between Android components as a Parcelable.
 */
package com.evrizo.mobile.android.auth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @field:SerializedName("accessToken")
    val accessToken: String?,
    @field:SerializedName("refreshToken")
    val refreshToken: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TokenResponse> {
        /**
         * Reads the strings in the same order writeToParcel writes them; either one may come back
         * null.
         */
        override fun createFromParcel(parcel: Parcel): TokenResponse {
            return TokenResponse(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<TokenResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(refreshToken)
    }

    override fun describeContents(): Int {
        return 0
    }
}
