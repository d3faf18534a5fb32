// Stand-in for the outside chat SDK: the answer to a request for an email or phone validation token, as
// the tree's AddThreePidRegistrationResponseJsonAdapter reads and writes it.
package org.gallarel.android.sdk.internal.auth.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddThreePidRegistrationResponse(
        @Json(name = "sid") val sid: String,
        @Json(name = "submit_url") val submitUrl: String? = null,
        @Json(name = "msisdn") val msisdn: String? = null,
        @Json(name = "intl_fmt") val formattedMsisdn: String? = null,
        @Json(name = "success") val success: Boolean? = null
)
