package com.evrizo.mobile.android.chat

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment
import kotlinx.coroutines.runBlocking
import org.gallarel.android.sdk.api.session.room.model.create.CreateRoomParams
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J37: from a group conversation, the details rename the group and leave it. */
@RunWith(RobolectricTestRunner::class)
class GroupDetailsTest {

    @Test
    fun renameAndLeaveAGroupFromItsDetails() {
        val main = AppStart.signIn("alice", "alice-pass")
        AppStart.waitUntil("the chat session is synced") { MatrixConfigManager.isSessionInitiallySynced }
        val bob = ChatPeer.signIn("bob@example.test", "ticket-bob-51c8")
        val roomId = runBlocking {
            bob.roomService().createRoom(CreateRoomParams().apply {
                invitedUserIds += MobileConfig.getInstance().getString(MobileConfig.Keys.MatrixUserId, "")
                name = "Lunch club"
            }).also { bob.roomService().getRoom(it)!!.sendService().sendTextMessage("Hi all") }
        }
        ChatPeer.pauseFrames()
        main.selectTab(MainMenuFragment.MENU_MATRIX_CHATS)
        AppStart.waitUntil("the group is listed") { ChatPeer.frames(); "Lunch club" in ChatPeer.texts(null) }
        ChatPeer.click(null, "Lunch club")
        AppStart.waitUntil("the details can be opened") { ChatPeer.frames(); ChatPeer.nodes(null).any { "Details icon" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        ChatPeer.click(null, "Details icon")
        AppStart.waitUntil("the group's details show") { ChatPeer.frames(); "Change the name" in ChatPeer.texts(null) }

        ChatPeer.click(null, "Change the name")
        AppStart.waitUntil("the name dialog shows") { ChatPeer.frames(); "Edit group name" in ChatPeer.texts(null) }
        ChatPeer.type("Team lunch")
        ChatPeer.click(null, "OK")
        AppStart.waitUntil("the server holds the new name") { bob.roomService().getRoomSummary(roomId)?.name == "Team lunch" }

        val details = ChatPeer.nodes(null).last { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        details.config[SemanticsActions.ScrollToIndex].action!!.invoke(details.config[SemanticsProperties.CollectionInfo].rowCount - 1)
        ChatPeer.frames()
        ChatPeer.click(null, "Leave")
        AppStart.waitUntil("the leave is confirmed") { ChatPeer.frames(); "Leave the group" in ChatPeer.texts(null) }
        ChatPeer.click(null, "Leave")
        AppStart.waitUntil("alice has left the group") {
            MatrixConfigManager.getSession()!!.roomService().getRoomSummary(roomId)?.membership?.isLeft == true
        }
    }
}
