/*
 * Gson model holding the current_key string, which is null when the key is absent.
 */
package com.evrizo.mobile.android.firebase.secondary.model

import com.google.gson.annotations.SerializedName

data class ApiKey(
        @SerializedName("current_key") val currentKey: String? = null,
)
