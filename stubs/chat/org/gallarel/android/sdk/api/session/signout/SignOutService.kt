// Stand-in for the outside chat SDK: ends a session.
package org.gallarel.android.sdk.api.session.signout

import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.internal.memory.ChatServer

class SignOutService internal constructor(
    private val session: Session,
    private val onSignedOut: (Session) -> Unit,
) {
    /**
     * With [signOutFromHomeserver] the server forgets the access token too; either way the session stops
     * and its stored credentials are removed.
     */
    suspend fun signOut(signOutFromHomeserver: Boolean) {
        if (signOutFromHomeserver) ChatServer.logout(session)
        session.close()
        onSignedOut(session)
    }
}
