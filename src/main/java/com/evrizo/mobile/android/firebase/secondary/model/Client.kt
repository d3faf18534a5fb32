package com.evrizo.mobile.android.firebase.secondary.model

import g9.c_2

/**
 * Nested fields default to empty instances and lists rather than null, unless a caller passes null
 * explicitly.
 */
data class Client(
        @c_2("client_info")
        val clientInfo: ClientInfo? = ClientInfo(),

        @c_2("oauth_client")
        private val oauthClient: ArrayList<OauthClient> = ArrayList(),

        @c_2("api_key")
        val apiKey: ArrayList<ApiKey> = ArrayList(),

        @c_2("services")
        private val services: Services? = Services(),
)
