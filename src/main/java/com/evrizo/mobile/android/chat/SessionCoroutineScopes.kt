/*
 * Hands out one shared IO-dispatched coroutine scope per session id.
 */
package com.evrizo.mobile.android.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.gallarel.android.sdk.api.session.Session

private val scopesBySession = HashMap<String, CoroutineScope>(1)

// One scope per session id, created on first use.
val Session.coroutineScope: CoroutineScope
    get() {
        // Locking the map stops two threads from creating separate scopes for one session id.
        synchronized(scopesBySession) {
            return scopesBySession.getOrPut(sessionId) {
                CoroutineScope(Dispatchers.IO)
            }
        }
    }
