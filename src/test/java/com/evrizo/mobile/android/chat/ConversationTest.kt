package com.evrizo.mobile.android.chat

import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment
import kotlinx.coroutines.runBlocking
import org.gallarel.android.sdk.api.session.room.model.create.CreateRoomParams
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J36: in a conversation opened from the chat list, the user reads and sends; what the other user sends arrives. */
@RunWith(RobolectricTestRunner::class)
class ConversationTest {

    @Test
    fun readSendAndReceiveInAConversation() {
        val main = AppStart.signIn("alice", "alice-pass")
        AppStart.waitUntil("the chat session is synced") { MatrixConfigManager.isSessionInitiallySynced }
        val bob = ChatPeer.signIn("bob@example.test", "ticket-bob-51c8")
        val room = runBlocking {
            val roomId = bob.roomService().createRoom(CreateRoomParams().apply {
                invitedUserIds += MobileConfig.getInstance().getString(MobileConfig.Keys.MatrixUserId, "")
                setDirectMessage()
            })
            bob.roomService().getRoom(roomId)!!.also { it.sendService().sendTextMessage("Lunch at noon?") }
        }
        main.selectTab(MainMenuFragment.MENU_MATRIX_CHATS)
        val root = main.window.decorView
        AppStart.waitUntil("the room is listed") { ChatPeer.frames(); "Lunch at noon?" in ChatPeer.texts(root) }
        ChatPeer.click(root, "Bob Baker")
        AppStart.waitUntil("the conversation shows the message") { ChatPeer.frames(); "Type a message" in ChatPeer.texts(root) }

        ChatPeer.typeAndSend(root, "  Yes, see you  ")
        AppStart.waitUntil("bob receives the trimmed reply") {
            room.roomSummary()!!.latestPreviewableEvent?.root?.content?.get("body") == "Yes, see you"
        }
        room.sendService().sendTextMessage("Great")
        AppStart.waitUntil("bob's answer arrives in the conversation") { ChatPeer.frames(); ChatPeer.texts(root).any { it.startsWith("Great") } }
    }
}
