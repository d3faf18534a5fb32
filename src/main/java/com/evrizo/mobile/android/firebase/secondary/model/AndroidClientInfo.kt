/*
 * Gson model carrying the package_name string, which is null when the key is missing.
 */
package com.evrizo.mobile.android.firebase.secondary.model

import com.google.gson.annotations.SerializedName

data class AndroidClientInfo(
    @SerializedName("package_name") val packageName: String? = null,
)
