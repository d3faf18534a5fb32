/*
 * Gson model of a client entry. Every parameter has a default, so Kotlin emits a no-arg
 * constructor, and keys missing from the JSON keep these empty lists and objects.
 */
package com.evrizo.mobile.android.firebase.secondary.model

import com.google.gson.annotations.SerializedName

data class Client(
        @SerializedName("client_info")
        val clientInfo: ClientInfo? = ClientInfo(),

        @SerializedName("oauth_client")
        private val oauthClient: ArrayList<OauthClient> = ArrayList(),

        @SerializedName("api_key")
        val apiKey: ArrayList<ApiKey> = ArrayList(),

        @SerializedName("services")
        private val services: Services? = Services(),
)
