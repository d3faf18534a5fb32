// Stand-in for the outside chat SDK: the content of a verification start message, as the tree's
// MessageVerificationStartContentJsonAdapter reads and writes it.
package org.gallarel.android.sdk.api.session.room.model.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.gallarel.android.sdk.api.session.room.model.relation.RelationDefaultContent

@JsonClass(generateAdapter = true)
data class MessageVerificationStartContent(
        @Json(name = "from_device") val fromDevice: String?,
        @Json(name = "hashes") val hashes: List<String>?,
        @Json(name = "key_agreement_protocols") val keyAgreementProtocols: List<String>?,
        @Json(name = "message_authentication_codes") val messageAuthenticationCodes: List<String>?,
        @Json(name = "short_authentication_string") val shortAuthenticationStrings: List<String>?,
        @Json(name = "method") val method: String?,
        @Json(name = "m.relates_to") val relatesTo: RelationDefaultContent?,
        @Json(name = "secret") val sharedSecret: String?
)
