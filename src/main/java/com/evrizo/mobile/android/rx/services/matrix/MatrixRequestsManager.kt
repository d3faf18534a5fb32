/*
 * Fetches a user profile over HTTP as a cold Flow. Each collection builds the profile URL from the
 * home server base, queues a caching Gson request on the app's shared Volley queue, and suspends
 * until a callback closes the channel. The success callback emits each response and closes only
 * when no further network refresh is expected, so one collection can emit more than once. The
 * error callback tries to read the error body as a profile, emits it only if it has contact ids
 * and otherwise emits null, then always closes.
 */
package com.evrizo.mobile.android.rx.services.matrix

import android.net.Uri
import contacts.config.CacheSource
import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.AppUtils
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.Logger2
import app.chat.model.UserProfile
import request.CachingGsonRequest
import request.VolleyErrorMessages
import java.util.concurrent.TimeUnit

object MatrixRequestsManager {
    private const val TAG = "MatrixRequestsManager"

    /**
     * Shared by every request; only the seven-day soft TTL is set here, and hardTtlMillis keeps
     * whatever CacheSource holds.
     */
    private var cacheConfig = CacheSource().apply {
        softTtlMillis = TimeUnit.DAYS.toMillis(7)
    }

    /**
     * Fetch user profile from matrix API.
     */
    fun getProfileAsFlow(
        matrixUserId: String,
    ): Flow<UserProfile?> = callbackFlow {
        val requestUrl = ProfileUrlBuilder().buildProfileUri(matrixUserId).toString()
        Logger2.debug(TAG, "getProfile requestUrl: $requestUrl")

        val request = CachingGsonRequest(
            Request.Method.GET,
            requestUrl,
            UserProfile::class.java,
            {
                onProfileResponse(requestUrl, it)
            },
            {
                onProfileError(it)
            },
            cacheConfig.softTtlMillis,
            cacheConfig.hardTtlMillis
        )

        // Adding the request starts it; its callbacks later feed this flow's channel.
        EvrizoApplication.instance.volleyManager.requestQueue.add(request)

        // Stays open until onProfileResponse or onProfileError closes it, or the collector
        // cancels.
        awaitClose()
    }

    private fun ProducerScope<UserProfile?>.onProfileResponse(
        requestUrl: String,
        it: UserProfile?
    ) {
        trySend(it)

        // The cache entry is looked up by the request URL; an entry that needs no refresh, a zero
        // soft TTL or no network connection each mean no second delivery follows.
        val cachedResponse = EvrizoApplication.instance.volleyManager.requestQueue.cache.get(requestUrl)
        // Close once a cached entry exists and no further network refresh is expected
        val shouldClose = cachedResponse != null &&
            (!cachedResponse.refreshNeeded() || cacheConfig.softTtlMillis == 0L ||
                !AppUtils.isNetworkConnected(EvrizoApplication.instance))
        if (shouldClose) {
            close()
        }
    }

    private fun ProducerScope<UserProfile?>.onProfileError(it: VolleyError?) {
        var userProfile: UserProfile? = null
        it?.let { error ->
            val errorData = VolleyErrorMessages.responseBody(error)
            var errorJson: UserProfile? = null

            // An empty or non-JSON body leaves errorJson null, so null is emitted.
            if (!errorData.isNullOrEmpty() && AppUtils.isValidJson(errorData)) {
                try {
                    errorJson = Gson().fromJson(
                        errorData,
                        UserProfile::class.java
                    )
                } catch (jsonE: JsonSyntaxException) {
                    /** error data is not matrix valid user id json format.  */

                }
            }

            val contactId = errorJson?.contactIds
            val message =
                "getProfile error: ${VolleyErrorMessages.getErrorType(error)}, $errorData"
            // A parsed error body is emitted as the profile only if it has at least one contact
            // id.
            if (contactId != null && contactId.isNotEmpty()) {
                userProfile = errorJson
            }
            Logger2.error(TAG, message)
        }

        // Emits exactly once, possibly null, and then ends the flow.
        trySend(userProfile)
        close()
    }

    private class ProfileUrlBuilder {

        fun buildProfileUri(
            matrixUserId: String,
        ): Uri {
            // For id X this yields base/_matrix/client/v3/profile/X, with appendPath encoding X as
            // one segment.
            return homeServerBaseUri.buildUpon()
                .appendPath("_matrix")
                .appendPath("client")
                .appendPath("v3")
                .appendPath("profile")
                .appendPath(matrixUserId)
                .build()
        }

        /**
         * Read on each access, so the URL follows the current endpoint setting.
         */
        val homeServerBaseUri: Uri
            get() = ApiEndpoints.getMatrixHomeServerUrl()
    }
}
