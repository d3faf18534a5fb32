/*
 * Builds, posts and cancels the app's status-bar notifications from one singleton. These cover
 * chat messages, missed-call and voicemail summaries, simple status notices and VoIP call
 * notifications. On first use the init block gets the NotificationManager, opens the history
 * store, resolves the message sound URI and registers four channels, and every builder must use
 * one of those channel ids. Shared mutable state includes an avatar cache keyed by call id, which
 * the contact observers fill asynchronously and which is read again when a call notification is
 * rebuilt. There are also missed-call and voicemail counters, which addMissedCalls and
 * showNotification raise and cancelNotificationType resets.
 */
package com.evrizo.mobile.android

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Person
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import android.service.notification.StatusBarNotification
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.core.graphics.drawable.IconCompat
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.graphics.toBitmap
import com.evrizo.engine.sdk.Call
import com.evrizo.mobile.android.chat.ChatNotificationHandler
import com.evrizo.mobile.android.chat.ChatNotificationReceiver
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.firebase.model.ChatPushMessage
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoLoader
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.rx.services.contacts.model.ContactInfoWithImage
import com.evrizo.mobile.android.ui.MainFragmentActivity
import com.evrizo.mobile.android.ui.UiUtils
import io.reactivex.rxjava3.disposables.Disposable
import logging.Logger2
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Vector
import kotlin.math.abs
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent

/**
 * Mencipta semua notifikasi melalui NotificationHandler ni
 */
object NotificationHandler {
    /**
     * Application instance captured once when the object is initialised; every builder,
     * PendingIntent, resource lookup and SharedPreferences access goes through it.
     */
    private val evrizoApplication: EvrizoApplication = EvrizoApplication.getInstance()
    private val notificationManager: NotificationManager
    /**
     * Call-id keyed avatars; cacheAvatar can store a null value when no entry exists yet, so
     * containsKey and a null lookup are not the same test.
     */
    private var avatarCache: HashMap<String?, Bitmap?>
    private var ringtoneUri: Uri
    /**
     * Nullable so getPersistedHistory can recreate the store on demand; the init block sets it
     * eagerly.
     */
    private var persistedHistory : PersistedNotificationHistory?= null
    /**
     * Type codes in this vector are rejected by showNotification before any builder is created.
     */
    private val disabledTypes: Vector<Int>
    /**
     * Running totals shared by the summary text, the voicemail title choice and the badge number;
     * cancelling type 7 or 8 resets both to zero.
     */
    private var missedCallCount: Int = 0
    private var voiceMailCount: Int = 0

    /**
     * Order matters: ringtoneUri must be assigned before createNotificationChannels, because the
     * chat channel's sound is set from it.
     */
    init {
        avatarCache = HashMap()
        notificationManager = evrizoApplication.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        disabledTypes =  Vector()
        persistedHistory = PersistedNotificationHistory(evrizoApplication)
        // Points at the raw "message" resource of the running package; the same URI is used for
        // the chat channel and for type-1 notifications.
        ringtoneUri = Uri.parse("android.resource://${EvrizoApplication.getInstance().packageName}/raw/message")
        // Creating notification channels -> Android 8 OREO +
        createNotificationChannels()
    }


    /**
     * Cancels both the missed-call (123884) and voicemail (123883) summaries so the rebuilt one
     * replaces them, then sets the badge to the combined count, e.g. 3 missed calls and 1
     * voicemail give number 4.
     */
    private fun setBadgeCount(notification: Notification) {
        notificationManager.cancel(123884)
        notificationManager.cancel(123883)

        notification.number = missedCallCount + voiceMailCount
    }

    /**
     * False when the user has blocked all notifications for the app, whatever the individual
     * channel settings are.
     */
    private fun isSystemNotificationsEnabled(): Boolean {
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * check if voip notification channel is enabled in android notification settings
     */
    private fun isVoipChannelEnabled(): Boolean {
        return isChannelEnabled(EvrizoApplication.getInstance(), "evrizo_app_voip_calls_notifications")
    }
    private fun isChatChannelWithSoundEnabled(): Boolean {
        return isChannelEnabled(EvrizoApplication.getInstance(), "evrizo_app_chat_notifications_with_sound_channel")
    }

    /**
     * A channel counts as enabled only if it is registered and its importance is not
     * IMPORTANCE_NONE. A null or empty id, or an unregistered channel, yields false.
     */
    private fun isChannelEnabled(context: Context, channelId: String?): Boolean {
        if (!TextUtils.isEmpty(channelId)) {
            val notificationChannel = notificationManager.getNotificationChannel(channelId)

            if (notificationChannel == null) {
                return false
            }

            return notificationChannel.importance != NotificationManager.IMPORTANCE_NONE
        }

        return false
    }

    /**
     * Starts a contact lookup on the IO scheduler and delivers the result on the main thread to
     * ContactIconObserver, which may repost this same builder. An empty remote party id skips the
     * lookup entirely.
     */
    private fun loadContactIconForBuilder(
        remotePartyId: String, callId: String, notificationId: Int,
        notificationBuilder: Notification.Builder
    ) {
        if (!TextUtils.isEmpty(remotePartyId)) {
            ContactInfoLoader.getContactInfo(evrizoApplication, remotePartyId, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ContactIconObserver(
                        notificationBuilder,
                        notificationId,
                        callId
                    )
                )
        }
    }

    /**
     * NotificationCompat counterpart of loadContactIconForBuilder, used by the pre-API-31 call
     * path with ContactBadgeObserver.
     */
    private fun loadContactIconForCompatBuilder(
        remotePartyId: String, callId: String, notificationId: Int,
        notificationBuilder: NotificationCompat.Builder
    ) {
        if (!TextUtils.isEmpty(remotePartyId)) {
            ContactInfoLoader.getContactInfo(evrizoApplication, remotePartyId, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ContactBadgeObserver(
                        notificationBuilder,
                        notificationId,
                        callId
                    )
                )
        }
    }

    /**
     * Each string is a tag under the chat id 123888 that showNotification posts with; a null or
     * empty list cancels nothing.
     */
    private fun cancelNotifications(list: ArrayList<String>?) {
        if (list != null && !list.isEmpty()) {
            for (i in list.indices) {
                notificationManager.cancel(list[i], 123888)
            }
        }
    }

    /**
     * With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code and equal
     * intent gets its extras replaced. Callers therefore vary the request code or intent data to
     * keep entries apart.
     */
    private fun getActivityPendingIntent(requestCode: Int, intent: Intent): PendingIntent {
        return PendingIntent.getActivity(
            evrizoApplication, requestCode,
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Same flag rules as getActivityPendingIntent, but the result fires a broadcast instead of
     * starting an activity.
     */
    private fun getBroadcastPendingIntent(requestCode: Int, intent: Intent): PendingIntent {
        return PendingIntent.getBroadcast(
            evrizoApplication, requestCode,
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The action type doubles as the request code, so answer (100), decline (101) and hang-up
     * (102) get separate PendingIntents. Otherwise they would collapse into one, since intent
     * equality ignores extras.
     */
    private fun createVoipActionIntent(callId: String?, actionType: Int): PendingIntent {
        val intent = Intent(evrizoApplication, MainFragmentActivity.VoipNotificationsActionReceiver::class.java)
        // ntype 10 marks the intent as a VoIP notification action for the receiver.
        intent.putExtra("ntype", 10)
        intent.putExtra("voipActionType", actionType)
        intent.putExtra("callId", callId)
        return getBroadcastPendingIntent(actionType, intent)
    }

    /**
     * Scans every active notification and keeps the last one whose tag equals the given tag; a
     * null tag never matches because untagged entries are skipped.
     */
    private fun findActiveNotification(tag: String?): Notification? {
        var activeNotification: StatusBarNotification? = null
        for (sbn in notificationManager.activeNotifications) {
            if (sbn.tag != null && sbn.tag == tag) {
                activeNotification = sbn
            }
        }
        return activeNotification?.notification
    }

    /**
     * Maps the VoIP action codes used by createVoipActionIntent to label strings; any other code
     * gives 0.
     */
    private fun getActionTitleRes(actionType: Int): Int {
        when (actionType) {
            100 -> return R.string.answer
            101 -> return R.string.decline
            102 -> return R.string.hang_up
            else -> return 0
        }
    }

    /**
     * Decline and hang-up share one icon; unknown codes give 0.
     */
    private fun getActionIconRes(actionType: Int): Int {
        when (actionType) {
            100 -> return R.drawable.ic_s_content_call
            101, 102 -> return R.drawable.ic_s_content_decline
            else -> return 0
        }
    }

    /**
     * Builds the API 31+ call notification. The remote party becomes an important Person, with the
     * cached or default avatar as its icon, and the CallStyle supplies the answer/decline or
     * hang-up buttons. setWhen with the chronometer shows the time elapsed since the given
     * timestamp.
     */
    @RequiresApi(Build.VERSION_CODES.S) private fun buildVoipCallBuilder(
        callStateString: CharSequence, callId: String, call: Call, remotePartyDisplayName: String,
        timestamp: Long, profileImage: Bitmap?, isRinging: Boolean, channel: String, contentIntent: PendingIntent
    ): Notification.Builder {
        val person: Person
        val builder = Person.Builder().setName(remotePartyDisplayName).setImportant(true)
        if (profileImage != null) {
            builder.setIcon(Icon.createWithBitmap(profileImage))
        }
        person = builder.build()
        var notificationBuilder = Notification.Builder(evrizoApplication, channel)
            .setContentTitle(remotePartyDisplayName).setContentText(callStateString).setTicker(remotePartyDisplayName)
            .setSmallIcon(R.drawable.ic_stat_notify_call).setAutoCancel(true).setWhen(timestamp)
            .setUsesChronometer(true).setCategory(Notification.CATEGORY_CALL)
        // Ringing calls get a full-screen intent. The log only reports whether the system allows
        // full-screen intents on API 34+; the intent is set either way.
        if (isRinging) {
            Logger2.d(
                "NotificationHandler",
                "VoIP isRinging, " +
                        "canUserFullScreenNotification : " + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) notificationManager.canUseFullScreenIntent() else true
            )
            notificationBuilder = notificationBuilder.setFullScreenIntent(contentIntent, true)
            // Loads the contact image only when none is cached for this call and the user is
            // present, so rebuilding a ringing notification does not restart the lookup once an
            // observer has cached the avatar.
            if (getCachedAvatar(callId) == null && AppUtils.isUserPresent()) {
                val remotePartyId = call.remotePartyId
                loadContactIconForBuilder(remotePartyId, callId, 123882, notificationBuilder)
            }
        }
        notificationBuilder = notificationBuilder.setContentIntent(contentIntent)
        // Incoming calls still waiting for an answer get the two-button incoming style; every
        // other call state gets the ongoing style with a single hang-up button.
        if (VoipCallsController.getInstance().isAwaitingAnswer(call) && call.isIncoming) {
            notificationBuilder.setStyle(
                Notification.CallStyle.forIncomingCall(
                    person,
                    createVoipActionIntent(callId, 101),
                    createVoipActionIntent(callId, 100)
                )
            )
        } else {
            notificationBuilder.setStyle(
                Notification.CallStyle.forOngoingCall(person, createVoipActionIntent(callId, 102))
            )
        }
        // Requests immediate display when this notification is attached to a foreground service,
        // instead of the default deferral.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notificationBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
        }
        // Ongoing keeps the call notification from being swiped away; alerting once stops every
        // state update from sounding again.
        notificationBuilder.setOngoing(true)
        notificationBuilder.setOnlyAlertOnce(true)
        return notificationBuilder
    }

    /**
     * Pre-API-31 call notification built with NotificationCompat. It carries the avatar as a large
     * icon and uses explicit actions with coloured labels in place of CallStyle. PRIORITY_MAX is
     * what the compat library uses on versions without channels.
     */
    private fun buildVoipCompatBuilder(
        callStateString: CharSequence, callId: String, call: Call, remotePartyDisplayName: String,
        timestamp: Long, profileImage: Bitmap?, isRinging: Boolean, channel: String, contentIntent: PendingIntent
    ): NotificationCompat.Builder {
        var notificationBuilder = NotificationCompat.Builder(evrizoApplication, channel).setContentTitle(remotePartyDisplayName)
            .setContentText(callStateString).setTicker(remotePartyDisplayName).setSmallIcon(R.drawable.ic_stat_notify_call)
            .setAutoCancel(true).setWhen(timestamp).setUsesChronometer(true).setLargeIcon(profileImage)
            .setPriority(NotificationCompat.PRIORITY_MAX).setCategory(NotificationCompat.CATEGORY_CALL)
        // Same ringing handling as the API 31+ path, but the avatar lookup goes through
        // ContactBadgeObserver, which reposts under id 123882.
        if (isRinging) {
            Logger2.e("NotificationHandler", "VoIP setFullScreenIntent notification")
            notificationBuilder = notificationBuilder.setFullScreenIntent(contentIntent, true)
            if (getCachedAvatar(callId) == null && AppUtils.isUserPresent()) {
                val remotePartyId = call.remotePartyId
                loadContactIconForCompatBuilder(
                    remotePartyId, callId, 123882,
                    notificationBuilder
                )
            }
        }
        notificationBuilder = notificationBuilder.setContentIntent(contentIntent)
        // Decline is added before answer, which fixes the button order; the labels are tinted red
        // and green through createColoredActionText.
        if (VoipCallsController.getInstance().isAwaitingAnswer(call) && call.isIncoming) {
            val declineTitle: CharSequence = createColoredActionText(
                getActionTitleRes(101),
                R.color.button_red
            )
            notificationBuilder.addAction(
                NotificationCompat.Action(
                    getActionIconRes(101), declineTitle,
                    createVoipActionIntent(callId, 101)
                )
            )
            val answerTitle: CharSequence = createColoredActionText(
                getActionTitleRes(100),
                R.color.button_green
            )
            notificationBuilder.addAction(
                NotificationCompat.Action(
                    getActionIconRes(100), answerTitle,
                    createVoipActionIntent(callId, 100)
                )
            )
        } else {
            val hangupTitle: CharSequence = createColoredActionText(
                getActionTitleRes(102),
                R.color.button_red
            )
            notificationBuilder.addAction(
                NotificationCompat.Action(
                    getActionIconRes(102), hangupTitle,
                    createVoipActionIntent(callId, 102)
                )
            )
        }
        notificationBuilder.setOnlyAlertOnce(true)
        return notificationBuilder
    }

    /**
     * Translates notification type codes into ids. 0 clears everything. 1 loads the active chat
     * session tags asynchronously and cancels each one. 7 and 8 also reset both counters. 9 and
     * 123890 both cancel the transfer id, and any unlisted value is passed through as a raw id.
     */
    fun cancelNotificationType(type: Int) {
        when (type) {
            0 -> notificationManager.cancelAll()
            // The cancel runs later in the loader's callback, so chat notifications may still be
            // visible when this method returns.
            1 -> ActiveCptLoader.loadActiveCpts(evrizoApplication) { list -> cancelNotifications(list) }
            5 -> notificationManager.cancel(123885)
            6 -> notificationManager.cancel(123889)
            7 -> {
                notificationManager.cancel(123884)
                // Both counters drop to zero whether missed calls or voicemails are cleared, so
                // the next summary starts counting afresh.
                missedCallCount = 0
                voiceMailCount = missedCallCount
            }
            8 -> {
                notificationManager.cancel(123883)
                missedCallCount = 0
                voiceMailCount = missedCallCount
            }
            9, 123890 -> notificationManager.cancel(123890)
            10 -> notificationManager.cancel(123882)
            11 -> notificationManager.cancel(123881)
            12 -> notificationManager.cancel(123880)
            else -> notificationManager.cancel(type)
        }
    }

    /**
     * Removes a single tagged entry; the tag and id must both match the values used when it was
     * posted.
     */
    fun cancelTaggedNotification(tag: String?, type: Int) {
        notificationManager.cancel(tag, type)
    }

    /**
     * Null or empty call ids are ignored; other ids drop the cached avatar, so the next rebuild
     * falls back to the default icon.
     */
    fun removeAvatar(callId: String?) {
        if (!TextUtils.isEmpty(callId)) {
            avatarCache.remove(callId)
        }
    }

    /**
     * Returns true only when the cache changes. With no entry the image is stored, even if null.
     * With an entry, a null image or one with identical pixels is rejected, and a different image
     * replaces it.
     */
    fun cacheAvatar(callId: String?, image: Bitmap?): Boolean {
        val cachedImage = avatarCache[callId]
        if (cachedImage != null) {
            if (image == null || image.sameAs(cachedImage)) {
                return false
            }
        }
        avatarCache[callId] = image
        return true
    }

    /**
     * Builds and posts one chat message notification per room. The room id feeds the request code,
     * the notification tag and the shortcut id. The reply and mark-as-read actions and the tap
     * intent all carry the push message, and the style is built on top of any notification already
     * shown for the room.
     */
    suspend fun showChatNotification(
        chatPushMessage: ChatPushMessage,
        localReply: String?,
        relatesToEvent: TimelineEvent?
    ) {
        // Extract data from the push message
        val roomId: String? = chatPushMessage.roomId
        val eventId: String? = chatPushMessage.eventId
        val sender: String? = chatPushMessage.sender
        // Generate a unique request code based on roomId
        val requestCode: Int =
            if (roomId != null) abs(roomId.hashCode() % 100000) else 0
        Logger2.d("NotificationHandler", "$roomId = $requestCode")

        // Fetch contact information if sender is present
        var contact: ContactDTO? = null
        // Without a sender the contact stays null; the null is still passed to the intent extras
        // and the message style.
        if (sender != null) {
            contact = ChatNotificationHandler.getContactDtoForUser(sender)
            Logger2.d("NotificationHandler", "Acme Contact Id of sender " + contact?.id)
        }

        // Create reply and mark as read actions
        val replyAction = createReplyAction(requestCode, roomId, eventId, chatPushMessage)
        val markAsReadAction = createMarkAsReadAction(requestCode, roomId, eventId, chatPushMessage)

        // Create the intent for opening the app when tapping the notification
        val intent = Intent(evrizoApplication, MainFragmentActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("roomId", roomId)
            putExtra("eventId", eventId)
            putExtra("chatPushMessageObject", chatPushMessage)
            // The cast selects the Parcelable overload of putExtra; a null contact is stored as a
            // null extra.
            putExtra("contactDTO", contact as Parcelable?)
            putExtra("ntype", 13)
        }
        val contentIntent = getActivityPendingIntent(requestCode, intent)

        // Check for an existing notification for this room
        val activeNotification = findActiveNotification(roomId)

        // Build the notification
        val notificationBuilder =
            NotificationCompat.Builder(evrizoApplication, "evrizo_app_chat_notifications_with_sound_channel")
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_stat_notify_chat)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setStyle(
                    ChatNotificationHandler.getMessageStyleForNotification(
                        roomId,
                        chatPushMessage,
                        contact,
                        localReply,
                        activeNotification,
                        relatesToEvent
                    )
                )
                .addAction(replyAction)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        // An empty localReply means a fresh incoming message, which offers mark-as-read. A
        // non-empty one means a repost after the user replied, which is posted with alert-once so
        // it does not sound again.
        if (TextUtils.isEmpty(localReply)) {
            notificationBuilder.addAction(markAsReadAction)
        } else {
            notificationBuilder.setOnlyAlertOnce(true)
        }

        // Attach dynamic shortcuts if available
        if (!roomId.isNullOrEmpty()) {
            val existingShortcut = ChatNotificationHandler.hasDynamicShortcut(roomId)
            Logger2.d(
                "NotificationHandler",
                "$roomId has existingShortcut: $existingShortcut"
            )
            if (existingShortcut) {
                notificationBuilder.setShortcutId(roomId)
            } else {
                val session = MatrixConfigManager.getSession()
                if (session != null) {
                    val isDirect: Boolean =
                        ChatNotificationHandler.isDirectRoom(roomId, session)
                    Logger2.d(
                        "NotificationHandler",
                        "Matrix session in initialized and roomId: " + roomId + ", isDirect: " + isDirect
                    )
                    // Group rooms use the chat title and the default group avatar for their
                    // shortcut.
                    if (!isDirect) {
                        //Set Group Icon and Group Display Name
                        val notificationTitle: String =
                            ChatNotificationHandler.getChatTitle(roomId, chatPushMessage, null)
                        val person =
                            ChatNotificationHandler.getOrCreateGroupPerson(roomId, notificationTitle)
                        ChatNotificationHandler.createDynamicShortcut(
                            evrizoApplication,
                            roomId,
                            notificationTitle,
                            person,
                            UiUtils.toCircleBitmap(UiUtils.drawableToBitmap(evrizoApplication, R.drawable.default_group_avatar)),
                            chatPushMessage
                        )
                        notificationBuilder.setShortcutId(roomId)
                    } else {
                        if (contact != null) {
                            val person =
                                ChatNotificationHandler.createPerson(contact.id, chatPushMessage.senderDisplayName)
                            val combinedContactInfo: ContactInfoWithImage? =
                                ChatNotificationHandler.getContactInfoWithImage(contact.id)
                            var bitmap: Bitmap? = null
                            if (combinedContactInfo != null) {
                                val b = combinedContactInfo.bitmap
                                if (b != null) {
                                    bitmap = UiUtils.toCircleBitmap(b)
                                }
                            }
                            // When the contact has no image, an avatar is generated from the
                            // sender display name at 120x120 and made circular; a null name
                            // becomes an empty string.
                            if (bitmap == null) {
                                val avatar = ChatUtil.buildAvatar(chatPushMessage.senderDisplayName ?: "")
                                    .toBitmap(120, 120)
                                bitmap = UiUtils.toCircleBitmap(avatar)
                            }
                            // The shortcut label prefers the contact's display name, then the push
                            // sender's display name, then an empty string.
                            ChatNotificationHandler.createDynamicShortcut(
                                evrizoApplication,
                                roomId,
                                combinedContactInfo?.contactDTO?.getDisplayName() ?: chatPushMessage.senderDisplayName ?: "",
                                person,
                                bitmap,
                                chatPushMessage
                            )
                            notificationBuilder.setShortcutId(roomId)
                        }
                    }
                }
            }
        }

        // Display the notification
        val notification = notificationBuilder.build()
        Logger2.d(
            "NotificationHandler",
            "Going to show the chat notification : " + roomId + " , " + chatPushMessage
        )
        // Tag roomId with id 123879 keeps one notification per room, replaced on every message; a
        // null roomId posts it untagged.
        notificationManager.notify(roomId, 123879, notification)
    }

    /**
     * Does nothing unless at least one count is positive. Any voicemail selects type 8, otherwise
     * type 7. The empty ticker makes those branches build the summary from the counters already
     * raised here, without incrementing again. For example, (2, 0) adds 2 missed calls and posts
     * type 7.
     */
    fun addMissedCalls(noOfMissedCalls: Int, noOfVoiceMails: Int) {
        if ((noOfMissedCalls > 0) || (noOfVoiceMails > 0)) {
            missedCallCount += noOfMissedCalls
            voiceMailCount += noOfVoiceMails

            showNotification(
                if (noOfVoiceMails > 0) 8 else 7, "",
                buildMissedCallTitle(noOfMissedCalls, noOfVoiceMails), "", System.currentTimeMillis(),
                null
            )
        }
    }

    /**
     * Displays a notification with the given parameters
     */
    fun showNotification(
        type: Int, tickerTextString: CharSequence?, contentTitleString: CharSequence?, contentTextString: CharSequence?,
        timestamp: Long, extra: String?
    ) {
        var tickerTextString = tickerTextString
        var contentTitleString = contentTitleString
        var contentTextString = contentTextString
        // A disabled global notification setting or a disabled type ends the call, and so does an
        // IllegalArgumentException thrown while reading the config.
        try {
            if (!MobileConfig.getInstance().getBoolean(
                    MobileConfig.Keys.Notification, true
                )
            ) {
                return
            }

            if (disabledTypes.contains(type)) {
                return
            }
        } catch (e: IllegalArgumentException) {
            return
        }

        // Defaults: types 2 and 4 keep id 123886 and the chat icon unless their branch overrides
        // it. Types outside 1 to 9 leave the builder null and the id 0.
        var builder: NotificationCompat.Builder? = null
        var smallIcon: Int = R.drawable.ic_stat_notify_chat
        var id = 123886
        var notification = Notification()

        if (type == 1) {
            if (!MobileConfig.getInstance().getBoolean(
                    MobileConfig.Keys.NotificationIM, true
                )
            ) {
                return
            }

            // Type 1 is a chat notification: it is gated by the IM setting, uses the sound channel
            // and id 123888, and is tagged with extra when posted.
            builder =
                NotificationCompat.Builder(evrizoApplication, "evrizo_app_chat_notifications_with_sound_channel")
            smallIcon = R.drawable.ic_stat_notify_chat
            id = 123888
        } else if (type == 2) {
            builder = NotificationCompat.Builder(
                evrizoApplication,
                "evrizo_app_notifications_without_sound_vibration_channel"
            )
        } else if (type == 3) {
            if (!MobileConfig.getInstance().getBoolean(
                    MobileConfig.Keys.NotificationPresence, true
                )
            ) {
                return
            }

            // For type 3, extra equal to "error" selects the warning icon; any other value,
            // including null, selects the expired-presence icon.
            smallIcon = if ("error" == extra) R.drawable.ic_stat_notify_warning else R.drawable.ic_stat_notify_presence_expired
            builder = NotificationCompat.Builder(
                evrizoApplication,
                "evrizo_app_notifications_without_sound_vibration_channel"
            )
            id = 123887
        } else if (type == 4) {
            builder = NotificationCompat.Builder(
                evrizoApplication,
                "evrizo_app_notifications_without_sound_vibration_channel"
            )
            smallIcon = R.drawable.ic_stat_notify_warning
        } else if (type == 5) {
            if (!MobileConfig.getInstance().getBoolean(
                    MobileConfig.Keys.NotificationActSIM, true
                )
            ) {
                return
            }

            builder = NotificationCompat.Builder(
                evrizoApplication,
                "evrizo_app_notifications_without_sound_vibration_channel"
            )
            id = 123885
        } else if (type == 6) {
            builder = NotificationCompat.Builder(
                evrizoApplication,
                "evrizo_app_notifications_without_sound_vibration_channel"
            )
            id = 123889
            smallIcon = R.drawable.ic_stat_notify_warning
        } else if (type == 7) {
            // missed calls
            if (!MobileConfig.getInstance().getBoolean(
                    MobileConfig.Keys.NotificationLogEntries, true
                )
            ) {
                return
            }

            // A resource flag can turn off missed-call notifications entirely, independent of the
            // config switches checked above.
            val showMissedCallCounter = evrizoApplication.resources.getBoolean(R.bool.showMissedCallCounter)

            if (!showMissedCallCounter) {
                return
            }

            // Any pending voicemail replaces the given title with the voicemail title and switches
            // to the combined log icon.
            if (voiceMailCount > 0) {
                contentTitleString = evrizoApplication.getString(
                    R.string.voice_mail_notification_title,
                    evrizoApplication.getString(R.string.app_name)
                )
                smallIcon = R.drawable.ic_stat_notify_log
            } else {
                smallIcon = R.drawable.ic_stat_notify_missed_call
            }

            // A non-empty ticker reports one new missed call, so the counter rises before the
            // summary is built; with 2 already counted, it becomes 3. An empty ticker comes from
            // addMissedCalls, whose summary then fills both ticker and content text.
            if (!TextUtils.isEmpty(tickerTextString)) {
                missedCallCount++
                contentTextString = buildMissedSummaryText(contentTextString)
            } else {
                tickerTextString = buildMissedSummaryText(contentTextString)
                contentTextString = tickerTextString
            }

            builder = NotificationCompat.Builder(
                evrizoApplication,
                "evrizo_app_notifications_without_sound_vibration_channel"
            )
            // This call only cancels the previous summaries; the badge number set on the
            // placeholder is lost when notification is reassigned below, so it is applied again
            // after build.
            setBadgeCount(notification)
            id = 123884
        } else if (type == 8) {
            // voice mails
            if (!MobileConfig.getInstance().getBoolean(
                    MobileConfig.Keys.NotificationLogEntries, true
                )
            ) {
                return
            }

            // The voicemail-only icon is used when no missed calls are pending; otherwise the
            // combined log icon is used.
            smallIcon = if (missedCallCount <= 0) R.drawable.ic_stat_notify_voicemail else R.drawable.ic_stat_notify_log

            // Same ticker rule as type 7, applied to the voicemail counter.
            if (!TextUtils.isEmpty(tickerTextString)) {
                voiceMailCount++
                contentTextString = buildMissedSummaryText(contentTextString)
            } else {
                tickerTextString = buildMissedSummaryText(contentTextString)
                contentTextString = tickerTextString
            }

            setBadgeCount(notification)
            builder = NotificationCompat.Builder(
                evrizoApplication,
                "evrizo_app_notifications_without_sound_vibration_channel"
            )
            id = 123883
        } else if (type == 9) {
            // Type 9 uses the silent call channel with the transfer icon and id 123890, which
            // cancelNotificationType 9 and 123890 both remove.
            builder = NotificationCompat.Builder(
                evrizoApplication,
                "evrizo_app_voip_calls_notifications_without_sound_vibration_channel"
            )
            id = 123890
            smallIcon = R.drawable.ic_stat_notify_transfer
        } else {
            id = 0
        }

        val notifIntent = Intent(evrizoApplication, MainFragmentActivity::class.java)
        // The unique data URI makes each intent distinct for PendingIntent matching. Request code
        // 0 therefore never reuses an earlier PendingIntent whose extras FLAG_UPDATE_CURRENT would
        // overwrite.
        notifIntent.data = Uri.parse("dummyuri://" + SystemClock.elapsedRealtime())
        notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Only chat notifications carry the session extra that the activity receives.
        if (id == 123888) {
            if (extra != null) {
                notifIntent.putExtra("session", extra)
            }
        }

        // ntype tells MainFragmentActivity which notification type was tapped.
        notifIntent.putExtra("ntype", type)

        val contentIntent = getActivityPendingIntent(0, notifIntent)

        if ((builder != null)) {
            notification = builder.setContentIntent(contentIntent)
                .setSmallIcon(smallIcon)
                .setTicker(tickerTextString)
                .setWhen(timestamp)
                .setAutoCancel(true)
                .setContentTitle(contentTitleString).setSmallIcon(smallIcon)
                .setContentText(contentTextString)
                .build()
            // Rebuilding from the builder dropped the placeholder's number, so missed-call and
            // voicemail summaries get the combined count here.
            if (id == 123884 || id == 123883) {
                setBadgeCount(notification)
            }
        }

        // Chat notifications set the message sound on the notification object and are tagged with
        // extra. cancelNotifications relies on that tag to remove each session under id 123888.
        if (id == 123888) {
            notification.sound = ringtoneUri
            notificationManager.notify(extra, id, notification)
        } else {
            notificationManager.notify(id, notification)
        }
    }

    /**
     * Both the app-wide switch and the VoIP channel must be on; either one off hides call
     * notifications.
     */
    fun canShowVoipNotifications(): Boolean {
        return isSystemNotificationsEnabled() && isVoipChannelEnabled()
    }

    /**
     * Same two-level check as canShowVoipNotifications, applied to the chat sound channel.
     */
    fun canShowChatNotifications(): Boolean {
        return isSystemNotificationsEnabled() && isChatChannelWithSoundEnabled()
    }

    /**
     * Clears the cached call avatars
     */
    fun clearAvatarCache() {
        avatarCache.clear()
    }

    /**
     * Creating notification channels
     * for using it with notification builder for API 26+
     */
    fun createNotificationChannels() {
        // Registers four channels. Two chat and status channels share one sound setup policy, and
        // two call channels differ in importance. If a channel id already exists, the system keeps
        // the sound, vibration and importance it already stores for it.
        val appInstance = evrizoApplication
        val name: CharSequence = appInstance.getString(R.string.settings_notifications_im)
        var importance = NotificationManager.IMPORTANCE_HIGH
        // High-importance chat channel that plays the app's message sound as a notification sound,
        // vibrates, and shows full content on the lock screen.
        var channel = NotificationChannel("evrizo_app_chat_notifications_with_sound_channel", name, importance)
        channel.setDescription("")
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()
        channel.setSound(ringtoneUri, audioAttributes)
        channel.enableVibration(true)
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
        notificationManager.createNotificationChannel(channel)

        val silentChannelName: CharSequence = appInstance.getString(R.string.settings_notifications_without_sound_title)
        // Low importance, so status notices, missed calls and voicemails appear without sound or
        // heads-up.
        importance = NotificationManager.IMPORTANCE_LOW
        channel = NotificationChannel("evrizo_app_notifications_without_sound_vibration_channel", silentChannelName, importance)
        channel.setDescription("")
        channel.enableVibration(false)
        notificationManager.createNotificationChannel(channel)

        val callChannelName: CharSequence = appInstance.getString(R.string.incoming_call_notifications)
        // High importance lets ringing call notifications appear as heads-up or full screen, while
        // sound and vibration stay off on the channel itself.
        importance = NotificationManager.IMPORTANCE_HIGH
        channel = NotificationChannel("evrizo_app_voip_calls_notifications", callChannelName, importance)
        channel.setDescription("")
        channel.enableVibration(false)
        channel.setSound(null, null)
        notificationManager.createNotificationChannel(channel)

        val silentCallChannelName: CharSequence = appInstance.getString(R.string.call_silent_notifications)
        // Low-importance channel used for calls that are not ringing and for transfer notices.
        importance = NotificationManager.IMPORTANCE_LOW
        channel = NotificationChannel("evrizo_app_voip_calls_notifications_without_sound_vibration_channel", silentCallChannelName, importance)
        channel.setDescription("")
        channel.enableVibration(false)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Looks up the manager again and tolerates a null result; the cached notificationManager field
     * is not used here.
     */
    fun deleteNotificationChannel(channelId: String) {
        Logger2.e("NotificationHandler", "deleting NotificationChannel : $channelId")
        val notificationManager: NotificationManager? = EvrizoApplication.getInstance().getSystemService(
            NotificationManager::class.java)
        if (notificationManager != null) {
            notificationManager.deleteNotificationChannel(channelId)
        }
    }

    /**
     * A voicemail count above zero always produces the voicemail title. Otherwise the plural form
     * is chosen by the missed-call count, and a missing plural resource falls back to the bare app
     * name.
     */
    fun buildMissedCallTitle(noOfMissedCalls: Int, noOfVoiceMails: Int): String {
        val appName = evrizoApplication.getString(R.string.app_name)
        val title: String

        if (noOfVoiceMails > 0) {
            title = evrizoApplication.getString(R.string.voice_mail_notification_title, appName)
        } else {
            try {
                title = evrizoApplication.resources.getQuantityString(
                    R.plurals.missed_call_notification_title, noOfMissedCalls, appName
                )
            } catch (e: Resources.NotFoundException) {
                return appName
            }
        }

        return title
    }

    fun getEvrizoApplication(): EvrizoApplication = evrizoApplication
    /**
     * Recreates the store when the field is null, so callers always receive an instance.
     */
    fun getPersistedHistory(): PersistedNotificationHistory{
        if(persistedHistory == null) {
            persistedHistory = PersistedNotificationHistory(evrizoApplication)
        }
        return persistedHistory as PersistedNotificationHistory
    }
    /**
     * Null when the id is null, unknown, or mapped to a stored null.
     */
    fun getCachedAvatar(callId: String?): Bitmap? = if (callId != null && avatarCache.containsKey(callId)) avatarCache[callId] else null
    /**
     * Builds the summary from the shared counters. Both positive gives "M <missed text> & V
     * <voicemail text>", for example 2 and 1 give "2 … & 1 …". More than one of only one kind
     * gives "N <text>". A single missed call or voicemail returns the given text unchanged.
     */
    private fun buildMissedSummaryText(contentText: CharSequence?): String? {
        var missedSummaryText = contentText as String?
        val context = getEvrizoApplication()
        val resources = context.resources
        val missedCalls = missedCallCount
        val voiceMails = voiceMailCount
        if (missedCalls > 0 && voiceMails > 0) {
            missedSummaryText = (missedCalls.toString() + " " + resources.getString(R.string.missed_call_multiple_notification_text) +
                " & " + voiceMails + " " + resources.getString(R.string.voice_mail_multiple_notification_text))
        } else if (missedCalls > 1) {
            missedSummaryText =
                (missedCalls.toString() + " " + resources.getString(R.string.missed_call_multiple_notification_text))
        } else if (voiceMails > 1) {
            missedSummaryText = (voiceMails.toString() + " " + resources.getString(R.string.voice_mail_multiple_notification_text))
        }
        return missedSummaryText
    }

    /**
     * Builds the inline reply action. The broadcast PendingIntent is FLAG_MUTABLE so the system
     * can attach the typed text, which is stored under "key_text_reply". The reply semantic action
     * and generated replies let the system offer smart replies.
     */
    private fun createReplyAction(
        requestCode: Int,
        roomId: String?,
        eventId: String?,
        chatPushMessage: ChatPushMessage
    ): NotificationCompat.Action {
        val context = getEvrizoApplication()
        val replyIntent = Intent(context, ChatNotificationReceiver::class.java).apply {
            action = "ACTION_REPLY"
            putExtra("roomId", roomId)
            putExtra("eventId", eventId)
            putExtra("chatPushMessageObject", chatPushMessage)
        }
        val replyPendingIntent =
            PendingIntent.getBroadcast(
                context, requestCode, replyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        val replyLabel = context.getString(R.string.reply)
        val remoteInput = RemoteInput.Builder("key_text_reply").apply {
            setLabel(replyLabel)
        }.build()
        return NotificationCompat.Action.Builder(
            IconCompat.createWithResource(context, R.drawable.ic_baseline_reply_24),
            replyLabel,
            replyPendingIntent
        ).apply {
            setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY);
            addRemoteInput(remoteInput)
            setAllowGeneratedReplies(true)
            setShowsUserInterface(true)
        }.build()
    }

    /**
     * Posts the mark-as-read broadcast with the same room, event and message extras as the reply
     * action. The semantic action marks it as a read action for the system UI.
     */
    private fun createMarkAsReadAction(
        requestCode: Int,
        roomId: String?,
        eventId: String?,
        chatPushMessage: ChatPushMessage
    ): NotificationCompat.Action {
        val context = getEvrizoApplication()
        val markAsReadIntent = Intent(context, ChatNotificationReceiver::class.java).apply {
            action = "ACTION_MARK_AS_READ"
            putExtra("roomId", roomId)
            putExtra("eventId", eventId)
            putExtra("chatPushMessageObject", chatPushMessage)
        }
        val markAsReadPendingIntent =
            PendingIntent.getBroadcast(
                context,
                requestCode,
                markAsReadIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        val markAsReadLabel: CharSequence = context.getString(R.string.mark_as_read)
        return NotificationCompat.Action.Builder(
            IconCompat.createWithResource(context, R.drawable.ic_baseline_mark_chat_read_24),
            markAsReadLabel, markAsReadPendingIntent).apply {
                setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ)
            }.build()
    }

    /**
     * Tints the whole label with one foreground colour span; flags 0 are the default span
     * behaviour.
     */
    private fun createColoredActionText(stringRes: Int, colorRes: Int): CharSequence {
        val context = getEvrizoApplication()
        val actionText = context.getString(stringRes)
        val colored = SpannableString(actionText)
        colored.setSpan(ForegroundColorSpan(context.getColor(colorRes)), 0, colored.length, 0)
        return colored
    }

    /**
     * Builds a VoIP call notification
     */
    fun buildVoipCallNotification(
        callStateString: CharSequence,
        callId: String
    ): Notification? {
        // Returns the call notification for the given call, or null when the controller has no
        // such call or the call is terminated, disconnecting or disconnected.
        Logger2.e(
            "NotificationHandler", "getVoipCallNotification -> " +
                    "callStateString : " + callStateString + " , callId : " + callId
        )
        val call = VoipCallsController.getInstance().getCallById(callId)
        //check if the call is terminated then return
        var isTerminated = false
        if (call != null) {
            isTerminated = call.callState == Call.CallStates.Terminated || call.callState == Call.CallStates.Disconnecting
                    || call.callState == Call.CallStates.Disconnected
        }

        if (call != null && !isTerminated) {
            var callTimeStamp: Long = 0

            // For a connected call, setWhen is back-dated by its duration so the chronometer shows
            // the elapsed time: 75 s gives now − 75000 ms. Other states keep 0.
            if (call.callState == Call.CallStates.Connected) {
                callTimeStamp = System.currentTimeMillis() - (call.duration * 1000L)
            }

            // Without a cached avatar, a circular default person icon is used; it is not stored in
            // the cache.
            var profilePicture = getCachedAvatar(callId)
            if (profilePicture == null) {
                profilePicture = UiUtils.toCircleBitmap(
                    BitmapFactory.decodeResource(evrizoApplication.resources, R.drawable.ic_outline_person)
                )
            }

            //set channel id according to the call state
            val isRinging = call.isIncoming && VoipCallsController.getInstance().isAwaitingAnswer(call)
            val channel = if (isRinging) "evrizo_app_voip_calls_notifications"
            else "evrizo_app_voip_calls_notifications_without_sound_vibration_channel"

            val notifIntent = Intent(evrizoApplication, MainFragmentActivity::class.java).apply {
                action = "com.evrizo.mobile.android.voipcall"
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("ntype", 10)
                putExtra("callId", callId)
                // Restricting the package limits the activity intent to the named app package.
                setPackage("com.evrizo.mobile.android.cloudberry")
            }
            val contentIntent = getActivityPendingIntent(0, notifIntent)

            val remotePartyDisplayName = VoipCallsController.getInstance().getRemotePartyName(call)
            Logger2.d("NotificationHandler", "remotePartyDisplayName : $remotePartyDisplayName")

            // API 31+ uses the platform CallStyle builder; older versions use the compat builder
            // with explicit actions.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val builder: Notification.Builder = buildVoipCallBuilder(
                    callStateString, callId, call, remotePartyDisplayName!!,
                    callTimeStamp, profilePicture, isRinging,
                    channel, contentIntent
                )
                builder.build()
            } else {
                val builder: NotificationCompat.Builder = buildVoipCompatBuilder(
                    callStateString, callId, call, remotePartyDisplayName!!,
                    callTimeStamp, profilePicture, isRinging, channel,
                    contentIntent
                )
                builder.build()
            }
        }

        return null
    }
    /**
     * Receives the contact lookup for a platform call builder. The builder it holds is the same
     * instance that was already posted, so its changes take effect only through the repost in
     * onNext. The subscription is not kept, and errors and completion are ignored.
     */
    private class ContactIconObserver(
        private val builder: Notification.Builder, private val notificationId: Int,
        private val callId: String
    ) : Observer<CombinedContactInfo> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(combinedContactInfo: CombinedContactInfo) {
            // Image ids -1 and 0 are treated as "no image", and the notification is left as is.
            // Otherwise, while the call is still ringing, the builder is reposted under the same id
            // with the circular image, which is also cached for later rebuilds.
            if (combinedContactInfo.contactDTO.image != -1 && combinedContactInfo.contactDTO.image != 0) {
                val contactImageBitmap = UiUtils.toCircleBitmap(combinedContactInfo.bitmap)
                builder.setLargeIcon(contactImageBitmap)
                val call = VoipCallsController.getInstance().getCallById(callId)
                if (call != null && call.isIncoming && VoipCallsController.getInstance().isAwaitingAnswer(call)) {
                    notificationManager.notify(notificationId, builder.build())
                }
                cacheAvatar(callId, contactImageBitmap)
            }
        }

        override fun onError(e: Throwable) {}

        override fun onComplete() {}
    }

    /**
     * Compat counterpart of ContactIconObserver: it holds a NotificationCompat builder and reposts
     * it under the given id while the call is still ringing.
     */
    private class ContactBadgeObserver(
        private val builder: NotificationCompat.Builder, private val notificationId: Int,
        private val callId: String
    ) : Observer<CombinedContactInfo> {
        override fun onSubscribe(d: Disposable) {
            // Continuing since there is no DisposeBag (:
        }

        override fun onNext(combinedContactInfo: CombinedContactInfo) {
            // Image ids -1 and 0 mean no image. Otherwise, while the call is still ringing, the same
            // builder is reposted under its id; the image is cached for this call.
            if (combinedContactInfo.contactDTO.image != -1 && combinedContactInfo.contactDTO.image != 0) {
                val contactImageBitmap = UiUtils.toCircleBitmap(combinedContactInfo.bitmap)
                builder.setLargeIcon(contactImageBitmap)
                val call = VoipCallsController.getInstance().getCallById(callId)
                if (call != null && call.isIncoming && VoipCallsController.getInstance().isAwaitingAnswer(call)) {
                    notificationManager.notify(notificationId, builder.build())
                }
                cacheAvatar(callId, contactImageBitmap)
            }
        }

        override fun onError(e: Throwable) {
            // No action intended when error occurs
        }

        override fun onComplete() {
            // Continuing since there is no DisposeBag (:
        }
    }
    /**
     * Stores the call-log notification history as one string set in a private SharedPreferences
     * file.
     */
    class PersistedNotificationHistory(context: Context) {
        private val prefsName: String = "notifications_history"
        private val historyKey: String = "call_log_notifications"
        private var preferences: SharedPreferences

        init {
            preferences = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        }
        fun getHistoryItems(): MutableSet<String>? {
            // Missing data yields an empty set. A copy is returned because the set handed out by
            // SharedPreferences must not be modified.
            val prevValues: MutableSet<String>? = preferences.getStringSet(historyKey, HashSet())
            return if (prevValues != null) HashSet(prevValues) else null
        }

        /**
         * Overwrites the stored set with the given items; apply writes asynchronously, so a read
         * right after may come from memory rather than disk.
         */
        fun saveHistoryItems(itemsSet: Set<String>?) {
            val editor = preferences.edit()
            val prevValues: MutableSet<String>? = getHistoryItems()
            // Clearing the copy before addAll makes the saved set equal to itemsSet, not a merge
            // with the old values.
            prevValues?.clear()
            prevValues?.addAll(itemsSet!!)
            prevValues?.let { HashSet<String>(it) }?.let {
                editor.putStringSet(historyKey, it)
                editor.apply()
            }
        }
    }
}
