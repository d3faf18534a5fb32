/*
 * In bob's group details, alice removes bob through his long-press menu and a confirmation. His
 * membership must become left on his side and his name must leave the list. She then adds him back
 * through the participant search, and he must join again and show in the list.
 */
package com.evrizo.mobile.android.chat

import com.evrizo.mobile.android.AppStart
import org.gallarel.android.sdk.api.session.room.model.Membership
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From a group's details the user removes a member (long press on the member, confirmed) and adds one from the directory. */
@RunWith(RobolectricTestRunner::class)
class GroupMembersTest {

    @Test
    fun removeAndAddAMember() {
        val (main, bob, roomId) = ChatPeer.openDetailsOfBobsGroup()
        val details = { ChatPeer.texts(ChatPeer.windows().last()) }
        AppStart.waitUntil("the group's details list bob") { ChatPeer.frames(); "Change the name" in details() && "Bob Baker" in details() }

        ChatPeer.longClick(null, "Bob Baker")
        AppStart.waitUntil("bob's menu shows") { ChatPeer.frames(); "Remove" in ChatPeer.texts(null) }
        ChatPeer.click(null, "Remove")
        // The menu entry and the confirm button both read Remove. Waiting for the dialog's title
        // first makes the second click land on the dialog.
        AppStart.waitUntil("the menu has closed and the removal is to be confirmed") { ChatPeer.frames(); "Remove participant" in details() }
        ChatPeer.click(null, "Remove")
        AppStart.waitUntil("bob is out of the group") { bob.roomService().getRoomSummary(roomId)?.membership?.isLeft == true }
        AppStart.waitUntil("the details no longer list him") { ChatPeer.frames(); "Change the name" in details() && "Bob Baker" !in details() }

        ChatPeer.click(null, "Add participants")
        // pickParticipant searches for "bob", picks his entry, waits until one participant is
        // selected and confirms.
        ChatPeer.pickParticipant(main, "bob", "Bob Baker")
        AppStart.waitUntil("bob is in the group again") { bob.roomService().getRoomSummary(roomId)?.membership == Membership.JOIN }
        AppStart.waitUntil("the details list him again") { ChatPeer.frames(); "Change the name" in details() && "Bob Baker" in details() }
    }
}
