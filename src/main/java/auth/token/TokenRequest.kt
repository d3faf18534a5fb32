package auth.token

import g9.c_2

/**
 * Both fields are nullable, so a request may be built without identity or ticket.
 */
data class TokenRequest(
    @field:c_2(value = "identity") val identity: String?,
    @field:c_2(value = "ticket") val ticket: String?
)
