/*
 * Tests chat notifications by sending a message from a second chat session into a direct room with
 * the signed-in user, then handing the app a push built from that message. The first test replies
 * through the notification's first action and checks that the peer receives the reply. It then
 * pushes again and uses the second action to read the room, checking that the unread count drops
 * to 0 and the notification goes away. The second test checks that the messaging style names the
 * user with the app's "me" string and credits the last message to someone else.
 */
package com.evrizo.mobile.android.chat

import android.Manifest
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.firebase.FirebaseMessageReceiver
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.room.model.create.CreateRoomParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A chat push shows the room's notification; its reply action sends, its mark-as-read action reads the room. */
@RunWith(RobolectricTestRunner::class)
class ChatNotificationTest {

    @Test
    fun pushShowsTheNotificationAndItsReplyAndMarkAsReadWork() {
        val app = RuntimeEnvironment.getApplication()
        val (bob, roomId) = bobsDirectRoomWithAlice()
        val alice = MatrixConfigManager.getSession()!!
        val room = bob.roomService().getRoom(roomId)!!
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        push(bob, roomId, "Lunch at noon?")
        // The notification is looked up by the room id as its tag together with the id 123879.
        AppStart.waitUntil("the room's notification shows") { notifications.getNotification(roomId, 123879) != null }
        val reply = notifications.getNotification(roomId, 123879).actions[0]
        val answer = Intent().also {
            // addResultsToIntent puts the bundle's entries for the action's remote-input keys into
            // the intent, so key_text_reply has to be that input's key. The intent is then filled
            // into the action's pending intent when it is sent.
            RemoteInput.addResultsToIntent(reply.remoteInputs, it, Bundle().apply { putCharSequence("key_text_reply", "On my way") })
        }
        reply.actionIntent.send(app, 0, answer)
        AppStart.waitUntil("bob receives the reply") { room.roomSummary()!!.latestPreviewableEvent?.root?.content?.get("body") == "On my way" }

        push(bob, roomId, "Where are you?")
        // Waiting for two actions, not just for any notification, makes sure the notification read
        // after the second push is the one that has mark-as-read at actions[1].
        AppStart.waitUntil("the notification offers mark-as-read") { notifications.getNotification(roomId, 123879)?.actions?.size == 2 }
        AppStart.waitUntil("unread") { alice.roomService().getRoomSummary(roomId)!!.notificationCount == 1 }
        notifications.getNotification(roomId, 123879).actions[1].actionIntent.send()
        AppStart.waitUntil("the room is read") { alice.roomService().getRoomSummary(roomId)!!.notificationCount == 0 }
        AppStart.waitUntil("the notification is gone") { notifications.getNotification(roomId, 123879) == null }
    }

    @Test
    fun bobsPushShowsAsHisMessageNotAsTheUsersOwn() {
        val app = RuntimeEnvironment.getApplication()
        val (bob, roomId) = bobsDirectRoomWithAlice()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        push(bob, roomId, "Lunch at noon?")
        AppStart.waitUntil("the room's notification shows") { notifications.getNotification(roomId, 123879) != null }
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notifications.getNotification(roomId, 123879))!!
        val me = app.getString(R.string.im_message_me)
        assertEquals("the style's user is alice", me, style.user.name)
        assertNotEquals("bob's message is his", me, style.messages.last().person?.name)
    }

    /** Alice signed in with notifications allowed and her chat synced; bob signed in opens a direct room with her. */
    private fun bobsDirectRoomWithAlice(): Pair<Session, String> {
        // POST_NOTIFICATIONS is granted first so the app can post. The room is created only after
        // the user's chat session has synced once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AppStart.signIn("alice", "alice-pass")
        AppStart.waitUntil("the chat session is synced") { MatrixConfigManager.isSessionInitiallySynced }
        val bob = ChatPeer.signIn("bob@example.test", "ticket-bob-51c8")
        // createRoom is a suspending call, so runBlocking waits for the new room's id.
        val roomId = runBlocking {
            bob.roomService().createRoom(CreateRoomParams().apply {
                // The invitee is the user's chat id from the app's configuration, or empty if that
                // key is unset.
                invitedUserIds += MobileConfig.getInstance().getString(MobileConfig.Keys.MatrixUserId, "")
                setDirectMessage()
            })
        }
        return Pair(bob, roomId)
    }

    /** Bob sends; the push the chat server's push gateway sends for the new message reaches the app. */
    private fun push(sender: Session, roomId: String, body: String) {
        val room = sender.roomService().getRoom(roomId)!!
        room.sendService().sendTextMessage(body)
        val data = Bundle().apply {
            putString("type", "m.room.message")
            putString("room_id", roomId)
            // The event id is read from the sender's room summary right after sending, so the push
            // refers to the message just sent.
            putString("event_id", room.roomSummary()!!.latestPreviewableEvent!!.eventId)
            putString("sender", sender.myUserId)
            putString("sender_display_name", "bob")
            putString("content.msgtype", "m.text")
            putString("content.body", body)
            putString("unread", "1")
        }
        // A fresh receiver service is created, and its onMessageReceived is called directly with
        // the data bundle wrapped as a RemoteMessage.
        Robolectric.buildService(FirebaseMessageReceiver::class.java).create().get().onMessageReceived(RemoteMessage(data))
    }
}
