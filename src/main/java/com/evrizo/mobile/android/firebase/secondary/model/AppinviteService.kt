/*
 * Gson model pairing an optional integer status with a list of OtherPlatformOauthClient entries,
 * which is empty by default.
 */
package com.evrizo.mobile.android.firebase.secondary.model

import com.google.gson.annotations.SerializedName

data class AppinviteService(
    @SerializedName("status") private val status: Int? = null,
    @SerializedName("other_platform_oauth_client") private val otherPlatformOauthClient: ArrayList<OtherPlatformOauthClient> = ArrayList(),
)
