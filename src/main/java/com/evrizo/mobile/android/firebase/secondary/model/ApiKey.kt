package com.evrizo.mobile.android.firebase.secondary.model

import g9.c_2

/**
 * currentKey defaults to null, so a no-argument instance is still valid.
 */
data class ApiKey(
        @c_2("current_key") val currentKey: String? = null,
)
