/*
 * Gson request body holding a nullable identity and ticket, serialized under those exact keys.
 */
package auth.token

import com.google.gson.annotations.SerializedName

data class TokenRequest(
    @field:SerializedName(value = "identity") val identity: String?,
    @field:SerializedName(value = "ticket") val ticket: String?
)
