/*
 * Bob sends a message holding a URL in a direct room. Alice copies it through the action row that
 * a long press opens, and the clipboard must hold the full text. A tap on the link's characters
 * must then start a VIEW intent for exactly that URL.
 */
package com.evrizo.mobile.android.chat

import android.content.ClipboardManager
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.evrizo.mobile.android.AppStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * In a conversation the user copies a message (the last icon of its action row) and opens the link it holds.
 * Native graphics: the tap is mapped to a character through the text's real layout.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CopyAndLinkTest {

    @Test
    fun copyAMessageAndOpenItsLink() {
        val (main, bob) = ChatPeer.signInAliceAndBob()
        val text = "Menu at https://example.com/menu today"
        ChatPeer.createRoomWithAliceAndSend(bob, text) { setDirectMessage() }
        val root = ChatPeer.openConversationWithBob(main, "Bob Baker")
        AppStart.waitUntil("the conversation shows the message") { ChatPeer.frames(); ChatPeer.texts(root).any { it.startsWith("Menu at") } }

        ChatPeer.longClick(root, "Menu at")
        // The copy icon is the last node whose content description is a list of one empty string,
        // since every icon of the action row has that description.
        ChatPeer.click(ChatPeer.nodes(root).filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }.last())
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        assertEquals(text, clipboard.primaryClip?.getItemAt(0)?.text?.toString())

        // A tap where the message's text layout puts the link's characters.
        ChatPeer.frames()
        val message = ChatPeer.nodes(root).last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith("Menu at") } }
        // GetTextLayoutResult fills the list it is given; its first entry is the message's layout.
        val layout = ArrayList<TextLayoutResult>().also { message.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }.first()
        // The character box is in the text's own coordinates, so the node's window position is
        // added to give a point the root view can take. The first character of "example" lies
        // inside the URL.
        val at = message.positionInWindow + layout.getBoundingBox(text.indexOf("example")).center
        // Down and up share one timestamp and one point, so they make a tap and not a long press.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.x, at.y, 0))
        }
        ChatPeer.frames()
        val opened = AppStart.nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals("https://example.com/menu", opened?.dataString)
    }
}
