package com.evrizo.mobile.android.firebase.secondary.model

import g9.c_2

/**
 * packageName defaults to null, so a no-argument instance is still valid.
 */
data class AndroidClientInfo(
    @c_2("package_name") val packageName: String? = null,
)
