/*
 * Gson model for a service block with an optional integer status.
 */
package com.evrizo.mobile.android.firebase.secondary.model

import com.google.gson.annotations.SerializedName

data class AnalyticsService(
    @SerializedName("status") private val status: Int? = null,
)
