package com.evrizo.mobile.android.chat

import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment
import kotlinx.coroutines.runBlocking
import org.gallarel.android.sdk.api.session.room.model.create.CreateRoomParams
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J34: the chat list shows a room another user opened with its last message and unread count. */
@RunWith(RobolectricTestRunner::class)
class ChatListTest {

    @Test
    fun chatListShowsTheRoomWithItsLastMessageAndUnreadCount() {
        val main = AppStart.signIn("alice", "alice-pass")
        AppStart.waitUntil("the chat session is synced") { MatrixConfigManager.isSessionInitiallySynced }
        val bob = ChatPeer.signIn("bob@example.test", "ticket-bob-51c8")
        runBlocking {
            val roomId = bob.roomService().createRoom(CreateRoomParams().apply {
                invitedUserIds += MobileConfig.getInstance().getString(MobileConfig.Keys.MatrixUserId, "")
                setDirectMessage()
            })
            bob.roomService().getRoom(roomId)!!.sendService().sendTextMessage("Lunch at noon?")
        }

        main.selectTab(MainMenuFragment.MENU_MATRIX_CHATS)
        val root = main.window.decorView
        AppStart.waitUntil("the room is listed") { ChatPeer.frames(); "Lunch at noon?" in ChatPeer.texts(root) }
        val texts = ChatPeer.texts(root)
        assertTrue(texts.toString(), "Bob Baker" in texts && "1" in texts)
    }
}
