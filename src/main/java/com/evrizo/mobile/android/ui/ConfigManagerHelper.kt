/*
 * Connects MainFragmentActivity to UserConfigManager by registering a config listener as soon as
 * the helper is constructed. When a config loads, the listener refreshes the activity and then
 * restarts push, call-recording SSE, contacts, chat, JWT tokens, service discovery and widgets.
 * handleNewConfiguration stores a new ticket and server address as pending values, logs the engine
 * out, commits the values, optionally wipes the previous user's data, and then asks
 * UserConfigManager for a fresh config. The chatSettings and screenOnReceiver fields are filled by
 * the listener and read later by resumeChats and tearDown, so tearDown must be called to remove
 * the listener and the receiver.
 */
package com.evrizo.mobile.android.ui

import app.recurrence.EventsUtil
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.evrizo.mobile.android.CallTransferManager
import com.evrizo.mobile.android.ChatsManager
import com.evrizo.mobile.android.ConfigChangeListener
import com.evrizo.mobile.android.ConfigUrlDto
import com.evrizo.mobile.android.ContactsManager
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.EvrizoChatsManager
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.TransferNotificationManager
import com.evrizo.mobile.android.UserConfigManager
import com.evrizo.mobile.android.chat.ChatNotificationHandler
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.contacts.ContactsSyncUtil
import com.evrizo.mobile.android.contacts.directory.repository.DirectoryContactsRepository
import com.evrizo.mobile.android.firebase.FirebaseAppManager
import com.evrizo.mobile.android.presence.FuturePresenceManager
import com.evrizo.mobile.android.rx.services.contacts.ContactsManager2
import com.evrizo.mobile.android.rx.services.directory.DirectoryContactsManager
import com.evrizo.mobile.android.rx.services.token.JwtTokenManager
import com.evrizo.mobile.android.widgets.PresenceWidgetProvider
import channel.ChatSettings
import logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pa.LocalDataCleaner
import push.PushNotificationManager2
import app.callstate.ui.CallRecordingSseManager
import app.history.sync.CallLogSync
import wb.ChatServerConfig

/**
 * Constructing an instance registers the config listener straight away through the init block; the
 * repository is cleared only when an SMG config change arrives.
 */
class ConfigManagerHelper(
    private val mainFragmentActivity: MainFragmentActivity,
    private val directoryContactsRepository : DirectoryContactsRepository
) {
    /**
     * Broadcasts and the screen-on receiver use the application context, so neither holds on to
     * the activity instance.
     */
    private val appContext = mainFragmentActivity.applicationContext
    private val logTag = "ConfigManagerHelper"

    /**
     * Kept so that tearDown can remove the same instance that setUp added.
     */
    private var configListener: ConfigChangeListener? = null
    /**
     * Stays null until a config change happens while IM and legacy chat are both enabled, so
     * resumeChats can call connect with null before then.
     */
    private var chatSettings: ChatSettings? = null
    /**
     * Created at most once, on the first config change, and unregistered in tearDown.
     */
    private var screenOnReceiver: BroadcastReceiver? = null

    init {
        setUp()
    }

    /**
     * newState is one of the PackageManager COMPONENT_ENABLED_STATE constants; DONT_KILL_APP keeps
     * the running process alive, and a NameNotFoundException from the lookup is only printed.
     */
    private fun setCameraAliasEnabled(newState: Int) {
        try {
            val packageManager = EvrizoApplication.getInstance().packageManager
            val pkgName = packageManager.getPackageInfo(EvrizoApplication.getInstance().packageName, 0).packageName
            // For an activity in com.evrizo.mobile.android.ui, this yields
            // com.evrizo.mobile.android.ui.cameraAlias; the !! throws if the class has no package.
            val compName = MainFragmentActivity::class.java.`package`!!.name + ".cameraAlias"
            val componentName = ComponentName(pkgName, compName)
            packageManager.setComponentEnabledSetting(componentName, newState, PackageManager.DONT_KILL_APP)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }


    private fun setUp() {
        configListener = object : ConfigChangeListener {
            override fun onConfigLoadStarted() {
                // setPackage limits the broadcast to this app's own receivers.
                val intent = Intent("USER_CONFIG_UPDATE_STARTED")
                intent.setPackage(EvrizoApplication.getInstance().packageName)
                appContext.sendBroadcast(intent)
            }

            override fun onConfigError(errorCode: Int, e: Throwable?) {
                val bundle = Bundle()
                bundle.putInt("code", errorCode)
                val intent = Intent("HTTP_ERROR")
                // The extra named HTTP_ERROR carries the UserConfigManager class name, and the
                // numeric code goes in HTTP_ERROR_CODE.
                intent.putExtra("HTTP_ERROR", UserConfigManager::class.java.name)
                intent.putExtra("HTTP_ERROR_CODE", errorCode)
                intent.setPackage(EvrizoApplication.getInstance().packageName)
                appContext.sendBroadcast(intent)

                // A 403 without a stored user name blanks the ticket and server address and
                // commits them together. Otherwise, a known user with chat enabled and a non-empty
                // CMMB still gets Matrix initialised with the current token result.
                if (errorCode == 403 && MobileConfig.getInstance().hasUserName() == false) {
                    MobileConfig.getInstance().putPendingString(MobileConfig.Keys.Ticket, "")
                    MobileConfig.getInstance()
                        .putPendingString(MobileConfig.Keys.ServerAddress, "")
                    MobileConfig.getInstance().applyPendingChanges()
                } else if (MobileConfig.getInstance()
                        .hasUserName() && EvrizoChatsManager.isChatFeatureEnabled && ChatServerConfig
                        .getCmmb().isNotEmpty()
                ) {
                    val tokenResult = JwtTokenManager.getTokenResult()
                    MatrixConfigManager.initMatrix(tokenResult)
                }
                // Runs after the broadcast, whichever branch above was taken.
                mainFragmentActivity.onUserConfigError()
            }

            override fun onConfigChanged(configChange: UserConfigManager.ConfigChange?) {
                Logger2.debug(logTag, "onUserConfigUpdated")

                // Each config change launches its own Main coroutine that no lifecycle cancels;
                // the finishing/destroyed check guards only the activity update and the camera
                // alias, and the rest always runs.
                CoroutineScope(Dispatchers.Main).launch {
                    if (!mainFragmentActivity.isFinishing && !mainFragmentActivity.isDestroyed) {
                        mainFragmentActivity.onUserConfigUpdated()
                        // The camera alias is disabled when FeatureUpdateUserPhoto is missing,
                        // because it defaults to false.
                        if (!MobileConfig.getInstance()
                                .getBoolean(MobileConfig.Keys.FeatureUpdateUserPhoto, false)
                        ) {
                            // Disable camera alias
                            setCameraAliasEnabled(PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                        } else {
                            // Enable camera alias
                            setCameraAliasEnabled(PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                        }

                    }

                    EvrizoApplication.getInstance().engineManager.fetchPushTokenAndStart(null)

                    // FeatureCTIV5 decides whether the call-recording SSE is started or stopped on
                    // every config change.
                    if (MobileConfig.getInstance()
                            .getBoolean(MobileConfig.Keys.FeatureCTIV5, false)
                    ) {
                        CallRecordingSseManager.getInstance().startSse()
                    } else {
                        CallRecordingSseManager.getInstance().stopSse()
                    }

                    ContactsManager.getInstance().requestFullSync(true)

                    if (UserConfigManager.getInstance()
                            .isImEnabled() && ChatsManager.getInstance()
                            .isLegacyChatEnabled()
                    ) {
                        // These credentials are cached so that resumeChats can reconnect later
                        // with the same settings.
                        chatSettings = UserConfigManager.getInstance().getCredentials()

                        Logger2.info(
                            logTag,
                            ChatsManager.getInstance().toString() + "" + chatSettings
                        )
                        ChatsManager.getInstance().connect(chatSettings)
                    }

                    // Receivers get the current activity and role lists as parcelable array
                    // extras.
                    val intent = Intent("USER_CONFIG_UPDATE")
                    intent.setPackage(EvrizoApplication.getInstance().packageName)
                    intent.putParcelableArrayListExtra(
                        "acts",
                        UserConfigManager.getInstance().getActivityList()
                    )
                    intent.putParcelableArrayListExtra(
                        "roles",
                        UserConfigManager.getInstance().getRoleList()
                    )
                    appContext.sendBroadcast(intent)

                    if (CallTransferManager.isTransferEnabled()) {
                        TransferNotificationManager.getInstance().startMonitoring()
                    }

                    //
                    // Updates the call logs whenever the device screen turns on.
                    //

                    if (screenOnReceiver == null) {
                        // onReceive resynchronises all call logs with false as the second
                        // argument; RECEIVER_NOT_EXPORTED keeps other apps from triggering it.
                        screenOnReceiver = object : BroadcastReceiver() {
                            override fun onReceive(context: Context, intent: Intent) {
                                CallLogSync.updateLogAll(appContext, false)
                            }
                        }
                        ContextCompat.registerReceiver(
                            appContext, screenOnReceiver, IntentFilter(
                                Intent.ACTION_SCREEN_ON
                            ), ContextCompat.RECEIVER_NOT_EXPORTED
                        )
                    }

                    FuturePresenceManager.getInstance().fetchTimeZones()

                    EventsUtil.syncFirstDayOfWeek()

                    // The favourite-syncing migration runs on the IO dispatcher, and the Main
                    // coroutine waits for it to finish.
                    if (ContactsSyncUtil.isDrateRixConfigEnabled()) {
                        withContext(Dispatchers.IO) {
                            ContactsSyncUtil.migrateFavouriteSyncingOverDrateRix()
                        }
                    }

                    // On an SMG config change, tokens, cached directory contacts and any Matrix
                    // session are cleared before updateToken below, so the token and the directory
                    // data that follow belong to the new config.
                    if (configChange == UserConfigManager.ConfigChange.SMG_CONFIG) {
                        Logger2.debug(
                            logTag,
                            "SMG Config changed and now cleaning the data for JWT and DirectoryContact"
                        )
                        JwtTokenManager.clearTokens()
                        withContext(Dispatchers.IO) {
                            directoryContactsRepository.clearAll()
                            if (MatrixConfigManager.hasAuthenticatedSession) {
                                MatrixConfigManager.signOutSession()
                            }
                        }
                    }
                    // Stays null if updateToken throws; the error is only logged, and the steps
                    // below still run.
                    var tokenResult: JwtTokenManager.TokenResult? = null
                    withContext(Dispatchers.IO) {
                        try {
                            tokenResult = JwtTokenManager.updateToken(false)
                        } catch (e: Throwable) {
                            Logger2.error(logTag, "update token failed -> ${e.message}")
                        }

                        // Service discovery and the SCP version lookup run only once an access
                        // token exists, and their results are only logged.
                        if (JwtTokenManager.getAccessToken().isNotEmpty()) {
                            Logger2.debug(
                                logTag,
                                "JWT is not null so now going to trigger Service Discovery"
                            )
                            val serviceDiscovery = ChatServerConfig.discoverServices()
                            Logger2.debug(logTag, "ServiceDiscovery : $serviceDiscovery")
                            val scpVersions = DirectoryContactsManager.getScpVersions()
                            Logger2.debug(logTag, "SCP Versions : $scpVersions")
                        }

                        // When the chat feature is off, an existing authenticated Matrix session
                        // is signed out instead of initialised.
                        if (EvrizoChatsManager.isChatFeatureEnabled) {
                            Logger2.debug(logTag, "Chat feature is enabled")
                            if (ChatServerConfig.getCmmb().isNotEmpty()) {
                                Logger2.debug(
                                    logTag,
                                    "CMMB is not null to now going to init matrix"
                                )
                                Logger2.debug(
                                    logTag,
                                    "token result is :" + if (tokenResult != null) "present" else "null"
                                )
                                MatrixConfigManager.initMatrix(tokenResult)
                            }
                        } else {
                            if (MatrixConfigManager.hasAuthenticatedSession) {
                                MatrixConfigManager.signOutSession()
                            }
                        }
                        // The chat push key is set whether or not the chat feature is enabled.
                        FirebaseAppManager.setPushKeyForChat()
                        // The empty default means the directory sources are fetched only while no
                        // source id has been stored.
                        val directorySourceId =
                            MobileConfig.getInstance()
                                .getString(MobileConfig.Keys.DirectorySourceId, "")

                        // Save the directory source id of the dstny.core provider
                        if (directorySourceId.isEmpty()) {
                            if (JwtTokenManager.getAccessToken().isNotEmpty() == true) {
                                val directorySources = DirectoryContactsManager.getDirectorySources()
                                // The loop never stops early, so if several providers start with
                                // dstny.core, the id of the last one is the one kept.
                                directorySources?.sources?.forEach { source ->
                                    if (source.provider?.name?.startsWith("dstny.core") == true) {
                                        MobileConfig.getInstance().putString(
                                            MobileConfig.Keys.DirectorySourceId,
                                            source.id
                                        )
                                    }
                                }
                                Logger2.debug(
                                    logTag,
                                    "directorySources $directorySources"
                                )
                            }
                        }
                    }

                    // The presence widget stays enabled unless FeaturePresenceActivity is
                    // explicitly false.
                    PresenceWidgetProvider.setWidgetEnabled(
                        MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceActivity, true)
                    )
                }
            }
        }

        // configListener was assigned just above, so the !! does not throw here.
        UserConfigManager.getInstance().addListener(configListener!!)
    }

    /**
     * Runs on IO and switches to Main only for the loading indicator and the engine calls; the
     * loading flag is set to false after refreshMobileConfig returns.
     */
    fun handleNewConfiguration(newConfigDTO: ConfigUrlDto, isChangedUser: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                mainFragmentActivity.setLoading(true)
            }

            // For a changed user, preferences and secure storage are wiped before the new values
            // are staged.
            if (isChangedUser) {
                MobileConfig.getInstance().clearPrefs()
                MobileConfig.getInstance().clearSecureStorage()
            }

            // Empty DTO fields are skipped, so the previously stored values remain unless the wipe
            // above removed them.
            if (!TextUtils.isEmpty(newConfigDTO.ticket)) {
                MobileConfig.getInstance().putPendingString(
                    MobileConfig.Keys.Ticket,
                    newConfigDTO.ticket
                )
            }
            if (!TextUtils.isEmpty(newConfigDTO.serverAddress)) {
                MobileConfig.getInstance().putPendingString(
                    MobileConfig.Keys.ServerAddress,
                    newConfigDTO.serverAddress
                )
            }
            if (!TextUtils.isEmpty(newConfigDTO.tickerBoundToDevice)) {
                MobileConfig.getInstance().putPendingString(
                    MobileConfig.Keys.ticket_bound_to_device,
                    newConfigDTO.tickerBoundToDevice
                )
            }


            // Activation info is cleared, and a logged-in engine is logged out, before the pending
            // values are committed.
            withContext(Dispatchers.Main) {
                EvrizoApplication.getInstance().engineManager.clearActivationInfo()
                if (EvrizoApplication.getInstance().engineManager.engine.isLoggedIn) {
                    EvrizoApplication.getInstance().engineManager.engine.logout()
                }
            }


            // Commits together the ticket, server address and device-bound ticket staged above.
            MobileConfig.getInstance().applyPendingChanges()

            if (isChangedUser) {
                Logger2.debug(
                    logTag,
                    "New user's configuration, so clearing old user's data and settings"
                )
                // For a new user, VoIP is disabled, the contact cache and sync status are reset,
                // local data and push state are cleared, and then chats, the Matrix session, the
                // chat push key and dynamic shortcuts are removed.
                MobileConfig.getInstance().putBoolean(MobileConfig.Keys.VoipDisabled, true)
                val application = EvrizoApplication.getInstance()
                ContactsManager2.getInstance(application).invalidateCache(null, true)
                ContactsSyncUtil.setSyncStatus(MobileConfig.ContactsSyncStatus.CONTACT_SYNC_OFF)
                LocalDataCleaner.clean(application)
                PushNotificationManager2.getInstance().reset(application)
                ChatsManager.getInstance().clearChats()
                if (MatrixConfigManager.hasAuthenticatedSession) {
                    // The Matrix sign-out runs on the Default dispatcher, and the launch waits for
                    // it.
                    withContext(Dispatchers.Default) {
                        MatrixConfigManager.signOutSession()
                    }
                }
                FirebaseAppManager.deletePushKeyForChat()
                ChatNotificationHandler.deleteAllDynamicShortcuts()
            }

            refreshMobileConfig()

            withContext(Dispatchers.Main) {
                mainFragmentActivity.setLoading(false)
            }
        }
    }


    /**
     * Reconnects the legacy chat if it is enabled and the network check passes
     */
    fun resumeChats(context: Context) {
        // chatSettings is null until onConfigChanged has cached credentials, so an early call
        // passes null to connect.
        if (AppUtils.isNetworkConnected(context.applicationContext)
            && ChatsManager.getInstance().isLegacyChatEnabled
        ) {
            ChatsManager.getInstance().connect(chatSettings)
        }
    }

    /**
     * Stops listening for user config changes and for the screen turning on
     */
    fun tearDown() {
        // Each one is removed only if it was created; the receiver exists only after the first
        // config change.
        configListener?.let { UserConfigManager.getInstance().removeListener(it) }
        screenOnReceiver?.let { appContext.unregisterReceiver(it) }
    }


    fun refreshMobileConfig() {
        // When no server is configured, nothing is requested, and handleNewConfiguration still
        // clears its loading state.
        if (MobileConfig.getInstance().isServerConfigured) {
            Logger2.debug(logTag, "updateMobileConfig triggered")
            UserConfigManager.getInstance().requestConfigUpdate()
        }
    }
}
