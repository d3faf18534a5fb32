/*
 * Handles the mark-as-read and inline-reply actions from chat notifications. onReceive keeps the
 * broadcast alive through the goAsync extension. On the IO dispatcher it makes sure a chat session
 * exists and requests background sync. It then reads the room id, the remote input and the push
 * message from the intent, and switches to the main dispatcher to run the handler that matches the
 * action. Each handler builds its own ChatViewRepositoryImpl and follows the same sequence: set
 * the room, set up the timeline, act, stop the timeline, then unregister the session listener.
 */
package com.evrizo.mobile.android.chat

import android.Manifest
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.evrizo.mobile.android.NotificationHandler
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.chat.repositoryImpl.ChatViewRepositoryImpl
import com.evrizo.mobile.android.firebase.model.ChatPushMessage

import logging.Logger2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatNotificationReceiver : BroadcastReceiver() {
    private val tag: String = "ChatNotificationReceiver"

    // Keeps the broadcast alive until the block has finished.
    private fun BroadcastReceiver.goAsync(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Inside the extension, this no-argument call resolves to BroadcastReceiver's own goAsync,
        // because a member wins over an extension, so it does not recurse.
        val pendingResult = goAsync()
        // Each broadcast gets a fresh MainScope, so the block starts on the main thread until
        // onReceive moves it to IO.
        MainScope().launch(context) {
            try {
                block()
            } finally {
                // Finishing in finally ends the broadcast even if the block throws.
                pendingResult.finish()
            }
        }
    }

    /**
     * With a null or empty roomId nothing is marked, but the listener is still unregistered and
     * cancel is called with that same roomId as the tag.
     */
    private suspend fun handleMarkAsReadAction(roomId: String?, context: Context) {
        val viewRepository = ChatViewRepositoryImpl(
            MatrixConfigManager.getSession()
        )
        if (!roomId.isNullOrEmpty()) {
            viewRepository.roomId = roomId
            // The timeline must be set up before markAsRead and stopped afterwards.
            viewRepository.setupTimeline()
            viewRepository.markAsRead()
            viewRepository.stopTimeline()
        }
        // This runs for every repository built here, even when no room was set.
        viewRepository.unregisterSessionListener()
        // Cancel removes only a notification posted with this exact tag and id.
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            roomId,
            123879
        )
    }

    private suspend fun handleReplyAction(
        chatPushMessage: ChatPushMessage?,
        remoteInput: Bundle?,
        roomId: String?
    ) {
        // A broadcast without remote-input results returns before any repository is created.
        remoteInput ?: return
        val viewRepository = ChatViewRepositoryImpl(
            MatrixConfigManager.getSession()
        )
        // With a null roomId no timeline is set up, yet the send, stopTimeline and unregister
        // steps below still run.
        roomId?.let {
            viewRepository.roomId = it
            viewRepository.setupTimeline()
        }
        // A missing reply becomes an empty string, which skips sending but still reaches the
        // repost below with empty text.
        val replyText = remoteInput.getCharSequence("key_text_reply")?.toString() ?: ""
        Logger2.log(tag, "remote input is not null $replyText")
        if (replyText.isNotEmpty()) {
            viewRepository.sendMessage(replyText)
        }
        viewRepository.stopTimeline()
        viewRepository.unregisterSessionListener()
        // From API 33 on, reposting is skipped unless POST_NOTIFICATIONS is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                EvrizoApplication.requireInstance(), Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The original push message is shown again together with the text just sent, and only
            // when the intent carried one.
            chatPushMessage?.let { NotificationHandler.showChatNotification(it, replyText, null) }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // With a null context or intent the block does nothing, and finish still runs.
        goAsync {
            if (intent != null && context != null) {
                withContext(Dispatchers.IO) {
                    // With no session, app initialization is attempted and the session is read
                    // again. If it is still null, the whole apply block is skipped.
                    if (MatrixConfigManager.getSession() == null) {
                        EvrizoApplication.requireInstance().updateJwtAndInitializeChat()
                    }
                    MatrixConfigManager.getSession()?.apply {
                        // Background sync is requested before either action is handled.
                        syncService().requireBackgroundSync()
                        val remoteInput = RemoteInput.getResultsFromIntent(intent)
                        val roomId = intent.getStringExtra("roomId")
                        intent.getStringExtra("eventId")
                        // From API 33 the typed overload is used. Older versions fall back to the
                        // deprecated untyped call, and a missing extra yields null.
                        val chatPushMessage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.getParcelableExtra("chatPushMessageObject", ChatPushMessage::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            intent.getParcelableExtra("chatPushMessageObject") as ChatPushMessage?
                        }
                        Logger2.log(
                            tag,
                            "ChatNotificationReceiver received roomId : $roomId, intent : $intent"
                        )
                        // Actions other than these two strings are ignored, and the broadcast is
                        // then finished by goAsync.
                        when (intent.action) {
                            "ACTION_MARK_AS_READ" -> {
                                Logger2.log(tag, "mark as read action received ")
                                // Session lookup and intent parsing stay on IO, while the handlers
                                // run on the main dispatcher.
                                withContext(Dispatchers.Main) {
                                    handleMarkAsReadAction(
                                        roomId, context
                                    )
                                }
                            }

                            "ACTION_REPLY" -> {
                                Logger2.log(tag, "Reply action received ")
                                withContext(Dispatchers.Main) {
                                    handleReplyAction(
                                        chatPushMessage, remoteInput, roomId
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
