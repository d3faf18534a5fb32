package com.evrizo.mobile.android.firebase.secondary.model

import g9.c_2

/**
 * androidClientInfo defaults to an empty AndroidClientInfo rather than null.
 */
data class ClientInfo(
    @c_2("mobilesdk_app_id") val mobilesdkAppId: String? = null,
    @c_2("android_client_info") val androidClientInfo: AndroidClientInfo? = AndroidClientInfo(),
)
