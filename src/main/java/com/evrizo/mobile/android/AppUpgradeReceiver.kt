/*
 * Handles ACTION_MY_PACKAGE_REPLACED, which is sent after this app is updated, and ignores every
 * other action. On update it runs a full contact sync, reschedules background jobs, removes stale
 * notification channels, stores the app version in MobileConfig and marks onboarding as already
 * shown.
 */
package com.evrizo.mobile.android

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.evrizo.mobile.android.contacts.ContactsSyncUtil
import com.evrizo.mobile.android.ui.AppOnBoardingActivity

class AppUpgradeReceiver : BroadcastReceiver() {

    /**
     * The old sound channel is always deleted, while the VoIP calls channel is deleted only when
     * it exists and has vibration on.
     */
    private fun refreshNotificationChannels() {
        val context = EvrizoApplication.getInstance()
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        NotificationHandler.deleteNotificationChannel("evrizo_app_notifications_with_sound_channel")
        val notificationChannel = notificationManager.getNotificationChannel("evrizo_app_voip_calls_notifications")
        if (notificationChannel != null) {
            if (notificationChannel.shouldVibrate()) {
                NotificationHandler.deleteNotificationChannel("evrizo_app_voip_calls_notifications")
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_MY_PACKAGE_REPLACED == intent.action) {
            // Example case : Application is upgraded
            ContactsSyncUtil.syncAll()
            JobSchedulerService.schedule(context)
            refreshNotificationChannels()
            // The pending value takes effect only when applyPendingChanges runs on the next line.
            MobileConfig.getInstance().putPendingString(MobileConfig.Keys.AppVersion, "6.20.1.10386")
            MobileConfig.getInstance().applyPendingChanges()

            val sharedPreferences: SharedPreferences = EvrizoApplication.getInstance().getSharedPreferences("onboarding_prefs",
                    Context.MODE_PRIVATE)
            // Upgraded users skip onboarding: the flag is written as true only when no value is
            // stored, so an existing true or false is kept.
            if (sharedPreferences.contains(AppOnBoardingActivity.shownPrefKey).not()) {
                sharedPreferences.edit().putBoolean(AppOnBoardingActivity.shownPrefKey, true).apply()
            }
        }
    }
}
