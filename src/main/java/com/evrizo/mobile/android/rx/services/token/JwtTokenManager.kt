/*
 * Keeps a JWT access token and refresh token in secure config and renews them when they are
 * missing or close to expiry. updateToken is the entry point. It checks expiry against stored
 * values, then tries the refresh endpoint, and falls back to a full token fetch if that fails.
 * Each network call turns a Volley request into a suspending call through suspendCoroutine, and
 * the listeners resume it. Before resuming, the response listeners parse the reply and persist the
 * new tokens through handleTokenResponse. The refreshInProgress flag is shared between calls, and
 * a periodic worker is scheduled from the access token's expiry.
 */
package com.evrizo.mobile.android.rx.services.token

import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.auth.TokenResponse
import com.evrizo.mobile.android.workers.EvrizoWorkManager
import auth.token.TokenRequest
import logging.Logger2
import request.VolleyErrorMessages
import kotlinx.parcelize.Parcelize
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object JwtTokenManager {
    /**
     * While set, a call that finds the token expired skips both network calls and returns the
     * default TokenResult, whose tokenResponse is null. It is cleared on success and on every
     * failure path in updateToken.
     */
    private var refreshInProgress = false

    /**
     * Only isTokenModified can be read through the accessor below, since both constructor
     * properties are private.
     */
    @Parcelize
    data class TokenResult(
        private val isTokenModified: Boolean = false,
        private val tokenResponse: TokenResponse? = null,
    ) : Parcelable {
        fun isTokenModified(): Boolean {
            return isTokenModified
        }
    }

    private class UrlBuilder {
        /**
         * Produces <server>/api-user/login/mobiletoken/realm/<realm>/client/<client id>, with the
         * realm and client id read from MobileConfig on each call. appendPath encodes each
         * segment.
         */
        fun buildMobileTokenUrl(): Uri {
            return getServerUri().buildUpon()
                .appendPath("api-user")
                .appendPath("login")
                .appendPath("mobiletoken")
                .appendPath("realm")
                .appendPath(MobileConfig.getInstance().getString(MobileConfig.Keys.SmgConfigRealm, ""))
                .appendPath("client")
                .appendPath(MobileConfig.getInstance().getString(MobileConfig.Keys.SmgConfigMobileClientId, ""))
                .build()
        }

        /**
         * Same layout as the mobile token URL, except the action segment is refreshtoken.
         */
        fun buildRefreshTokenUrl(): Uri {
            return getServerUri().buildUpon()
                .appendPath("api-user")
                .appendPath("login")
                .appendPath("refreshtoken")
                .appendPath("realm")
                .appendPath(MobileConfig.getInstance().getString(MobileConfig.Keys.SmgConfigRealm, ""))
                .appendPath("client")
                .appendPath(MobileConfig.getInstance().getString(MobileConfig.Keys.SmgConfigMobileClientId, ""))
                .build()
        }

        fun getServerUri(): Uri {
            return ApiEndpoints.getSmgConfigServerUrl()
        }
    }

    /**
     * The parsed token is written to config inside handleTokenResponse before the continuation
     * resumes. So when fetchMobileToken returns, the stored tokens already match its result.
     */
    internal class FetchResponseListener(private val continuation: Continuation<TokenResponse?>) :
        Response.Listener<JSONObject> {

        override fun onResponse(response: JSONObject) {
            handleFetchResponse(response)
        }

        private fun handleFetchResponse(response: JSONObject) {
            Logger2.debug("JwtTokenManager","fetchMobileToken response received")
            val tokenResponse = handleTokenResponse(response)
            continuation.resume(tokenResponse)
        }
    }

    /**
     * Resuming with null is the failure signal that updateToken checks. The error is logged only
     * when Volley supplies one.
     */
    internal class FetchErrorListener(private val continuation: Continuation<TokenResponse?>) : Response.ErrorListener {

        override fun onErrorResponse(error: VolleyError?) {
            if (error != null) {
                Logger2.error("JwtTokenManager","fetchMobileToken error: ${VolleyErrorMessages.getErrorType(error)}, ${VolleyErrorMessages.getMessage(error)}")
            }
            continuation.resume(null)
        }
    }

    /**
     * Refresh counterpart of FetchResponseListener, with the same persist-then-resume order.
     */
    internal class RefreshResponseListener(private val continuation: Continuation<TokenResponse?>) :
        Response.Listener<JSONObject> {

        override fun onResponse(response: JSONObject) {
            handleRefreshResponse(response)
        }

        private fun handleRefreshResponse(response: JSONObject) {
            Logger2.debug("JwtTokenManager","refreshMobileToken response received")
            val tokenResponse = handleTokenResponse(response)
            continuation.resume(tokenResponse)
        }
    }

    /**
     * A null result here makes updateToken fall back to fetchMobileToken.
     */
    internal class RefreshErrorListener(private val continuation: Continuation<TokenResponse?>) : Response.ErrorListener {

        override fun onErrorResponse(error: VolleyError?) {
            if (error != null) {
                Logger2.error("JwtTokenManager","refreshMobileToken error: ${VolleyErrorMessages.getErrorType(error)}, ${VolleyErrorMessages.getMessage(error)}")
            }
            continuation.resume(null)
        }
    }

    /**
     * The body is a TokenResponse carrying only the refresh token. Gson leaves the null
     * accessToken out of the JSON by default.
     */
    private suspend fun refreshMobileToken(refreshToken: String): TokenResponse? =
        suspendCoroutine { continuation ->
            val gson = Gson()
            val requestUrl = UrlBuilder().buildRefreshTokenUrl().toString()

            Logger2.debug("JwtTokenManager", "refreshMobileToken requestUrl: $requestUrl")

            val request = JsonObjectRequest(
                Request.Method.POST,
                requestUrl,
                JSONObject(gson.toJson(TokenResponse(accessToken = null, refreshToken = refreshToken))),
                RefreshResponseListener(continuation),
                RefreshErrorListener(continuation)
            )
            request.setTag("ignoreAuthHeader")

            // The coroutine stays suspended until exactly one of the two listeners resumes it with
            // a parsed TokenResponse or null.
            EvrizoApplication.requireInstance().volleyManager.requestQueue.add(request)
        }

    /**
     * Posts the serialized TokenRequest (user address and ticket) to the mobile token URL. It is
     * used both when the refresh token is expired and as the fallback after a failed refresh.
     */
    private suspend fun fetchMobileToken(tokenRequest: TokenRequest): TokenResponse? =
        suspendCoroutine { continuation ->
            val gson = Gson()
            val requestUrl = UrlBuilder().buildMobileTokenUrl().toString()

            Logger2.debug("JwtTokenManager","fetchMobileToken requestUrl: $requestUrl , with parameters : $tokenRequest")

            val request = JsonObjectRequest(
                Request.Method.POST,
                requestUrl,
                JSONObject(gson.toJson(tokenRequest)),
                FetchResponseListener(continuation),
                FetchErrorListener(continuation)
            )
            request.setTag("ignoreAuthHeader")

            EvrizoApplication.requireInstance().volleyManager.requestQueue.add(request)
        }

    /**
     * Stores empty strings rather than removing the keys. An empty access token makes createJwt
     * return null, so the next updateToken treats it as expired. An empty refresh token sends it
     * straight to a full fetch.
     */
    fun clearTokens() {
        Logger2.debug("JwtTokenManager","going to clear the JWT token from preference")
        MobileConfig.getInstance().putSecureString(MobileConfig.Keys.JwtAccessToken, "")
        MobileConfig.getInstance().putSecureString(MobileConfig.Keys.JwtRefreshToken, "")
    }

    /**
     * Wraps whatever is stored, with no expiry check or network call, and isTokenModified is
     * false.
     */
    fun getTokenResult(): TokenResult = TokenResult(isTokenModified = false, tokenResponse = TokenResponse(accessToken = getAccessToken(), refreshToken = getRefreshToken()))

    @Throws(Throwable::class)
    suspend fun updateToken(forceRefresh: Boolean): TokenResult {
        // 1. Check if the access token has expired or a refresh is forced.
        // 2. Maintains a flag to ensure only one refresh operation is running at a time.
        // 3. If a refresh is not in progress:
        //    a. Attempt to refresh the token while the refresh token is still valid.
        //    b. If the refresh fails, or the refresh token has expired, fetch a new token.
        //    c. If the fetch fails, mark operation as complete and throw an error.
        // 4. Return the token result.

        var tokenResult = TokenResult()
        // forceRefresh takes the same path as a missing token or one expiring within five minutes.
        val isAccessTokenExpired = isAccessTokenExpired() || forceRefresh
        Logger2.debug("JwtTokenManager",
            "isAccessTokenExpired: $isAccessTokenExpired, isRunning $refreshInProgress"
        )
        if (!isAccessTokenExpired) {
            val accessToken = getAccessToken()
            val refreshToken = getRefreshToken()

            if (TextUtils.isEmpty(accessToken)) {
                throw Throwable("Failed to fetch the saved Jwt token")
            }
            tokenResult = TokenResult(isTokenModified = false, tokenResponse = TokenResponse(accessToken = accessToken, refreshToken = refreshToken))
        } else if (!refreshInProgress) {
            refreshInProgress = true

            try {
                val refreshToken = getRefreshToken()
                // Uses a ten-minute margin. A refresh token with 8 minutes left gives 480 seconds,
                // which is below 600, so it counts as expired and a full fetch is used instead.
                val isRefreshTokenExpired = isTokenExpired(refreshToken, TimeUnit.MINUTES.toSeconds(10))
                if (!isRefreshTokenExpired) {
                    // Attempt to use the refresh token
                    var newTokenResult = refreshMobileToken(refreshToken)

                    // A null means the refresh request failed. The ticket-based fetch is tried
                    // once before giving up.
                    if (newTokenResult == null) {
                        // Failed to refresh - request a full token as fallback
                        newTokenResult = fetchMobileToken(buildTokenRequest())
                    }
                    // Throwable is not an Exception, so the catch below never sees this throw.
                    // That is why the flag is cleared here first.
                    tokenResult = if (newTokenResult == null) {
                        refreshInProgress = false
                        throw Throwable("Failed to refresh the token")
                    } else {
                        TokenResult(isTokenModified = true, tokenResponse = newTokenResult)
                    }

                } else {
                    // Fetch a fresh access token
                    val newTokenResult = fetchMobileToken(buildTokenRequest())
                    tokenResult = if (newTokenResult == null) {
                        refreshInProgress = false
                        throw Throwable("Failed to fetch Jwt token")
                    } else {
                        TokenResult(isTokenModified = true, tokenResponse = newTokenResult)
                    }

                    // Only the full-fetch branch schedules here. Both branches are also covered by
                    // the scheduling after the try block.
                    newTokenResult.accessToken?.let { accessToken ->
                        // Schedule the token refresh worker for the new access token
                        scheduleTokenRefresh(accessToken)
                    }
                }

                refreshInProgress = false
            } catch (e: Exception) {
                // Exceptions raised while reading, parsing or requesting end up here. They are
                // rethrown as a plain Throwable after the flag is reset.
                Logger2.debug("JwtTokenManager","error : ${e.message}")
                refreshInProgress = false
                throw Throwable("Failed to fetch Jwt token")
            }
        }


        // Schedule the token refresh worker for the stored access token
        val accessToken = getAccessToken()
        // This runs on every path that doesn't throw, including the unexpired path and the path
        // skipped because a refresh is already running. After a network call, the stored token is
        // the one just saved by handleTokenResponse.
        if (!TextUtils.isEmpty(accessToken)) {
            scheduleTokenRefresh(accessToken)
        }

        return tokenResult
    }

    /**
     * Expiry is truncated to whole minutes. A token with 30 minutes left gets an initial delay of
     * 26 and then runs every 5 minutes. With 4 minutes 59 seconds left it truncates to 4, which is
     * not above 4, so the delay is 4. An already expired token gives a negative value, which also
     * falls to 4.
     */
    private fun scheduleTokenRefresh(accessToken: String?) {
        if (accessToken.isNullOrEmpty()) return
        val jwt = JWT(accessToken)
        val expiryInMinutes = jwt.expiresAt?.let { (it.time - System.currentTimeMillis())}?.let { TimeUnit.MILLISECONDS.toMinutes(it) }
        expiryInMinutes?.let {
            // Refresh 4 minutes before the token expires
            val initialDelay = if (it > 4) it - 4 else 4L
            val refreshInterval = 5L
            EvrizoWorkManager.scheduleRefreshJwtWorker(
                initialDelay, refreshInterval, TimeUnit.MINUTES)
        }
    }

    /**
     * The ticket comes from MobileConfig with an empty default, alongside the stored user address.
     */
    private fun buildTokenRequest(): TokenRequest {
        return TokenRequest(MobileConfig.getInstance().getUserAddress(), MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""))
    }

    /**
     * Uses a five-minute margin. A token with 240 seconds left is below 300 and counts as expired.
     */
    private fun isAccessTokenExpired(): Boolean {
        return isTokenExpired(getAccessToken(), TimeUnit.MINUTES.toSeconds(5))
    }

    /**
     * Returns true when the token is empty, already past expiry, or has fewer seconds left than
     * the margin. With no exp claim, expiryInSeconds is null, so only isExpired(0) decides.
     */
    private fun isTokenExpired(jwtToken: String, advancedExpiryTimeInSeconds: Long): Boolean {
        val jwt = createJwt(jwtToken)
        jwt?.let {
            val expiryInSeconds = jwt.expiresAt?.let { (it.time - System.currentTimeMillis())}?.let { TimeUnit.MILLISECONDS.toSeconds(it) }
            Logger2.debug("JwtTokenManager","isTokenExpired -> token expires at ${jwt.expiresAt}")
            if (jwt.isExpired(0) || (expiryInSeconds != null && expiryInSeconds < advancedExpiryTimeInSeconds)) {
                return true
            }
        }

        return jwt == null
    }

    /**
     * Empty input gives null, which isTokenExpired reports as expired.
     */
    private fun createJwt(jwtToken: String): JWT? {
        return if (!TextUtils.isEmpty(jwtToken)) {
            JWT(jwtToken)
        } else null
    }

    /**
     * The refresh token is saved only when an access token is present too. A reply with no access
     * token changes nothing stored, yet it is still returned as a non-null result.
     */
    private fun handleTokenResponse(response: JSONObject): TokenResponse {
        val tokenResponse = Gson().fromJson(response.toString(), TokenResponse::class.java)
        tokenResponse.accessToken?.let { newAccessToken ->
            MobileConfig.getInstance().putSecureString(MobileConfig.Keys.JwtAccessToken, newAccessToken)
            tokenResponse.refreshToken?.let { newRefreshToken ->
                MobileConfig.getInstance().putSecureString(MobileConfig.Keys.JwtRefreshToken, newRefreshToken)
            }
            val jwt = JWT(newAccessToken)
            var federationId = ""

            // For a subject such as "a:b:c", the split gives three parts and "b" is stored as the
            // federation id. A subject with no colon leaves any earlier stored value in place.
            val subject = jwt.getClaim("sub").asString()
            if (!subject.isNullOrEmpty()) {
                val separated: List<String?> = subject.split(":")
                if (separated.size > 1) {
                    federationId = separated[1].toString()
                    MobileConfig.getInstance().putString(MobileConfig.Keys.ChatServerFederationId, federationId)
                }
            }

            Logger2.debug("JwtTokenManager", "expiresAt: ${jwt.expiresAt}, " +
                        "expiryInMinutes: ${jwt.expiresAt?.let { (it.time - System.currentTimeMillis())}?.let { TimeUnit.MILLISECONDS.toMinutes(it) }}, " +
                        "issuer: ${jwt.issuer}, " +
                        "claim: ${jwt.getClaim("isAdmin").asString()}, " +
                        "isExpired: ${jwt.isExpired(10)}" +
                        " federationId: $federationId")
        }
        return tokenResponse
    }

    /**
     * Returns an empty string when no token has been stored, and every expiry check treats that as
     * expired.
     */
    fun getAccessToken(): String {
        return MobileConfig.getInstance().getSecureString(MobileConfig.Keys.JwtAccessToken, "")
    }

    private fun getRefreshToken(): String {
        return MobileConfig.getInstance().getSecureString(MobileConfig.Keys.JwtRefreshToken, "")
    }
}
