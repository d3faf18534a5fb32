// Stand-in for the outside chat SDK: logs a user in on the in-memory chat server.
package org.gallarel.android.sdk.api.auth.login

import org.gallarel.android.sdk.api.auth.AuthenticationService
import org.gallarel.android.sdk.api.auth.data.HomeServerConnectionConfig
import org.gallarel.android.sdk.api.auth.data.SessionParams
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.internal.auth.data.TokenLoginParams
import org.gallarel.android.sdk.internal.memory.ChatServer

class LoginWizard internal constructor(
    private val authenticationService: AuthenticationService,
    private val homeServerConfig: HomeServerConnectionConfig,
) {
    /**
     * Takes the login body as the app builds it: "type" must be m.login.token, "token" the company
     * token; "device_id" and "initial_device_display_name" are optional.
     */
    suspend fun loginCustom(data: Map<String, Any>): Session {
        require(data["type"] == LOGIN_TYPE_TOKEN) { "Unsupported login type: ${data["type"]}" }
        val params = TokenLoginParams(
            token = (data["token"] as? String)?.takeIf { it.isNotEmpty() }
                ?: throw IllegalArgumentException("The login carries no token"),
            deviceDisplayName = data["initial_device_display_name"] as? String,
            deviceId = data["device_id"] as? String,
        )
        val credentials = ChatServer.login(homeServerConfig.serverName, params)
        return authenticationService.onLoggedIn(SessionParams(credentials, homeServerConfig.homeServerUri.toString()))
    }

    internal companion object {
        const val LOGIN_TYPE_TOKEN = "m.login.token"
    }
}
