/*
 * Checks that a note typed in the presence menu is refused when the active network reports
 * internet but no validation. It uses the note and role test's shared helpers to sign in, open the
 * header's note dialog and press Done.
 */
package com.evrizo.mobile.android.ui.fragments

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.evrizo.mobile.android.chat.ChatPeer
import com.evrizo.mobile.android.cloudberry.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** My note from the presence menu goes out only over a validated network. */
@RunWith(RobolectricTestRunner::class)
class NoteOfflineTest {

    /** A note is sent only over a validated network; without one the app says so and the server keeps my note. */
    @Test
    fun withoutAValidatedNetworkMyNoteIsNotSent() {
        val main = openPresenceMenu()
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // These capabilities carry only NET_CAPABILITY_INTERNET, without validation, and they
        // replace the active network's capabilities after openPresenceMenu has run.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val note = headerMenu(main, R.id.profile_item_note, "editProfileItemDialogFragment")
        // The text is entered through the first semantics node that offers SetText, as typing into
        // the field would do.
        ChatPeer.nodes(note).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Back at 3"))
        ChatPeer.frames()
        tapDone(main, note)
        // The toast is checked right after tapDone, without a wait.
        assertEquals(main.getString(R.string.notification_no_network), ShadowToast.getTextOfLatestToast())
        // Reading the server's presence shows that the note did not reach it.
        assertFalse(myPresence().contains("Back at 3"))
    }

}
