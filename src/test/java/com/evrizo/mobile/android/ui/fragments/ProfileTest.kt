/*
 * Drives my profile screen through its Compose semantics nodes, which ChatPeer lists, clicks and
 * reads as texts. openProfile opens the main screen's presence drawer, taps my header row and
 * returns the profile fragment; ProfilePhotoTest uses it too. The test first checks that a field
 * the server locks has no click action on any node up to its list. It then edits an open field
 * through its dialog and checks the new value on the server, in the closed editor and in the
 * profile. Each asynchronous step is polled with AppStart.waitUntil, so the conditions must turn
 * true within its limit.
 */
package com.evrizo.mobile.android.ui.fragments

import androidx.fragment.app.DialogFragment
import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.chat.ChatPeer
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.MainFragmentActivity
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My profile, opened from the presence drawer of the main screen. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * The server path that lists alice's directory fields; the test watches it for the edited
     * value as a "currentValue" entry.
     */
    private val FIELDS = "api/contacts/info/example.test/alice@example.test/fields"

    /** Scrolls the profile's list to its last row, where the directory fields are. */
    private fun scrollToEnd(view: android.view.View) {
        // The first node with a ScrollToIndex action is taken as the profile's list. While it is
        // still missing the helper returns quietly, so it can sit inside a polled condition.
        val list = ChatPeer.nodes(view).firstOrNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null } ?: return
        // Scrolls to index rowCount - 1, e.g. index 11 of 12 rows. CollectionInfo is read from the
        // same node, and a plain config lookup throws when the key is absent.
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(list.config[SemanticsProperties.CollectionInfo].rowCount - 1)
        // Lets frames run so the rows now in view get composed and show in the semantics tree.
        ChatPeer.frames()
    }

    /**
     * Uses the last node in tree order whose content description contains the text; throws
     * NoSuchElementException when none does.
     */
    private fun node(view: android.view.View, description: String) =
        ChatPeer.nodes(view).last { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(description) }

    @Test
    fun profileShowsMyDirectoryFieldsAndAnEditOfAnOpenOneReachesTheServer() {
        val main = AppStart.signIn("alice", "alice-pass")
        val profile = openProfile(main)
        // Scrolls again on each try because the directory fields load later and sit in the last
        // row. All four labels and values must be present at once.
        AppStart.waitUntil("my directory fields show") { scrollToEnd(profile.requireView()); ChatPeer.texts(profile.requireView()).containsAll(listOf("Department", "Sales", "Cost center", "CC-17")) }
        // a field the server locks offers no editor
        val locked = ChatPeer.nodes(profile.requireView()).last { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "CC-17" } }
        // Walks up from the locked value's node until it reaches the list node, the first ancestor
        // with CollectionInfo.
        var n: SemanticsNode? = locked
        // Neither the value nor any row around it below the list may carry a click action, so a
        // tap opens no editor.
        while (n != null && n.config.getOrNull(SemanticsProperties.CollectionInfo) == null) { assertNull(n.config.getOrNull(SemanticsActions.OnClick)); n = n.parent }
        // Moves the clock two seconds ahead before the tap, for the same guard openProfile waits
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        ChatPeer.click(profile.requireView(), "Sales")
        val fm = profile.parentFragmentManager
        // The editor is the fragment tagged "editProfileItemDialogFragment"; its view exists only
        // once it is shown.
        AppStart.waitUntil("the field editor opens") { ChatPeer.frames(); fm.findFragmentByTag("editProfileItemDialogFragment")?.view != null }
        val editor = fm.findFragmentByTag("editProfileItemDialogFragment")!!.requireView()
        // The editor's text field is the first node that accepts SetText; setting it replaces the
        // whole text with "Marketing".
        val field = ChatPeer.nodes(editor).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Marketing"))
        ChatPeer.frames()
        var done: SemanticsNode? = node(editor, main.getString(R.string.done))
        // The node that shows the Done label may not be the clickable one, so the loop climbs to
        // the first ancestor with OnClick. It fails through !! if none has one.
        while (done!!.config.getOrNull(SemanticsActions.OnClick) == null) done = done.parent
        done.config[SemanticsActions.OnClick].action!!.invoke()
        // The edit must reach the server before the dialog is expected to close.
        AppStart.waitUntil("the server holds the new value") { AppStart.serverGet("alice", FIELDS).contains("\"currentValue\":\"Marketing\"") }
        AppStart.waitUntil("the editor closes") { ChatPeer.frames(); fm.findFragmentByTag("editProfileItemDialogFragment") == null }
        // Scrolls on each try, because the profile reloads the fields and the edited row is the
        // last one.
        AppStart.waitUntil("the profile shows it") { scrollToEnd(profile.requireView()); ChatPeer.texts(profile.requireView()).contains("Marketing") }
    }

    companion object {
        fun openProfile(main: MainFragmentActivity): ProfileViewFragment {
            // The handle opens the right drawer, where a PresenceFragment is expected; the cast
            // fails if another fragment sits there.
            main.findViewById<android.view.View>(R.id.main_presence_handle)!!.performClick()
            val presence = main.supportFragmentManager.findFragmentById(R.id.main_right_drawer) as PresenceFragment
            // a user's tap comes more than the one-second double-tap guard after the device started
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // The header is searched again on each try, because the presence list may not have
            // built it yet.
            AppStart.waitUntil("my header shows") { header(presence.requireView()) != null }
            header(presence.requireView())!!.performClick()
            // The profile opens as a child fragment of the presence fragment, tagged
            // "profileFragment", and is returned once its view exists.
            AppStart.waitUntil("the profile opens") { presence.childFragmentManager.findFragmentByTag("profileFragment")?.view != null }
            return presence.childFragmentManager.findFragmentByTag("profileFragment") as ProfileViewFragment
        }

        /** My header row in the presence list (the layout's own copy of the id is a placeholder). */
        private fun header(view: android.view.View): android.view.View? {
            // A view counts only when it has both the id and a click listener, so a copy of the id
            // without a listener is passed over.
            if (view.id == R.id.user_profile_layout && view.hasOnClickListeners()) return view
            // Depth-first search that returns the first match in child order, or null after the
            // whole subtree.
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) header(view.getChildAt(i))?.let { return it }
            return null
        }
    }
}
