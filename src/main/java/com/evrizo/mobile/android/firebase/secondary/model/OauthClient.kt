package com.evrizo.mobile.android.firebase.secondary.model

import g9.c_2

/**
 * Both fields default to null, so a no-argument instance is valid.
 */
data class OauthClient(
        @c_2("client_id") private val clientId: String? = null,
        @c_2("client_type") private val clientType: Int? = null,
)
