// Stand-in for the outside chat SDK: the auth_data of a key backup version, as the tree's
// MegolmBackupAuthDataJsonAdapter reads and writes it.
package org.gallarel.android.sdk.api.session.crypto.keysbackup

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MegolmBackupAuthData(
        @Json(name = "public_key") val publicKey: String,
        @Json(name = "private_key_salt") val privateKeySalt: String? = null,
        @Json(name = "private_key_iterations") val privateKeyIterations: Int? = null,
        @Json(name = "signatures") val signatures: Map<String, Map<String, String>>? = null
)
