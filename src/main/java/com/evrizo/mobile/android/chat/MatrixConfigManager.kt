/*
 * Manages one Matrix SDK instance and at most one active chat session, and keeps listeners
 * informed of session changes and initial sync progress. initMatrix launches startMatrixSession,
 * which keeps the current session, restores the last authenticated one, or logs in with the JWT
 * access token. Every session it takes on goes through configureSession, which opens it, starts
 * syncing and notifies the session listeners. Once the initial sync is complete, two override push
 * rules are switched to notify and shortcuts to inactive rooms are removed. The shared state is
 * the session, the pushRulesStarted flag and the two listener collections; signOutSession clears
 * the session and notifies listeners on the main thread.
 */
package com.evrizo.mobile.android.chat

import android.annotation.SuppressLint
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import androidx.work.WorkerFactory
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.chat.util.BlankRoomDisplayNameFallbackProvider
import com.evrizo.mobile.android.rx.services.token.JwtTokenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import org.gallarel.android.sdk.api.Matrix
import org.gallarel.android.sdk.api.MatrixConfiguration
import org.gallarel.android.sdk.api.auth.data.HomeServerConnectionConfig
import org.gallarel.android.sdk.api.provider.CustomEventTypesProvider
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.events.model.EventType
import org.gallarel.android.sdk.api.session.getRoom
import org.gallarel.android.sdk.api.session.pushrules.Action
import org.gallarel.android.sdk.api.session.pushrules.RuleSetKey
import org.gallarel.android.sdk.api.session.sync.SyncRequestState
import logging.Logger2
import push.PushKeyCredentials
import pushkey.PushKeyRegistry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Suppresses lint's static-field-leak warning for this object, which holds a Matrix instance built
 * from the application instance.
 */
@SuppressLint("StaticFieldLeak")
object MatrixConfigManager {
    /**
     * A plain HashSet, so adding a listener twice keeps one entry; it is iterated directly when
     * listeners are notified.
     */
    private val sessionConfigListeners = HashSet<SessionListener>()
    /**
     * Copy-on-write, so a listener can remove itself while being notified without breaking the
     * loop.
     */
    private val syncStateListeners: MutableList<ProgressListener> = CopyOnWriteArrayList()
    /**
     * The same list object is handed to MatrixConfiguration in init, after the logging interceptor
     * has been added to it.
     */
    private val interceptors = ArrayList<Interceptor>()

    /**
     * Assigned once in init and never replaced, even on sign-out.
     */
    private var matrix: Matrix
    private var session: Session? = null
    /**
     * Set while push rule updates are pending so that overlapping calls skip; reset when the
     * update coroutine ends or when nothing needs changing.
     */
    private var pushRulesStarted = false

    /**
     * Runs on first access to the object and needs the application instance to exist, since
     * requireInstance is called here.
     */
    init {
        val httpLoggingInterceptor =
            HttpLoggingInterceptor { message: String -> Logger2.verbose("MatrixOkHttpLogger", message) }.setLevel(HttpLoggingInterceptor.Level.BASIC)
        interceptors += httpLoggingInterceptor

        val matrixConfiguration = MatrixConfiguration(
            customEventTypesProvider = object : CustomEventTypesProvider {
                // Adds room-create state events to the event types the SDK treats as previewable.
                override fun getCustomPreviewableEventTypes(): List<String> = listOf(EventType.STATE_ROOM_CREATE)},
            roomDisplayNameFallbackProvider = BlankRoomDisplayNameFallbackProvider(),
            okHttpInterceptors = interceptors,
        )
        matrix = Matrix(EvrizoApplication.requireInstance(), matrixConfiguration)
        session = null
    }

    /**
     * Returns true only when an authenticated session exists and the last one could be read. That
     * session is then configured first and its credentials persisted afterwards.
     */
    private fun restoreLastSession(): Boolean {
        Logger2.debug("MatrixConfigManager", "Going to check if old session is available")
        if (hasAuthenticatedSession) {
            matrix.authenticationService().getLastAuthenticatedSession()?.let {
                Logger2.debug("MatrixConfigManager", "old session is available so going to start it")
                configureSession(it)

                persistSessionCredentials(it)
                return true
            }
        }
        return false
    }

    /**
     * Decides between keeping, restoring and logging in. With no token result and a session
     * already set, it returns at once. With a modified token it skips the restore and logs in.
     * Otherwise it tries the stored session before logging in.
     */
    private suspend fun startMatrixSession(result: JwtTokenManager.TokenResult?) {
        // A configured session is kept while the token is unchanged, so a push does not set it up again.
        if (session != null && result?.isTokenModified() != true) return
        // Example: result non-null and not modified leads to restoreLastSession(); result modified
        // gives false; a null result also calls restoreLastSession() through the elvis branch.
        val hasOldSessionAvailable = result?.let {
            if (result.isTokenModified()) false else restoreLastSession()
        } ?: restoreLastSession()
        Logger2.debug("MatrixConfigManager", "startMatrixSession, having old session : $hasOldSessionAvailable")
        if (hasOldSessionAvailable) return
        val jwtAccessToken = JwtTokenManager.getAccessToken()
        // With no access token there is nothing to log in with, so the object is left without a
        // session.
        if (TextUtils.isEmpty(jwtAccessToken)) return
        val loggedIn = loginToCMMB(jwtAccessToken)
        // When login fails, the last stored session is restored as a fallback, even when the token
        // was modified.
        if (!loggedIn) {
            restoreLastSession()
        }
    }

    /**
     * Tells each session listener that the session is gone; called after the session field is
     * cleared.
     */
    private fun triggerSessionSignedOutListeners() {
        Logger2.debug("MatrixConfigManager", "triggerOnSessionSingedOutListener")
        for (sessionConfigListener in sessionConfigListeners) {
            sessionConfigListener.onRelease()
        }
    }

    private fun triggerSessionConfigListeners(session: Session) {
        Logger2.debug("MatrixConfigManager", "triggerSessionConfigListener with new session")
        for (sessionConfigListener in sessionConfigListeners) {
            sessionConfigListener.onSessionChanged(session)
        }
    }

    /**
     * Sends completion or a percentage to each listener, iterating a snapshot taken with toList.
     */
    private fun triggerSessionSyncState(isOnCompleted: Boolean, percentage: Int) {
        Logger2.debug("MatrixConfigManager", "triggerSessionSyncState ${syncStateListeners.size}, completed : $isOnCompleted")
        for (syncStateListener in syncStateListeners.toList()) {
            if(isOnCompleted) syncStateListener.onCompleted()
            else syncStateListener.onProgress(percentage)
        }
    }

    private fun configureSession(session: Session) {

        // Assigned before opening so that isSessionInitiallySynced and later getSession() calls
        // already see this session. A replaced session stops syncing.
        MatrixConfigManager.session?.takeIf { it != session }?.close()
        MatrixConfigManager.session = session
        // An AssertionError from open is only logged, so sync start and listener notification
        // still happen.
        try {
            session.open()
        } catch (e: AssertionError) {
            Logger2.warn("MatrixConfigManager", "AssertionError while opening session: $e")
        }
        // Every Throwable from starting sync is caught, so listeners are notified even when
        // syncing did not start.
        try {
            Logger2.debug("MatrixConfigManager", "isSyncThreadAlive : " + session.syncService().isSyncThreadAlive())
            session.syncService().startSync(true)
        } catch (error: Throwable) {
            if (error is AssertionError) {
                Logger2.warn("MatrixConfigManager", "AssertionError while starting sync service: $error")
            } else if (error is IllegalThreadStateException) {
                Logger2.warn("MatrixConfigManager", "Illegal thread state while starting sync service: $error")
            } else {
                Logger2.error("MatrixConfigManager", "Unexpected error while starting sync service: $error")
                error.printStackTrace()
            }
        }

        Logger2.debug("MatrixConfigManager", "isSessionInitiallySynced : $isSessionInitiallySynced")
        // If the initial sync is not done yet, work that needs synced rooms waits for progress
        // events; the collection runs in the session's own coroutine scope.
        if(!isSessionInitiallySynced) {
            // Report initial sync progress and enable push rules once it reaches 100%
            session.syncService().getSyncRequestStateFlow()
                .filterIsInstance<SyncRequestState.InitialSyncProgressing>()
                .onEach {
                    val isSynced = isSessionInitiallySynced
                    Logger2.debug("MatrixConfigManager", "syncRequestState : $it, isSessionInitiallySynced -> $isSynced")
                    // Exactly 100 counts as complete. For example, 42 gives onProgress(42), while
                    // 100 gives onCompleted() and triggers the push rule and shortcut steps.
                    val isCompleted = it.percentProgress == 100
                    triggerSessionSyncState(isCompleted, it.percentProgress)
                    if(isCompleted) {
                        enablePushRulesForMessages(session)
                        deleteInvalidShortcuts(session)
                    }
                }
                .launchIn(
                    session.coroutineScope)
        } else {
            enablePushRulesForMessages(session)
            // Rooms are known only once synced, so shortcuts are checked then.
            deleteInvalidShortcuts(session)
        }
        // Session listeners are notified right after sync setup, whether or not the initial sync
        // has finished.
        triggerSessionConfigListeners(session)
        Logger2.debug("MatrixConfigManager", "Session configuration success")
    }

    /**
     * Collects the IDs of dynamic shortcuts whose room is missing, has no summary or has an
     * inactive membership. With a null session every shortcut is removed. The removal call is made
     * only when at least one ID was collected.
     */
    private fun deleteInvalidShortcuts(session: Session?) {
        val dynamicShortcuts = ChatNotificationHandler.getDynamicShortcuts()
        Logger2.debug("MatrixConfigManager", "deleteInvalidShortcuts: ${dynamicShortcuts.size}")
        val shortcutIdToRemove = mutableListOf<String>()
        for (shortcut in dynamicShortcuts) {
            // Shortcuts whose room is missing or no longer active are removed
            if(session == null || session.getRoom(shortcut.id)?.roomSummary()?.membership?.isActive() != true) {
                shortcutIdToRemove += shortcut.id
            }
        }
        if(shortcutIdToRemove.isNotEmpty()) {
            Logger2.debug("MatrixConfigManager", "shortcutIdToRemove: $shortcutIdToRemove" )
            ChatNotificationHandler.removeDynamicShortcuts(shortcutIdToRemove)
        }
    }

    /**
     * Works on the override rules ".m.rule.suppress_edits" and ".m.rule.reaction". If any of them
     * lacks a "notify" action, both are rewritten to notify with sound and without highlight. The
     * flag is set before the check and cleared once the work is done.
     */
    private fun enablePushRulesForMessages(session: Session) {
        Logger2.debug("MatrixConfigManager", "enablePushRulesForMessages, already started : $pushRulesStarted")
        if(!pushRulesStarted) {
            pushRulesStarted = true
            val selectedRules = session.pushRuleService().getPushRules().override?.filter {
                it.ruleId == ".m.rule.suppress_edits" || it.ruleId == ".m.rule.reaction"
            } ?: emptyList()
            // Only rules that do not already notify need updating
            val shouldEnablePushRules = selectedRules.any { !(it.actions.isNotEmpty() && it.actions.contains("notify")) }
            Logger2.debug("MatrixConfigManager", "shouldEnablePushRules : $shouldEnablePushRules, suppressRules : $selectedRules")
            if(shouldEnablePushRules) {
                // Each selected rule is updated on its own in a fresh main-thread scope. A failure
                // is logged and the loop continues with the next rule, and rules that already
                // notify are rewritten too.
                CoroutineScope(Dispatchers.Main).launch {
                    selectedRules.forEach {
                        try {
                            Logger2.debug("MatrixConfigManager", "updating push rules for ${it.ruleId}")
                            session.pushRuleService().updatePushRuleActions(
                                RuleSetKey.OVERRIDE,
                                it.ruleId,
                                it.enabled,
                                listOf(
                                    Action.Notify,
                                    Action.Highlight(false),
                                    Action.Sound()
                                )
                            )
                            Logger2.debug("MatrixConfigManager", "successfully updated for ${it.ruleId}")
                        } catch (error: Throwable) {
                            Logger2.error(
                                "MatrixConfigManager",
                                "Failed to update push rules for ${it.ruleId}, errorMessage: ${error.message}"
                            )
                        }
                    }
                    // Cleared only after every rule has been tried, so a later configured session
                    // can run the update again.
                    pushRulesStarted = false
                    Logger2.debug("MatrixConfigManager", "All rule setting is complete now")
                }
            } else pushRulesStarted = false
        }
    }

    /**
     * Reads the home server URL from MobileConfig, falling back to an empty string. A builder
     * failure shows a toast and is rethrown to the caller.
     */
    private fun buildHomeServerConfig(): HomeServerConnectionConfig {
        val homeServerUrl = MobileConfig.getInstance().getString(MobileConfig.Keys.CmmbServerUrl, "")
        return try {
            HomeServerConnectionConfig.Builder()
                .withHomeServerUri(Uri.parse(homeServerUrl))
                .withAllowHttpConnection(true)
                .withShouldAcceptTlsExtensions(false)
                .build()
        } catch (err: Throwable) {
            Toast.makeText(EvrizoApplication.requireInstance(), "Home server is not valid", Toast.LENGTH_SHORT).show()
            throw err
        }
    }

    /**
     * Fetches the login flow up to twice, but its result is only logged, so login is attempted
     * either way. A build failure in buildHomeServerConfig is also caught here by runCatching.
     * Returns true only when loginCustom produced a session.
     */
    private suspend fun loginToCMMB(jwtToken: String): Boolean {
        var success = false
        val deviceId = AppUtils.getDeviceInfo(EvrizoApplication.requireInstance())
        Logger2.debug("MatrixConfigManager", "loginToMatrix with deviceId : $deviceId")
        // The login flow is fetched before logging in; on failure it is retried once
        runCatching { matrix.authenticationService().getLoginFlow(buildHomeServerConfig()) }
            .onSuccess {
                Logger2.debug("MatrixConfigManager","loginFlowResult success $it")
            }.onFailure {
                Logger2.error("MatrixConfigManager","loginFlowResult failure, so trying once more")
                runCatching { matrix.authenticationService().getLoginFlow(buildHomeServerConfig()) }
                    .onSuccess { Logger2.debug("MatrixConfigManager", "loginFlowResult success on 2nd attempt $it") }
                    .onFailure { Logger2.error("MatrixConfigManager", "loginFlowResult failure on 2nd attempt as well") }
            }

        // A token login body: the JWT is sent as the login token, together with this device's ID
        // and a display name.
        val params = HashMap<String, Any>()
        params["type"] = "m.login.token"
        params["token"] = jwtToken
        params["device_id"] = deviceId
        params["initial_device_display_name"] = AppUtils.getDeviceDescription()

        val authResult = runCatching {
            matrix.authenticationService().getLoginWizard().loginCustom(params)
        }
        // Any exception from loginCustom becomes null here; its message is logged and false is
        // returned.
        val session = authResult.getOrNull()
        if(session == null)Logger2.error("MatrixConfigManager", "Failed to login ${authResult.exceptionOrNull()?.message}")
        session?.let {
            // Here credentials are persisted before the session is configured, the reverse of the
            // order used in restoreLastSession.
            persistSessionCredentials(it)
            configureSession(it)
            success = session != null
        }
        return success
    }

    /**
     * Copies the session's credentials into MobileConfig, writing each key only when its value
     * differs from the stored one; a missing key compares as an empty string.
     */
    private fun persistSessionCredentials(session: Session) {
        val userId = session.sessionParams.credentials.userId
        val accessToken = session.sessionParams.credentials.accessToken
        val refreshToken = session.sessionParams.credentials.refreshToken
        val homeServer = session.sessionParams.credentials.homeServer
        val deviceId = session.sessionParams.credentials.deviceId
        val homeServerUrlBase = session.sessionParams.homeServerUrlBase
        // Both tokens are masked in this log line; the other values are logged as they are.
        Logger2.debug("MatrixConfigManager", "Persisting matrixUserId : $userId, matrixAccessToken : ***, matrixRefreshToken : ***, matrixHomeServer: $homeServer, matrixDeviceId : $deviceId, matrixHomeServerBaseUrl : $homeServerUrlBase")

        val config = MobileConfig.getInstance()
        if (userId != config.getString(MobileConfig.Keys.MatrixUserId, "")) config.putString(MobileConfig.Keys.MatrixUserId, userId)
        if (accessToken != config.getString(MobileConfig.Keys.MatrixAccessToken, "")) config.putString(MobileConfig.Keys.MatrixAccessToken, accessToken)
        if (refreshToken != config.getString(MobileConfig.Keys.MatrixRefreshToken, "")) config.putString(MobileConfig.Keys.MatrixRefreshToken, refreshToken)
        if (homeServer != config.getString(MobileConfig.Keys.MatrixHomeServer, "")) config.putString(MobileConfig.Keys.MatrixHomeServer, homeServer)
        if (deviceId != config.getString(MobileConfig.Keys.MatrixDeviceId, "")) config.putString(MobileConfig.Keys.MatrixDeviceId, deviceId)
        if (homeServerUrlBase != config.getString(MobileConfig.Keys.MatrixHomeServerBaseUrl, "")) config.putString(MobileConfig.Keys.MatrixHomeServerBaseUrl, homeServerUrlBase)
    }

    /**
     * Exposes the SDK's WorkerFactory, for instance for setting up WorkManager.
     */
    fun getWorkerFactory(): WorkerFactory {
        return matrix.workerFactory
    }

    /**
     * False when there is no session; otherwise it reports whether the sync service has already
     * synced.
     */
    val isSessionInitiallySynced: Boolean get() {
        return session?.syncService()?.let { it.hasAlreadySynced()} ?: false
    }

    /**
     * Any exception from the authentication service is treated as having no session.
     */
    val hasAuthenticatedSession: Boolean get() {
        return try {
            matrix.authenticationService().hasAuthenticatedSessions() &&
                    matrix.authenticationService().getLastAuthenticatedSession() != null
        } catch (error: Throwable) {
            false
        }
    }

    /**
     * Returns null before a session is configured and after sign-out.
     */
    fun getSession(): Session? {return session}

    fun removeSyncStateListener(syncStateListener: ProgressListener) {
        Logger2.debug("MatrixConfigManager", "removing SessionSyncStateListener")
        syncStateListeners.remove(syncStateListener)
    }

    fun addSessionConfigListener(listener: SessionListener) {
        Logger2.debug("MatrixConfigManager", "adding session config listener")
        sessionConfigListeners.add(listener)
    }

    fun addSyncStateListener(syncStateListener: ProgressListener) {
        Logger2.debug("MatrixConfigManager", "adding SessionSyncStateListener")
        // Checks for the listener first, so adding the same listener twice keeps a single entry.
        if(!syncStateListeners.contains(syncStateListener))syncStateListeners.add(syncStateListener)
    }

    fun removeSessionConfigListener(listener: SessionListener) {
        Logger2.debug("MatrixConfigManager", "removing session config listener")
        // Removes by equality, the same test the set itself uses.
        sessionConfigListeners.removeIf {it == listener}
    }

    /**
     * Fire-and-forget: each call launches startMatrixSession in a new main-thread scope, and that
     * scope is not kept or cancelled here.
     */
    fun initMatrix(tokenResult: JwtTokenManager.TokenResult?) {
        CoroutineScope(Dispatchers.Main).launch {
            startMatrixSession(tokenResult)
        }
    }

    /**
     * Signs out, resets the authentication service, clears the session and notifies listeners. If
     * any step throws, the error is only logged; when signOut fails, the session stays set and no
     * listener is told.
     */
    suspend fun signOutSession() {
        try {
            Logger2.debug("MatrixConfigManager", "signOutSession $session" )
            session?.signOutService()?.signOut(true)
            Logger2.debug("MatrixConfigManager", "signOutSession 1" )
            matrix.authenticationService().reset()
            Logger2.debug("MatrixConfigManager", "signOutSession 2" )
            session = null
            withContext(Dispatchers.Main) { triggerSessionSignedOutListeners() } // they set LiveData values
        } catch (error: Throwable) {
            Logger2.debug("MatrixConfigManager","Sign-out failed with error:$error")
        }
    }

    /**
     * Builds push key credentials from a fixed app ID, the device name in global settings, the
     * device description and the locale tag. It then registers the key, and the returned status is
     * only logged.
     */
    suspend fun setPushKey(pushKey: String) {
        val pushKeyCredentials = PushKeyCredentials(
            "com.evrizo.mobile.android.cloudberry",
            Settings.Global.getString(EvrizoApplication.requireInstance().contentResolver, Settings.Global.DEVICE_NAME),
            AppUtils.getDeviceDescription(),
            AppUtils.getLocaleTag())
        Logger2.debug("MatrixConfigManager", "setPushKey : $pushKey, PushKeyCredentials-> $pushKeyCredentials")
        val pushKeyStatus = PushKeyRegistry.registerPushKey(pushKey, pushKeyCredentials)
        Logger2.debug("MatrixConfigManager", "pushKeyStatus : $pushKeyStatus")
    }

    /**
     * Deletion runs in a new main-thread coroutine and is not awaited, so the caller goes on
     * before the key is deleted.
     */
    fun deletePushKey(pushKey: String) {
        CoroutineScope(Dispatchers.Main).launch {
            Logger2.debug("MatrixConfigManager", "deletePushKey : $pushKey")
            PushKeyRegistry.deletePushKey(pushKey)
        }
    }
}
