package com.evrizo.mobile.android.chat

import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.cloudberry.R
import org.gallarel.android.sdk.api.session.room.model.Membership
import org.gallarel.android.sdk.api.session.room.roomSummaryQueryParams
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the chat list, the user creates a named group, adds bob from the directory, bob is a member of it, and the group's conversation opens. */
@RunWith(RobolectricTestRunner::class)
class NewGroupTest {

    @Test
    fun createAGroupWithBob() {
        val (main, bob) = ChatPeer.signInAndClickChatListMenuItem(R.id.new_group_chat)
        AppStart.waitUntil("the new group screen shows") { ChatPeer.frames(); "Add participants" in ChatPeer.texts(null) }
        ChatPeer.type("Lunch club")
        ChatPeer.click(null, "Add participants")
        ChatPeer.pickParticipant(main, "bob", "Bob Baker")
        AppStart.waitUntil("the group lists bob") { ChatPeer.frames(); main.supportFragmentManager.findFragmentByTag("addParticipantsFragment") == null && "Bob Baker" in ChatPeer.texts(null) }
        ChatPeer.clickButtonAfter(ChatPeer.windows().last(), "New group") // the create action beside the title
        AppStart.waitUntil("bob is in the new group") {
            bob.roomService().getRoomSummaries(roomSummaryQueryParams()).any { it.displayName == "Lunch club" && it.membership == Membership.JOIN }
        }
        AppStart.waitUntil("the new group's conversation opens") { ChatPeer.frames(); "Type a message" in ChatPeer.texts(null) }
    }
}
