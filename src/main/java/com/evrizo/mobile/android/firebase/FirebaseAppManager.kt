/*
 * Gets a Firebase Cloud Messaging push token and registers it with, or removes it from,
 * MatrixConfigManager for chat. When the object is first used, it parses google-services.json from
 * the app assets into pushSettings, if that asset exists. fetchDeviceToken then picks a source. If
 * both a client entry for the cloudberry package and project info are present, it builds or reuses
 * a named secondary FirebaseApp and asks its messaging component for a token; otherwise it asks
 * the default FirebaseMessaging instance. Two listener classes then resume the suspended coroutine
 * with the token or with null.
 */
package com.evrizo.mobile.android.firebase

import android.text.TextUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.firebase.secondary.model.Client
import com.evrizo.mobile.android.firebase.secondary.model.ProjectInfo
import com.evrizo.mobile.android.firebase.secondary.model.PushSettings
import googleservices.GoogleServicesParser
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import logging.Logger2
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object FirebaseAppManager {
    /**
     * Stays null when the asset is absent and is written only in init, so every later lookup sees
     * the same parsed settings.
     */
    private var pushSettings: PushSettings?

    init {
        // Kotlin runs init once, on first access to the object, so the asset check and the parse
        // happen once per process.
        val hasSecondaryApp = hasGoogleServicesJson()
        Logger2.debug("FirebaseAppManager", "hasSecondaryApp : $hasSecondaryApp")
        pushSettings = null
        if (hasSecondaryApp) {
            pushSettings = GoogleServicesParser("google-services.json").parse()
        }
    }

    private fun hasGoogleServicesJson(): Boolean {
        val application = EvrizoApplication.getInstance()
        // An empty path lists the root of the assets folder; the call can return null, which
        // counts as no file.
        val list = application.assets.list("")
        return (list != null) && list.contains("google-services.json")
    }

    private fun getProjectInfo(): ProjectInfo? {
        // Yields null only when no google-services.json was parsed.
        return pushSettings?.let { it.projectInfo!! }
    }

    /**
     * Fetches the current token first so that the same key registered by setPushKeyForChat is
     * removed; a null token means nothing is sent.
     */
    suspend fun deletePushKeyForChat() {
        val pushKey = fetchDeviceToken()
        Logger2.debug("FirebaseAppManager", "deletePushKeyForChat : ${pushKey}")
        if (pushKey != null) {
            MatrixConfigManager.deletePushKey(pushKey)
        }
    }


    /**
     * Suspends until a push token is available and yields null when no token can be had. When
     * AppUtils.isNetworkConnected is false, it yields null right away, so both push-key updates
     * do nothing.
     */
    private suspend fun fetchDeviceToken(): String? {
        return suspendCancellableCoroutine { continuation ->
            if (!AppUtils.isNetworkConnected(EvrizoApplication.getInstance())) {
                Logger2.info("FirebaseAppManager", "getDeviceToken: Internet not available so skipping fetching device token")
                continuation.resume(null)
                // Leaves only the lambda; the continuation has already been resumed with null.
                return@suspendCancellableCoroutine
            }

            val client = findCloudberryClient()
            val projectInfo = getProjectInfo()

            // Both lookups must succeed to use the secondary project; otherwise the token comes
            // from the default project.
            if (client != null && projectInfo != null) {
                Logger2.debug("FirebaseAppManager", "Setting Secondary firebase From Assets : ")

                val applicationId = client.clientInfo?.mobilesdkAppId
                // Only the first API key entry is used.
                val apiKey = client.apiKey.get(0).currentKey
                val firebaseURL = projectInfo.firebaseUrl
                val projectId = projectInfo.projectId
                val gcmSenderId = projectInfo.projectNumber

                Logger2.debug("FirebaseAppManager", "ApplicationId : $applicationId , ProjectId : $projectId , Database URL : $firebaseURL , ApiKey : ${if (apiKey != null) "***" else "null"} , GcmSenderId : $gcmSenderId")

                var firebaseApp: FirebaseApp? = null

                if (applicationId != null && apiKey != null) {
                    val firebaseOptions = FirebaseOptions.Builder()
                        .setApplicationId(applicationId)
                        .setApiKey(apiKey)
                        .setDatabaseUrl(firebaseURL)
                        .setProjectId(projectId)
                        .setGcmSenderId(gcmSenderId)
                        .build()

                    // getInstance throws IllegalStateException when no app has this name yet.
                    // Catching it lets the first call create the app and later calls reuse it,
                    // since initializeApp rejects a name that is already registered.
                    try {
                        firebaseApp = FirebaseApp.getInstance("secondary-app-for-chat")
                    } catch (e: IllegalStateException) {
                        // The secondary app has not been initialized yet
                    }

                    if (firebaseApp == null) {
                        firebaseApp = FirebaseApp.initializeApp(EvrizoApplication.getInstance(), firebaseOptions, "secondary-app-for-chat")
                    }
                }

                // firebaseApp is still null when applicationId or apiKey was missing; that case
                // resumes with null and does not fall back to the default project.
                if (firebaseApp != null) {
                    firebaseApp.get(FirebaseMessaging::class.java)
                        .getToken()
                        .addOnCompleteListener(OtherProjectTokenCallback(continuation))
                } else {
                    // Checking isActive skips resuming a coroutine that was cancelled while
                    // suspended.
                    if (continuation.isActive) {
                        continuation.resume(null) // Handle error and resume
                    }
                }
            } else {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(DefaultProjectTokenCallback(continuation))
            }
        }
    }

    /**
     * Handles the token task of the secondary project. The result is cast to String because
     * getToken produces a token string.
     */
    private class OtherProjectTokenCallback<TResult>(private val continuation: CancellableContinuation<String?>) : OnCompleteListener<TResult> {
        override fun onComplete(task: Task<TResult>) {
            if (task.isSuccessful()) {
                task.getResult()?.let {
                    val deviceToken = it as String
                    Logger2.debug("FirebaseAppManager", "Other deviceToken : $deviceToken")
                    if (continuation.isActive) {
                        continuation.resume(deviceToken) // Resume coroutine when task is successful
                    }
                }
            } else {
                Logger2.warn("FirebaseAppManager", "getInstanceId failed", task.getException())
                if (continuation.isActive) {
                    continuation.resume(null) // Handle failure by resuming with null
                }
            }
        }
    }

    /**
     * Same outcome as OtherProjectTokenCallback for the default project: null on failure, the
     * token on success. The early return keeps the failure path from reading the result.
     */
    private class DefaultProjectTokenCallback<TResult>(private val continuation: CancellableContinuation<String?>) : OnCompleteListener<TResult> {
        override fun onComplete(task: Task<TResult>) {
            if (!task.isSuccessful()) {
                Logger2.warn("FirebaseAppManager", "getInstanceId failed", task.getException())
                if (continuation.isActive) {
                    continuation.resume(null)
                }
                return
            }

            task.getResult()?.let {
                val pushFcmToken = it as String
                Logger2.debug("FirebaseAppManager", "Returning Push token from the default Firebase project : $pushFcmToken")
                if (continuation.isActive) {
                    continuation.resume(pushFcmToken)
                }
            }

        }
    }

    /**
     * Mirrors deletePushKeyForChat: it registers the token only when fetchDeviceToken produced
     * one, so with no network or on a failed task nothing is set.
     */
    suspend fun setPushKeyForChat() {
        val pushKey = fetchDeviceToken()
        Logger2.debug("FirebaseAppManager", "setPushKeyForChat : ${pushKey}")
        if (pushKey != null) {
            MatrixConfigManager.setPushKey(pushKey)
        }
    }


    /**
     * Scans the parsed client entries in order and returns the first one whose Android package
     * name equals the cloudberry package. TextUtils.equals accepts nulls, but a missing package
     * name never matches the non-null literal.
     */
    private fun findCloudberryClient(): Client? {
        pushSettings?.let {
            if (it.client != null) {
                it.client!!.forEach { client ->
                    val packageName = client.clientInfo?.androidClientInfo?.packageName
                    if (TextUtils.equals(packageName, "com.evrizo.mobile.android.cloudberry")) {
                        return client
                    }
                }
            }
        }
        // Reached when no settings were parsed, the client list is null, or no entry matched.
        return null
    }
}
