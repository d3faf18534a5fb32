/*
 * Gson model pairing the mobilesdk_app_id string with an AndroidClientInfo object, which defaults
 * to an empty instance.
 */
package com.evrizo.mobile.android.firebase.secondary.model

import com.google.gson.annotations.SerializedName

data class ClientInfo(
    @SerializedName("mobilesdk_app_id") val mobilesdkAppId: String? = null,
    @SerializedName("android_client_info") val androidClientInfo: AndroidClientInfo? = AndroidClientInfo(),
)
