/*
 * Holds the JSON body for logging in with a token: token is required, type defaults to
 * m.login.token, and both device fields default to null when left out.
 */
package org.gallarel.android.sdk.internal.auth.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenLoginParams(
        @Json(name = "type")
        override val type: String = "m.login.token",

        @Json(name = "token")
        val token: String,

        @Json(name = "initial_device_display_name")
        override val deviceDisplayName: String? = null,

        @Json(name = "device_id")
        override val deviceId: String? = null
) : LoginParams
