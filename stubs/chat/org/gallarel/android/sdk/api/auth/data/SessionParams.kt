// Stand-in for the outside chat SDK: what a login returns and what a session is restored from.
package org.gallarel.android.sdk.api.auth.data

data class SessionParams(
    val credentials: Credentials,
    val homeServerUrlBase: String,
)

data class Credentials(
    val userId: String,
    val accessToken: String,
    val refreshToken: String?,
    /** The server name, as in the user id after the colon. */
    val homeServer: String,
    val deviceId: String,
)

data class LoginFlowResult(
    val supportedLoginTypes: List<String>,
)
