/*
 * Callbacks for a session being changed and for being released.
 */
package com.evrizo.mobile.android.chat

import org.gallarel.android.sdk.api.session.Session

interface SessionListener {
    fun onSessionChanged(session: Session)
    fun onRelease()
}
