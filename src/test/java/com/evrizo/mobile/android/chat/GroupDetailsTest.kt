/*
 * Alice opens the details of bob's group and renames it through the name dialog; the new name must
 * show on bob's side. She then scrolls the details list to its end, taps Leave and confirms, and
 * her own membership in that room must become left.
 */
package com.evrizo.mobile.android.chat

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.evrizo.mobile.android.AppStart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From a group conversation, the details rename the group and leave it. */
@RunWith(RobolectricTestRunner::class)
class GroupDetailsTest {

    @Test
    fun renameAndLeaveAGroupFromItsDetails() {
        val (_, bob, roomId) = ChatPeer.openDetailsOfBobsGroup()
        AppStart.waitUntil("the group's details show") { ChatPeer.frames(); "Change the name" in ChatPeer.texts(null) }

        ChatPeer.click(null, "Change the name")
        AppStart.waitUntil("the name dialog shows") { ChatPeer.frames(); "Edit group name" in ChatPeer.texts(null) }
        ChatPeer.type("Team lunch")
        ChatPeer.click(null, "OK")
        AppStart.waitUntil("the server holds the new name") { bob.roomService().getRoomSummary(roomId)?.name == "Team lunch" }

        // The last node that can scroll to an index is the details list. Scrolling to rowCount - 1
        // brings its last row into composition, so Leave can be found.
        val details = ChatPeer.nodes(null).last { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        details.config[SemanticsActions.ScrollToIndex].action!!.invoke(details.config[SemanticsProperties.CollectionInfo].rowCount - 1)
        ChatPeer.frames()
        ChatPeer.click(null, "Leave")
        AppStart.waitUntil("the leave is confirmed") { ChatPeer.frames(); "Leave the group" in ChatPeer.texts(null) }
        // The same text is clicked again. click picks the last match, which lies in the newest
        // window, the confirm dialog.
        ChatPeer.click(null, "Leave")
        AppStart.waitUntil("alice has left the group") {
            MatrixConfigManager.getSession()!!.roomService().getRoomSummary(roomId)?.membership?.isLeft == true
        }
    }
}
