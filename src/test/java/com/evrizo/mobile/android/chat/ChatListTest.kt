/*
 * Signs in the user and a chat peer, and has the peer open a direct room and send one message. It
 * then switches to the chats tab and waits until the message text appears on screen. The screen's
 * texts must then include the peer's display name and an unread count of 1.
 */
package com.evrizo.mobile.android.chat

import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat list shows a room another user opened with its last message and unread count. */
@RunWith(RobolectricTestRunner::class)
class ChatListTest {

    @Test
    fun chatListShowsTheRoomWithItsLastMessageAndUnreadCount() {
        val (main, bob) = ChatPeer.signInAliceAndBob()
        ChatPeer.createRoomWithAliceAndSend(bob, "Lunch at noon?") { setDirectMessage() }

        main.selectTab(MainMenuFragment.MENU_MATRIX_CHATS)
        val root = main.window.decorView
        AppStart.waitUntil("the room is listed") { ChatPeer.frames(); "Lunch at noon?" in ChatPeer.texts(root) }
        val texts = ChatPeer.texts(root)
        assertTrue(texts.toString(), "Bob Baker" in texts && "1" in texts)
    }
}
