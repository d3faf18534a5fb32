/*
 * Application entry point that builds the app's long-lived services in onCreate, exposes the
 * instance and main-thread helpers through its companion, and reacts to the process moving between
 * foreground and background. onCreate sets the static instance, installs a crash handler that logs
 * through the engine before chaining to the previous default handler, creates the connection
 * monitor and engine, starts chat and transfer monitoring, and then registers lifecycleHandler on
 * the process lifecycle. From then on, onApplicationStarted and onApplicationStopped switch the
 * AppForeground flag, register or unregister the connection monitor, and start or stop CTI
 * recording SSE. The class also supplies the WorkManager configuration and the Coil image loader.
 */
package com.evrizo.mobile.android

import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.work.Configuration
import androidx.work.WorkManager
import app.callstate.ui.CallRecordingSseManager
import app.engine.EngineManager
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.crossfade
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.rx.services.token.JwtTokenManager
import dagger.hilt.android.HiltAndroidApp
import logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.garrobex.ConnectionStateMonitor
import org.webrtc.ContextUtils
import request.VolleyErrorMessages
import java.lang.Thread.UncaughtExceptionHandler
import java.util.concurrent.Executors
import wb.ChatServerConfig

@HiltAndroidApp
open class EvrizoApplication : Hilt_EvrizoApplication(), AppLifecycleListener, Configuration.Provider,
    SingletonImageLoader.Factory {

    private val TAG = "EvrizoApplication"
    /**
     * Created at construction with this as its listener, but it receives events only after
     * onCreate adds it to the process lifecycle.
     */
    private val lifecycleHandler: AppLifecycleHandler = AppLifecycleHandler(this)

    /**
     * Assigned in onCreate; the listener add and remove methods and the start/stop callbacks throw
     * UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var connectionStateMonitor: ConnectionStateMonitor
    lateinit var engineManager: EngineManager
        private set
    lateinit var volleyManager: VolleyErrorMessages
        private set
    /**
     * Assigned as the last step of onCreate, so isWorkManagerInitialized reports false until then.
     */
    lateinit var workManager: WorkManager

    private fun getAppName(context: Context) =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * Sends the full stack trace text and the app's display label to the engine logger as a fatal
     * entry.
     */
    private fun logUncaughtException(t: Thread, throwable: Throwable) {
        val stacktrace: String = Log.getStackTraceString(throwable)
        this.engineManager.logger.logFatal(stacktrace, this.getAppName(this.applicationContext))
    }

    private fun initializeChat() {
        // A missing config value defaults to empty, which skips chat setup. Otherwise the token
        // refresh and Matrix init run on a new IO coroutine, so onCreate does not wait for them.
        if (MobileConfig.getInstance().getString(MobileConfig.Keys.SmgConfigServerUrl, "")!!.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                updateJwtAndInitializeChat()
            }
        } else {
            Logger2.d(TAG, "smgConfigUrl is empty so not initializing the Matrix")
        }
    }

    /**
     * A failed token refresh is logged and leaves tokenResult null, and chat setup still goes on
     * with that null. Matrix is initialized only when the chat feature flag is on and the CMMB URL
     * is non-empty.
     */
    suspend fun updateJwtAndInitializeChat() {
        var tokenResult: JwtTokenManager.TokenResult? = null
        try {
            tokenResult = withContext(Dispatchers.IO) {
                JwtTokenManager.updateToken(false)
            }
        } catch (t: Throwable) {
            Logger2.e(TAG, "update token failed -> ${t.message}")
        }

        if (EvrizoChatsManager.isChatFeatureEnabled) {
            Logger2.d(TAG, "Chat feature is enabled")
            if (ChatServerConfig.getCmmb().isNotEmpty()) {
                Logger2.d(TAG, "Having valid CMMB URL so now going to initialize the Matrix SDK")
                MatrixConfigManager.initMatrix(tokenResult)
            }
        } else {
            Logger2.d(TAG, "Chat feature is not enabled")
        }
    }

    private fun startCtiRecording() {
        // Start and stop check the same FeatureCTIV5 flag, which defaults to false, so with the
        // flag off neither one touches the SSE manager.
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureCTIV5, false)) {
            Logger2.d(TAG, "startCTICallRecordingSSE")
            CallRecordingSseManager.getInstance().startSse()
        }
    }

    private fun stopCtiRecording() {
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureCTIV5, false)) {
            Logger2.d(TAG, "stopCTICallRecordingSSE")
            CallRecordingSseManager.getInstance().stopSse()
        }
    }

    /**
     * Coil calls this factory for its singleton loader, which is built on the application with
     * crossfade enabled.
     */
    override fun newImageLoader(context: Context): ImageLoader {
        return ImageLoader.Builder(this).crossfade(true)
            .build()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed as soon as the base context is attached, which is before onCreate
        // runs.
        MultiDex.install(this)
    }

    companion object {
        @get:JvmName("instance")
        lateinit var instance: EvrizoApplication
            private set
        /**
         * Bound to the main looper when the companion is first loaded; every post from the helpers
         * below goes through it.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * getInstance and requireInstance both return the same lateinit field, so both throw if
         * onCreate has not yet set it.
         */
        @JvmStatic
        fun getInstance(): EvrizoApplication = instance

        @JvmStatic
        fun requireInstance(): EvrizoApplication = instance

        @JvmStatic
        fun applicationContext(): Context = instance.applicationContext

        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            // On the main thread the runnable runs inline, before this call returns. From any
            // other thread it is queued and the call returns at once.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                runnable.run()
            } else {
                mainHandler.post(runnable)
            }
        }

        @JvmStatic
        fun runOnMainThreadDelayed(runnable: Runnable, delay: Int) {
            // A delay of 0 takes the inline-or-post path; any other value is posted to run after
            // that many milliseconds.
            if (delay == 0) {
                runOnMainThread(runnable)
            } else {
                mainHandler.postDelayed(runnable, delay.toLong())
            }
        }
    }

    fun addNetworkStatusListener(networkStatusListener: ConnectionCallback?) {
        connectionStateMonitor.addListener(networkStatusListener)
    }

    fun removeNetworkStatusListener(networkStatusListener: ConnectionCallback?) {
        connectionStateMonitor.removeListener(networkStatusListener)
    }

    fun isWorkManagerInitialized(): Boolean {
        // Checks the backing field through the property reference, so it is true only after
        // onCreate has assigned workManager.
        return this@EvrizoApplication::workManager.isInitialized
    }

    override val workManagerConfiguration: Configuration
        /**
         * Every read of this property builds a new configuration with a new cached thread pool.
         */
        get () = Configuration.Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .setWorkerFactory(MatrixConfigManager.getWorkerFactory())
            .setExecutor(Executors.newCachedThreadPool())
            .build()

    override fun onApplicationPaused() {
        Logger2.d(TAG, "onApplicationPaused()")
    }

    override fun onApplicationResumed() {
        Logger2.d(TAG, "onApplicationResumed()")
    }

    override fun onApplicationStarted() {
        Logger2.d(TAG, "onApplicationStarted()")
        // AppForeground is set to true here and to false in onApplicationStopped.
        MobileConfig.getInstance().putBoolean(MobileConfig.Keys.AppForeground, true)
        // Registered on every start and unregistered on every stop, so the two calls stay paired.
        connectionStateMonitor.register(this)
        startCtiRecording()
        // Back in the foreground, the engine's call UI is stopped; this is the counterpart of
        // refreshCallUi in onApplicationStopped.
        engineManager.resumeLogging()
        engineManager.stopCallUi()
    }

    override fun onApplicationStopped() {
        Logger2.d(TAG, "onApplicationStopped()")
        MobileConfig.getInstance().putBoolean(MobileConfig.Keys.AppForeground, false)
        connectionStateMonitor.unregister(this)
        stopCtiRecording()
        // a call that goes on while the app is in the background shows as the floating bubble
        engineManager.refreshCallUi()
    }

    /**
     * Order matters: instance is set first because EvrizoChatsManager's init calls getInstance().
     * The connection monitor and engine must exist before the lifecycle observer is added, since
     * onApplicationStarted uses both.
     */
    override fun onCreate() {
        Logger2.i(TAG, "OnCreate")
        super.onCreate()
        instance = this
        ContextUtils.initialize(applicationContext)
        // The previous default handler is captured before it is replaced, so the new handler can
        // chain to it. When it is null, the crash is only logged.
        val defaultHandler: UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
        val uncaughtExceptionHandler = UncaughtExceptionHandler { t,e ->
            logUncaughtException(t, e)
            defaultHandler?.uncaughtException(t, e)
        }

        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler)
        connectionStateMonitor = ConnectionStateMonitor()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        volleyManager = VolleyErrorMessages.getInstance(this)
        engineManager = EngineManager(this)
        engineManager.setupLogger()
        engineManager.startEngine()
        engineManager.resumeLogging()
        initializeChat()
        // Transfer monitoring is started only here, and only if transfer is enabled at launch.
        if (CallTransferManager.isTransferEnabled()) {
            TransferNotificationManager.getInstance().startMonitoring()
        }
        Logger2.i(TAG, "OnCreate done ${engineManager.engine}")
        // Adding an observer replays events up to the lifecycle's current state, so
        // onApplicationStarted can run during this call if the process has already started.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleHandler)
        initPlaceholder()
        // Assigned after the observer is added, which makes it the last field set in onCreate.
        workManager = WorkManager.getInstance(this)

    }

    private fun initPlaceholder() {
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Suspended logging is resumed by the next onApplicationStarted. A level that is not
        // listed, such as TRIM_MEMORY_UI_HIDDEN, only writes this debug line.
        Logger2.d(TAG, "onTrimMemory level : $level")
        // Only these trim levels suspend engine logging
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL,
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> engineManager.suspendLogging()
        }
    }
}
