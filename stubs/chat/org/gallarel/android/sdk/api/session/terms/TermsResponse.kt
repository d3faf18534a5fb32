// Stand-in for the outside chat SDK: a server's terms, as the tree's TermsResponseJsonAdapter reads and
// writes them and GetTermsResponse holds them.
package org.gallarel.android.sdk.api.session.terms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsResponse(
        @Json(name = "policies") val policies: Map<String, Any>? = null
)
