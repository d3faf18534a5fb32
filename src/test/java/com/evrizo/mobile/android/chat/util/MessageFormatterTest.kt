package com.evrizo.mobile.android.chat.util

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A message's links are tagged "LINK" over their text, which is what a tap on them opens. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MessageFormatterTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun linkInMessageIsTaggedWithItsUrl() {
        var text: AnnotatedString? = null
        compose.setContent { text = messageFormatter("see https://example.com/a soon") }
        compose.waitForIdle()
        val formatted = text!!
        assertEquals("see https://example.com/a soon", formatted.text)
        val links = formatted.getStringAnnotations("LINK", 0, formatted.length)
        assertEquals(1, links.size)
        assertEquals("https://example.com/a", links[0].item)
        assertEquals(4, links[0].start)
        assertEquals(25, links[0].end)
    }
}
