package com.evrizo.mobile.android.chat

import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.MainFragmentActivity
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The menu's Chat row counts the room with bob's unread message when the menu opens, and no longer once it is read. */
@RunWith(RobolectricTestRunner::class)
class ChatBadgeTest {

    /** The user opens the menu; the drawer's slides are drawn frame by frame, which Robolectric doesn't, so they end at once. */
    private fun openMenu(main: MainFragmentActivity): TextView {
        val drawer = main.findViewById<DrawerLayout>(R.id.main_drawer_layout)
        drawer.closeDrawer(GravityCompat.START, false)
        drawer.openDrawer(GravityCompat.START, false)
        return main.findViewById<View>(R.id.main_menu_items).findViewWithTag<View>(MainMenuFragment.MENU_MATRIX_CHATS)
            .findViewById(R.id.main_menu_item_badge)
    }

    @Test
    fun unreadRoomIsCountedOnTheMenuUntilRead() {
        val (main, bob) = ChatPeer.signInAliceAndBob()
        val roomId = ChatPeer.createRoomWithAliceAndSend(bob, "Lunch at noon?") { setDirectMessage() }
        val alice = MatrixConfigManager.getSession()!!
        AppStart.waitUntil("alice has bob's message") { alice.roomService().getRoomSummary(roomId)?.hasNewMessages == true }
        ChatPeer.pauseFrames()

        val badge = openMenu(main)
        assertEquals("1", badge.text.toString())

        (badge.parent as View).performClick()
        val root = main.window.decorView
        AppStart.waitUntil("the room is listed") { ChatPeer.frames(); "Lunch at noon?" in ChatPeer.texts(root) }
        ChatPeer.click(root, "Bob Baker")
        AppStart.waitUntil("alice has read it") { ChatPeer.frames(); alice.roomService().getRoomSummary(roomId)?.hasNewMessages == false }
        assertEquals("0", openMenu(main).text.toString())
    }
}
