// Stand-in for the outside chat SDK: login, the stored session and its restore. The credentials of the
// last login are kept in the app's SharedPreferences, so a later start restores that session.
package org.gallarel.android.sdk.api.auth

import android.content.Context
import org.gallarel.android.sdk.api.MatrixConfiguration
import org.gallarel.android.sdk.api.auth.data.Credentials
import org.gallarel.android.sdk.api.auth.data.HomeServerConnectionConfig
import org.gallarel.android.sdk.api.auth.data.LoginFlowResult
import org.gallarel.android.sdk.api.auth.data.SessionParams
import org.gallarel.android.sdk.api.auth.login.LoginWizard
import org.gallarel.android.sdk.api.session.Session
import org.json.JSONObject

class AuthenticationService internal constructor(
    private val context: Context,
    private val configuration: MatrixConfiguration,
) {
    private var homeServerConfig: HomeServerConnectionConfig? = null
    private val sessions = HashMap<String, Session>()
    private val store get() = context.getSharedPreferences("chat_sdk_sessions", Context.MODE_PRIVATE)

    fun hasAuthenticatedSessions(): Boolean = store.contains(KEY_LAST)

    /** The session of the last login that was not signed out, or null. */
    fun getLastAuthenticatedSession(): Session? {
        val json = store.getString(KEY_LAST, null) ?: return null
        return sessionFor(json.toSessionParams())
    }

    /** Only the token login exists; the config names the server the users' ids belong to. */
    suspend fun getLoginFlow(homeServerConnectionConfig: HomeServerConnectionConfig): LoginFlowResult {
        homeServerConfig = homeServerConnectionConfig
        return LoginFlowResult(listOf(LoginWizard.LOGIN_TYPE_TOKEN))
    }

    fun getLoginWizard(): LoginWizard =
        LoginWizard(this, checkNotNull(homeServerConfig) { "getLoginFlow() must succeed first" })

    /** Forgets the login flow in progress; stored sessions stay. */
    suspend fun reset() {
        homeServerConfig = null
    }

    internal fun onLoggedIn(params: SessionParams): Session {
        store.edit().putString(KEY_LAST, params.toJson()).apply()
        return sessionFor(params)
    }

    private fun onSignedOut(session: Session) {
        synchronized(sessions) { sessions.remove(session.accessToken) }
        val stored = store.getString(KEY_LAST, null)?.toSessionParams()
        if (stored?.credentials?.accessToken == session.accessToken) store.edit().remove(KEY_LAST).apply()
    }

    private fun sessionFor(params: SessionParams): Session = synchronized(sessions) {
        sessions.getOrPut(params.credentials.accessToken) {
            Session(context, configuration, params, ::onSignedOut)
        }
    }

    private fun SessionParams.toJson(): String = JSONObject()
        .put("userId", credentials.userId)
        .put("accessToken", credentials.accessToken)
        .put("refreshToken", credentials.refreshToken)
        .put("homeServer", credentials.homeServer)
        .put("deviceId", credentials.deviceId)
        .put("homeServerUrlBase", homeServerUrlBase)
        .toString()

    private fun String.toSessionParams(): SessionParams = JSONObject(this).run {
        SessionParams(
            Credentials(
                getString("userId"),
                getString("accessToken"),
                optString("refreshToken").ifEmpty { null },
                getString("homeServer"),
                getString("deviceId"),
            ),
            getString("homeServerUrlBase"),
        )
    }

    private companion object {
        const val KEY_LAST = "last_session"
    }
}
