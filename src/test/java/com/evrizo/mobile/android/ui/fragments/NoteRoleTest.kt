/*
 * Sets the user's note and role from the context menu of their header in the presence drawer, and
 * checks both in the server's presence record. The top-level helpers are shared with the offline
 * note test. openPresenceMenu signs in and waits for the presence to load, and headerMenu opens a
 * header item's dialog and returns its window root. tapDone presses the Compose Done button found
 * through semantics, and myPresence reads the server's presence text that the tests search.
 */
package com.evrizo.mobile.android.ui.fragments

import android.view.ContextMenu
import android.view.View
import android.view.Window
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.PersonalPresenceManager
import com.evrizo.mobile.android.chat.ChatPeer
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.MainFragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

internal fun myPresence() = AppStart.serverGet("alice", "api/contacts/info/example.test/alice@example.test/presence")

/** Signs in, opens the presence menu and loads my presence. */
internal fun openPresenceMenu(): MainFragmentActivity {
    // validatedNetwork runs before sign-in, and a test can still replace the network's
    // capabilities afterwards, as the offline test does.
    AppStart.validatedNetwork()
    val main = AppStart.signIn("alice", "alice-pass")
    main.findViewById<View>(R.id.main_presence_handle).performClick()
    (main.supportFragmentManager.findFragmentById(R.id.main_right_drawer) as PresenceFragment).onRefresh()
    // The drawer's PresenceFragment is refreshed directly, and the wait holds until the presence
    // manager's activity id equals available.
    AppStart.waitUntil("my presence is loaded") { "available" == PersonalPresenceManager.getInstance().activityId }
    return main
}

/** Long-presses my header, picks the item and returns the dialog it opens. */
internal fun headerMenu(main: MainFragmentActivity, itemId: Int, tag: String): View {
    // A ContextMenuBuilder is built by reflection because it is an internal platform class, and
    // the header view fills it as a long press would.
    val menu = Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
        .getConstructor(android.content.Context::class.java).newInstance(main) as ContextMenu
    main.findViewById<View>(R.id.user_profile_layout).createContextMenu(menu)
    // The chosen item is handed to the activity as a context-menu selection, and findItem gives
    // null if the header did not add itemId.
    main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.findItem(itemId))
    // Idling the main looper runs the work the selection queued, so the dialog fragment is added
    // before the lookup by tag.
    shadowOf(android.os.Looper.getMainLooper()).idle()
    ChatPeer.frames()
    // The dialog window's decor view is returned because the dialog's Compose semantics are
    // searched from it.
    return (main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
}

/** Taps the dialog's Done button. */
internal fun tapDone(main: MainFragmentActivity, dialog: View) {
    // ContentDescription is a list, so the node needs an entry equal to the done string; the walk
    // up then starts at that node and stops at the first one with an OnClick action.
    ChatPeer.nodes(dialog).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(main.getString(R.string.done)) == true }
        .let { n -> generateSequence(n) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null } }
        .config[SemanticsActions.OnClick].action!!.invoke()
    ChatPeer.frames()
}

/** My note and my role, set from the context menu of my header in the presence menu. */
@RunWith(RobolectricTestRunner::class)
class NoteRoleTest {

    @Test
    fun noteAndRoleFromMyHeaderAreSetOnTheServer() {
        val main = openPresenceMenu()
        val note = headerMenu(main, R.id.profile_item_note, "editProfileItemDialogFragment")
        val field = ChatPeer.nodes(note).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Back at 3"))
        ChatPeer.frames()
        tapDone(main, note)
        // The note is looked for in quotes so that only a whole string value matches.
        AppStart.waitUntil("the server holds my note") { myPresence().contains("\"Back at 3\"") }

        val roles = headerMenu(main, R.id.profile_item_role, "roleViewDialogFragment")
        // The condition calls ChatPeer.frames before reading the texts on each attempt, since the
        // roles can be listed after the dialog opens.
        AppStart.waitUntil("the roles are listed") { ChatPeer.frames(); ChatPeer.texts(roles).contains("Working from home") }
        ChatPeer.click(roles, "Working from home")
        // Choosing Working from home must set the role value home on the server.
        AppStart.waitUntil("the server holds my role") { myPresence().contains("\"role\":\"home\"") }
    }
}
