/*
 * Checks that signing in to the app as alice also signs her in to chat. It waits for the chat
 * session's first sync, then checks three things: the stored home server is the authority (host
 * and port) of the server's base URL, the stored user id is the session's own id, and the session
 * counts as authenticated.
 */
package com.evrizo.mobile.android.chat

import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.MobileConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With chat configured by the server, signing in signs in to chat with the company token and syncs. */
@RunWith(RobolectricTestRunner::class)
class ChatSignInTest {

    @Test
    fun signingInSignsInToChatWithTheCompanyTokenAndSyncs() {
        AppStart.signIn("alice", "alice-pass")
        AppStart.waitUntil("the chat session is synced") { MatrixConfigManager.isSessionInitiallySynced }

        val config = MobileConfig.getInstance()
        assertEquals(android.net.Uri.parse(AppStart.server().baseUrl()).authority, config.getString(MobileConfig.Keys.MatrixHomeServer, ""))
        assertEquals(MatrixConfigManager.getSession()!!.myUserId, config.getString(MobileConfig.Keys.MatrixUserId, ""))
        assertTrue(MatrixConfigManager.hasAuthenticatedSession)
    }
}
