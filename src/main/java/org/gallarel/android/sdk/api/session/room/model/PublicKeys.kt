/*
 * Describes the JSON shape of a public key entry, where public_key is required and
 * key_validity_url may be left out.
 */
package org.gallarel.android.sdk.api.session.room.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PublicKeys(
    @Json(name = "key_validity_url") val keyValidityUrl: String? = null,
    @Json(name = "public_key") val publicKey: String
)
