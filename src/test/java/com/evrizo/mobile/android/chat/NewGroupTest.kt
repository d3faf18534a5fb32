package com.evrizo.mobile.android.chat

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment
import org.gallarel.android.sdk.api.session.room.model.Membership
import org.gallarel.android.sdk.api.session.room.roomSummaryQueryParams
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J35: from the chat list, the user creates a named group, adds bob from the directory, and bob is a member of it. */
@RunWith(RobolectricTestRunner::class)
class NewGroupTest {

    @Test
    fun createAGroupWithBob() {
        val main = AppStart.signIn("alice", "alice-pass")
        AppStart.waitUntil("the chat session is synced") { MatrixConfigManager.isSessionInitiallySynced }
        val bob = ChatPeer.signIn("bob@example.test", "ticket-bob-51c8")
        ChatPeer.pauseFrames()
        main.selectTab(MainMenuFragment.MENU_MATRIX_CHATS)
        ChatPeer.frames()
        shadowOf(main).clickMenuItem(R.id.new_group_chat)
        AppStart.waitUntil("the new group screen shows") { ChatPeer.frames(); "Add participants" in ChatPeer.texts(null) }
        ChatPeer.type("Lunch club")
        ChatPeer.click(null, "Add participants")
        AppStart.waitUntil("the participant search is shown") { ChatPeer.frames(); main.supportFragmentManager.findFragmentByTag("addParticipantsFragment")?.view?.findViewById<Toolbar>(R.id.toolbar)?.menu?.findItem(R.id.search) != null }
        val search = main.supportFragmentManager.findFragmentByTag("addParticipantsFragment")!!.requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("bob", false)
        AppStart.waitUntil("the directory finds bob") { ChatPeer.frames(); "Bob Baker" in ChatPeer.texts(null) }
        ChatPeer.click(null, "Bob Baker")
        AppStart.waitUntil("bob is selected") { ChatPeer.frames(); "1 Participant" in ChatPeer.texts(null) }
        clickButtonAfter(ChatPeer.windows().last(), null) // the search's confirm button
        AppStart.waitUntil("the group lists bob") { ChatPeer.frames(); main.supportFragmentManager.findFragmentByTag("addParticipantsFragment") == null && "Bob Baker" in ChatPeer.texts(null) }
        clickButtonAfter(ChatPeer.windows().last(), "New group") // the create action beside the title
        AppStart.waitUntil("bob is in the new group") {
            bob.roomService().getRoomSummaries(roomSummaryQueryParams()).any { it.displayName == "Lunch club" && it.membership == Membership.JOIN }
        }
    }

    /** Clicks the first button after the node holding the text (after the start of the window when null). */
    private fun clickButtonAfter(window: View, text: String?) {
        val all = ChatPeer.nodes(window)
        val from = if (text == null) 0 else all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        all.drop(from).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.config[SemanticsActions.OnClick].action!!.invoke()
        ChatPeer.frames()
    }
}
