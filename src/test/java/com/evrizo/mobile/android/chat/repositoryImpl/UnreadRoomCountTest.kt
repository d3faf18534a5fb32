package com.evrizo.mobile.android.chat.repositoryImpl

import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.chat.ChatPeer
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.contacts.core.repository.ContactRepository
import kotlinx.coroutines.runBlocking
import org.gallarel.android.sdk.api.session.room.model.create.CreateRoomParams
import org.gallarel.android.sdk.api.session.room.read.ReadService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The unread count the chat gives the main menu: rooms with new messages, not messages; read and left rooms don't count. */
@RunWith(RobolectricTestRunner::class)
class UnreadRoomCountTest {

    @Test
    fun countsRoomsWithNewMessages() {
        AppStart.signIn("alice", "alice-pass")
        AppStart.waitUntil("the chat session is synced") { MatrixConfigManager.isSessionInitiallySynced }
        val alice = MobileConfig.getInstance().getString(MobileConfig.Keys.MatrixUserId, "")
        val bob = ChatPeer.signIn("bob@example.test", "ticket-bob-51c8")
        val (direct, group) = runBlocking {
            val direct = bob.roomService().createRoom(CreateRoomParams().apply { invitedUserIds += alice; setDirectMessage() })
            bob.roomService().getRoom(direct)!!.sendService().apply { sendTextMessage("Lunch at noon?"); sendTextMessage("Or at one?") }
            val group = bob.roomService().createRoom(CreateRoomParams().apply { invitedUserIds += alice; name = "Lunch club" })
            bob.roomService().getRoom(group)!!.sendService().sendTextMessage("Hi all")
            direct to group
        }
        val contacts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactRepository::class.java)) { _, _, _ -> null } as ContactRepository
        val chats = ChatServiceRepositoryImpl(contacts)
        AppStart.waitUntil("two rooms with three new messages count 2") { chats.getRoomCount() == 2 }

        val session = MatrixConfigManager.getSession()!!
        runBlocking { session.roomService().getRoom(group)!!.readService().markAsRead(ReadService.MarkAsReadParams.BOTH) }
        AppStart.waitUntil("the read group no longer counts") { chats.getRoomCount() == 1 }
        runBlocking { session.roomService().leaveRoom(direct, "leaving") }
        AppStart.waitUntil("the left room no longer counts") { chats.getRoomCount() == 0 }
    }
}
