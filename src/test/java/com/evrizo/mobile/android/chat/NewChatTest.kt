package com.evrizo.mobile.android.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.cloudberry.R
import org.gallarel.android.sdk.api.session.room.roomSummaryQueryParams
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** From the chat list's "+", the user searches for bob, picks him, and a direct room with bob opens. */
@RunWith(RobolectricTestRunner::class)
class NewChatTest {

    @Test
    fun startAChatWithBob() {
        val (main, bob) = ChatPeer.signInAndClickChatListMenuItem(R.id.new_room)
        AppStart.waitUntil("the contact picker shows") { ChatPeer.frames(); main.supportFragmentManager.findFragmentByTag("ChatListFragment")?.view != null }
        val picker = main.supportFragmentManager.findFragmentByTag("ChatListFragment")!!.requireView()
        val search = picker.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search_contact)
        (search.actionView as SearchView).setQuery("bob", false)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        val list = picker.findViewById<RecyclerView>(R.id.pick_contact_recyclerview)
        AppStart.waitUntil("the search finds bob") { ChatPeer.frames(); row(list, "Bob Baker") != null }
        row(list, "Bob Baker")!!.performClick()
        AppStart.waitUntil("bob is in a direct room with alice") {
            ChatPeer.frames()
            bob.roomService().getRoomSummaries(roomSummaryQueryParams()).any { it.isDirect }
        }
    }

    /** The list's row that shows the text. */
    private fun row(list: RecyclerView, text: String): View? {
        fun holds(v: View): Boolean = (v is TextView && v.text.toString() == text) || (v is ViewGroup && (0 until v.childCount).any { holds(v.getChildAt(it)) })
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull(::holds)
    }
}
