/*
 * Gson model with a private client_id string and client_type integer, both null when absent.
 */
package com.evrizo.mobile.android.firebase.secondary.model

import com.google.gson.annotations.SerializedName

data class OauthClient(
        @SerializedName("client_id") private val clientId: String? = null,
        @SerializedName("client_type") private val clientType: Int? = null,
)
