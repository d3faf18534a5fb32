package pushkey

import chat.session.SessionProvider
import org.gallarel.android.sdk.api.session.pushers.Pusher
import push.PushKeyCredentials

/**
 * Registers the device's push key (FCM token) with the current chat session, so the chat server pushes its
 * new events to this device.
 */
object PushKeyRegistry {
    /** False when there is no chat session or the server refuses the key. */
    suspend fun registerPushKey(pushKey: String, credentials: PushKeyCredentials): Boolean {
        val session = SessionProvider.currentSession() ?: return false
        val pusher = Pusher(
            pushKey,
            credentials.appId,
            credentials.deviceName ?: credentials.deviceDescription,
            credentials.locale,
        )
        return runCatching { session.pushersService().addPusher(pusher) }.isSuccess
    }

    suspend fun deletePushKey(pushKey: String): Boolean {
        val pushers = SessionProvider.currentSession()?.pushersService() ?: return false
        return runCatching {
            pushers.getPushers().filter { it.pushKey == pushKey }.forEach { pushers.removePusher(it.pushKey, it.appId) }
        }.isSuccess
    }
}
