package com.evrizo.mobile.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import app.history.sync.CallLogSync
import logging.Logger2
import java.util.concurrent.TimeUnit

class BootCompleted : BroadcastReceiver() {

    private val tag = "BootCompleted"

    private fun acquireWakeLock(context: Context): Boolean {
        val powerManager: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        Logger2.e(tag, "Acquiring WakeLock")
        val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "example:boot_completedWakeLock")
        return if (wakeLock != null) {
            // Timed acquire, so the lock is released automatically after 2 seconds.
            wakeLock.acquire(TimeUnit.SECONDS.toMillis(2))
            Logger2.e(tag, "WakeLock acquired : ${wakeLock.isHeld}")
            wakeLock.isHeld
        } else {
            false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        Logger2.e(tag, "Received BootCompleted for com.example.mobile.android.app")
        // Short-circuit order: the wake lock is taken only after the action and server
        // configuration checks pass, and the engine starts only if it is held.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED
            && MobileConfig.getInstance().isServerConfigured() && acquireWakeLock(context)) {
            EvrizoApplication.getInstance().engineManager.fetchPushTokenAndStart(null)
            CallLogSync.fetchLatestLogIfDue(context)
        }
    }
}
