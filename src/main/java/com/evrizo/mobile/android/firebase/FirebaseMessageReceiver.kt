/*
 * Receives Firebase Cloud Messaging pushes and sends each one down one of two paths, chosen by the
 * payload's "type" value. Chat events ("m.room.message" or "m.reaction") are parsed, checked
 * against read state and the currently open room, and may end in a chat notification built on a
 * coroutine. Any other push is handled only when the engine signs in automatically and the sender
 * matches the default sender id. It is then treated as an incoming VoIP call: it is cancelled on
 * the server when network policy, microphone permission or notification settings rule it out, and
 * otherwise passed to the engine or push handler. Both paths may hold a short wake lock first,
 * falling back to an exact alarm when the lock can't be held in Doze.
 */
package com.evrizo.mobile.android.firebase

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.PowerManager
import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.firebase.messaging.RemoteMessage
import com.evrizo.engine.sdk.EngineFactory
import com.evrizo.engine.sdk.NetworkService
import com.evrizo.engine.sdk.firebase.PushNotificationManager
import com.evrizo.engine.sdk.telecom.impl.TelecomConnectionServiceImpl
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.NotificationHandler
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.VoipCallsController
import com.evrizo.mobile.android.chat.ChatNotificationHandler
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.contacts.core.repository.ContactRepository
import com.evrizo.mobile.android.firebase.model.ChatPushMessage
import com.evrizo.mobile.android.permissions.PermissionsHandler
import com.evrizo.mobile.android.voip.VoipAlarmBroadCastReceiver
import com.evrizo.mobile.android.voip.VoipForegroundService
import dagger.hilt.android.AndroidEntryPoint
import app.engine.EngineManager
import logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent
import request.ApiStringRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Hilt fills the injected field of this messaging service through the Hilt_ base class.
 */
@AndroidEntryPoint
class FirebaseMessageReceiver : Hilt_FirebaseMessageReceiver() {

    // Injected by Hilt
    @JvmField
    @Inject
    var contactRepository: ContactRepository? = null

    private fun acquireWakeLockIfDozing() {
        // Returns without any wake lock or alarm when the power service is unavailable.
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager? ?: return

        val isDozeAllowed = powerManager.isDeviceIdleMode
        Logger2.info(TAG, "DozeMode: $isDozeAllowed, now Acquiring WakeLock")
        val wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            " evrizo:incomingCallWakeLock"
        )
        // Stays false when newWakeLock gives null, which together with Doze leads to the alarm
        // fallback.
        var isAcquired = false
        // Acquire lock for 10 seconds if push message received
        wakeLock?.let {
            // The timed acquire releases itself after 10000 ms, so no release call is needed
            // anywhere in this class.
            it.acquire(TimeUnit.SECONDS.toMillis(10))
            isAcquired = it.isHeld
            Logger2.info(TAG, "WakeLock acquired : $isAcquired")
        }

        // The alarm is scheduled only when no lock is held and the device is idle, e.g. Doze on
        // and lock not held; with the lock held, or outside Doze, nothing is scheduled.
        if (!isAcquired && isDozeAllowed) {
            scheduleCallAlarm()
        }
    }

    /**
     * Exact match on the "type" entry: "m.reaction" gives true, "m.room.member", a missing key or
     * a null map give false.
     */
    private fun isChatMessage(data: Map<String?, String?>?) =
        data?.get("type")?.let {
            listOf("m.room.message", "m.reaction").contains(it)
        } ?: false

    /**
     * Null messages log nothing; otherwise each data pair becomes "key : value , " and the sent
     * time ends the line, e.g. {callId=7} gives "callId : 7 , Sent time : …".
     */
    private fun logRemoteMessage(remoteMessage: RemoteMessage?) {
        if (remoteMessage != null) {
            val stringBuilder = StringBuilder()

            for ((key, value) in remoteMessage.data) {
                stringBuilder.apply {
                    append(key)
                    append(" : ")
                    append(value)
                    append(" , ")
                }
            }
            val simpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
            stringBuilder.append("Sent time : ")
                .append(simpleDateFormat.format(Date(remoteMessage.sentTime)))
            val logTag = "PushMessage"

            // The same text goes to the debug log and to the engine logger under the "PushMessage"
            // tag, stamped with the current time.
            val engineManager = EvrizoApplication.getInstance().engineManager
            Logger2.debug(TAG, "$stringBuilder")
            engineManager.logger?.logInfoAt(
                "$stringBuilder", logTag, System.currentTimeMillis()
            )
        }
    }

    /**
     * Quietly does nothing when the engine or its call service is absent, or the message has no
     * data.
     */
    private fun reportPendingIncomingCall(remoteMessage: RemoteMessage?) {
        val engine = EvrizoApplication.getInstance().engineManager.engine
        if (engine != null && engine.callService != null) {
            if (remoteMessage != null && remoteMessage.data.isNotEmpty()) {
                // getDataValue turns missing fields into "", so every argument passed below is
                // non-null.
                val callId = getDataValue(remoteMessage, "callId")
                val ctiCallId = getDataValue(remoteMessage, "X-Evrizo-CTI-Call-ID")
                val remotePartyDisplayName = getDataValue(
                    remoteMessage, "remotePartyDisplayName"
                )
                val remotePartyDisplayNumber = getDataValue(
                    remoteMessage, "remotePartyDisplayNumber"
                )
                val remotePartyId = getDataValue(remoteMessage, "remotePartyId")
                // 10 seconds becomes 10000 ms as an Int for the engine call.
                val timeoutInMilliseconds = TimeUnit.SECONDS.toMillis(10).toInt()
                // Reports only a fresh call: an empty callId, or one VoipCallsController already
                // tracks, falls to the log-only branch, so a repeated push for the same call is
                // not reported twice.
                if (!TextUtils.isEmpty(callId) && !VoipCallsController.getInstance()
                        .hasCall(callId)
                ) {
                    Logger2.debug(
                        TAG, String.format(
                            "reportPendingIncomingCallFromPushPayload(%s, %s, %s, %s, %s , %s )",
                            callId,
                            ctiCallId,
                            remotePartyDisplayName,
                            remotePartyDisplayNumber,
                            remotePartyId,
                            timeoutInMilliseconds
                        )
                    )
                    engine.callService.reportPendingIncomingCallFromPushPayload(
                        callId,
                        ctiCallId,
                        remotePartyDisplayName,
                        remotePartyDisplayNumber,
                        remotePartyId,
                        timeoutInMilliseconds
                    )
                } else {
                    Logger2.debug(
                        TAG, String.format(
                            "not reporting pending call as it already exists : %s, %s, %s, %s, %s",
                            callId,
                            ctiCallId,
                            remotePartyDisplayName,
                            remotePartyDisplayNumber,
                            remotePartyId
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns true when any one of three conditions fails, e.g. policy WifiOnly on mobile data
     * gives true even with permission and notifications granted.
     */
    private fun shouldCancelIncomingCall(): Boolean {
        // An unset policy defaults to WifiAndMobile, which always passes the network check.
        val networkPolicy = MobileConfig.getInstance().getInt(
            MobileConfig.Keys.NetworkPolicy,
            NetworkService.NetworkPolicy.WifiAndMobile.value
        )

        val isCorrectNetworkPolicy = (networkPolicy == NetworkService.NetworkPolicy.WifiAndMobile.value || (networkPolicy == NetworkService.NetworkPolicy.WifiOnly.value && AppUtils.isWifiConnected(
            application
        )))
        val hasVoIPPermission = PermissionsHandler.getInstance().hasMicrophonePermissions()
        val areNotificationsEnabled = NotificationHandler.canShowVoipNotifications()

        Logger2.info(
            TAG,
            "isCorrectNetworkPolicy : $isCorrectNetworkPolicy , hasVoIPPermissions : $hasVoIPPermission , areNotificationsEnabled : $areNotificationsEnabled")
        return !isCorrectNetworkPolicy || !hasVoIPPermission || !areNotificationsEnabled
    }

    /**
     * Two paths: without the telecom connection service the engine is started and may be forced to
     * report the call; with it, the push goes to PushNotificationManager only when
     * shouldHandlePush accepts it.
     */
    private fun handlePushMessage(remoteMessage: RemoteMessage) {
        if (!TelecomConnectionServiceImpl.isEnabled(applicationContext)) {
            EvrizoApplication.getInstance().engineManager.fetchPushTokenAndStart(object :
                EngineManager.CompletionListener {
                // Runs once the token fetch and engine start complete, so forceResume and the
                // report below see a started engine.
                override fun onComplete() {
                    Logger2.debug(TAG, "forceResume")
                    EvrizoApplication.getInstance().engineManager.engine.forceResume()

                    val isForegound = AppUtils.isServiceRunningInForeground(
                        applicationContext, VoipForegroundService::class.java
                    )
                    Logger2.debug(
                        TAG,
                        "isAppForeground : " + MobileConfig.getInstance().getBoolean(
                            MobileConfig.Keys.AppForeground, false
                        ) + " , " + isForegound
                    )
                    // When VoipForegroundService already runs in the foreground the pending call
                    // is not reported here.
                    if (!isForegound) {
                        // do a force report since our app is not in foreground and telecom connection service has not been enabled
                        reportPendingIncomingCall(remoteMessage)
                    }
                    Logger2.debug(TAG, "deviceInfo -> " + AppUtils.getDiagnosticsInfo())
                }
            })
        } else if (PushNotificationManager.shouldHandlePush(remoteMessage)) {
            // The push handler is always invoked on the main thread.
            EvrizoApplication.runOnMainThread {
                PushNotificationManager.getHandler().handlePush(application, remoteMessage)
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Logging is resumed first so every later log in this method is recorded.
        EvrizoApplication.getInstance().engineManager.resumeLogging()
        val priority = remoteMessage.priority
        val originalPriority = remoteMessage.originalPriority
        Logger2.debug(
            TAG, String.format(
                "Push Message Received : %s, Priority : %s, OriginalPriority : %s",
                remoteMessage,
                priority,
                originalPriority
            )
        )

        val updateActivityIntent = Intent()
        for ((key, value) in remoteMessage.data) {
            updateActivityIntent.putExtra(key, value)
        }

        // Channels exist before either branch can post a notification.
        NotificationHandler.createNotificationChannels()

        if (isChatMessage(remoteMessage.data)) {
            // Set before parsing so ChatNotificationHandler can use contacts when building the
            // notification.
            ChatNotificationHandler.setContactsRepository(contactRepository!!)
            logRemoteMessage(remoteMessage)
            val pushMessage: ChatPushMessage =
                ChatNotificationHandler.parsePushMessage(remoteMessage.data)
            // Held before the read check and coroutine work so the device stays awake while they
            // run.
            acquireWakeLockIfDozing()
            val messageAlreadyRead: Boolean =
                ChatNotificationHandler.isMessageRead(pushMessage)
            Logger2.debug(TAG, "Message is already read = $messageAlreadyRead")

            if (!messageAlreadyRead) {
                Logger2.debug(
                    TAG,
                    "Message for room : ${pushMessage.roomId} , opened room : ${ChatNotificationHandler.activeRoomId}"
                )
                // Shows a notification only if no room is open or a different one is, and chat
                // notifications are allowed; a message for the open room is dropped.
                if ((TextUtils.isEmpty(ChatNotificationHandler.activeRoomId) || !TextUtils.equals(
                        ChatNotificationHandler.activeRoomId, pushMessage.roomId
                    )) && NotificationHandler.canShowChatNotifications()
                ) {
                    // Chat initialisation runs on IO and must finish before the timeline lookup,
                    // which runs on Main afterwards.
                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.IO) { ChatNotificationHandler.initializeChat() }

                        val isReaction = pushMessage.type!!.contains("m.reaction")
                        val eventRelatedToTheNewEvent: TimelineEvent? =
                            pushMessage.relatesToEventId?.let {
                                ChatUtil.getTimelineEvent(
                                    it, pushMessage.roomId
                                )
                            }

                        // A reaction is shown only when the related event's sender is this
                        // session's user; if the related event is missing, null is compared with
                        // the user id, so it is ignored unless there is no session either.
                        if (isReaction && eventRelatedToTheNewEvent?.senderInfo?.userId != MatrixConfigManager.getSession()?.myUserId) {
                            Logger2.debug(
                                TAG,
                                "Reaction notification is on a message not sent by this user so ignoring it"
                            )
                        } else {
                            // Plain messages always reach this call, with the related event passed
                            // along for context.
                            NotificationHandler.showChatNotification(
                                pushMessage, null, eventRelatedToTheNewEvent
                            )
                        }
                    }
                }
            }
        } else {
            // Non-chat pushes are logged even when the checks below reject them.
            logRemoteMessage(remoteMessage)
            // Pushes from other senders, or while auto sign-in is off, are only logged.
            if (EvrizoApplication.getInstance().engineManager.engine.isAutoSignIn && TextUtils.equals(
                    remoteMessage.from, getString(R.string.gcm_defaultSenderId)
                )
            ) {
                // Handle push message by handing it over to the push handler
                Logger2.info(TAG, "Got push: ${remoteMessage.sentTime}:${System.currentTimeMillis()}")
                acquireWakeLockIfDozing()

                // A call that can't be taken is declined on the server with a DELETE to the SIP
                // instance URL for its callId; the outcome is only logged.
                if (shouldCancelIncomingCall()) {
                    Logger2.info(TAG, "shouldCancelIncomingVoIPCall")

                    // cancel the incoming call
                    val callId = remoteMessage.data["callId"]
                    val cancelIncomingCallRequest: ApiStringRequest =
                        ApiStringRequest(
                            Request.Method.DELETE,
                            ApiEndpoints.getMvoipSipInstancesUrl(callId).toString(),
                            object : Response.Listener<String> {
                                override fun onResponse(response: String) {
                                    Logger2.info(TAG, "Cancelled VoIP call")
                                }
                            },
                            object : Response.ErrorListener {
                                override fun onErrorResponse(error: VolleyError) {
                                    Logger2.error(TAG, "Failed to cancel VoIP call")
                                }
                            })
                    // Caching is off so the DELETE is always sent, never answered from cache.
                    cancelIncomingCallRequest.setShouldCache(false)
                    val volleyManager = (application as EvrizoApplication).volleyManager
                    volleyManager.addToRequestQueue(cancelIncomingCallRequest)
                } else {
                    // Call handling is moved to the main thread, where handlePushMessage expects
                    // to run.
                    EvrizoApplication.runOnMainThread { handlePushMessage(remoteMessage) }
                }
            }
        }
    }

    /**
     * Sends a broadcast to VoipAlarmBroadCastReceiver about 100 ms from now, carrying the
     * scheduling time as "triggerTime".
     */
    private fun scheduleCallAlarm() {
        Logger2.debug(TAG, "triggering AlarmService")
        val alarmServiceIntent = Intent(this, VoipAlarmBroadCastReceiver::class.java)
        val triggerTime = System.currentTimeMillis()
        alarmServiceIntent.putExtra("triggerTime", triggerTime)
        // The fixed request code 100 with FLAG_UPDATE_CURRENT means a second schedule reuses the
        // same PendingIntent and replaces its extras.
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            100,
            alarmServiceIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // MILLISECONDS.toMillis(100) is 100, so the alarm is due 100 ms after now.
        val startTime = System.currentTimeMillis() + TimeUnit.MILLISECONDS.toMillis(100)
        // setAndAllowWhileIdle lets the RTC_WAKEUP alarm fire in Doze; with no AlarmManager
        // nothing is scheduled.
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager?
        alarmManager?.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime, pendingIntent)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger2.verbose(TAG, "received new token for the default Firebase app : $token")

        // The token reaches the engine only if one already exists; no engine is created here.
        if (EngineFactory.hasInstance(applicationContext)) {
            EngineFactory.getInstance(applicationContext).setPushToken(token)
        }
        // Chat push key registration runs off the main thread and is not awaited.
        CoroutineScope(Dispatchers.IO).launch {
            FirebaseAppManager.setPushKeyForChat()
        }
    }

    /**
     * Always returns non-null: "" for a null message, an empty name, or a missing or empty value;
     * e.g. "callId" → "abc" only when the data holds callId=abc.
     */
    private fun getDataValue(remoteMessage: RemoteMessage?, propertyName: String?): String {
        var propertyValue = ""
        if (remoteMessage != null && !TextUtils.isEmpty(propertyName)) {
            val value = remoteMessage.data[propertyName]
            propertyValue = if (TextUtils.isEmpty(value)) "" else value!!
        }
        return propertyValue
    }

    companion object Companion {
        private const val TAG = "FirebaseMessageReceiver"
    }
}
