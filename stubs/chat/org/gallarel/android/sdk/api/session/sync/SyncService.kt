// Stand-in for the outside chat SDK: sync. Sessions read the shared in-memory server directly, so the
// initial sync only walks the user's rooms and reports its progress; later changes reach the app through
// the LiveData and timeline listeners.
package org.gallarel.android.sdk.api.session.sync

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.internal.memory.ChatServer

class SyncService internal constructor(private val session: Session) {
    private val state = MutableStateFlow<SyncRequestState>(SyncRequestState.Idle)
    private var initialSync: Job? = null

    @Volatile
    private var running = false

    @Volatile
    private var synced = false

    fun startSync(fromForeground: Boolean) {
        running = true
        requireBackgroundSync()
    }

    fun isSyncThreadAlive(): Boolean = running

    /** Runs the initial sync unless it has run or is running. */
    fun requireBackgroundSync() {
        if (synced || initialSync?.isActive == true) return
        initialSync = session.scope.launch {
            state.value = SyncRequestState.InitialSyncProgressing(0)
            yield()
            val roomIds = ChatServer.roomIds(session)
            roomIds.forEachIndexed { index, roomId ->
                ChatServer.summary(session, roomId)
                state.value = SyncRequestState.InitialSyncProgressing((index + 1) * 99 / roomIds.size)
                yield()
            }
            synced = true
            state.value = SyncRequestState.InitialSyncProgressing(100)
        }
    }

    fun getSyncRequestStateFlow(): Flow<SyncRequestState> = state

    fun hasAlreadySynced(): Boolean = synced

    internal fun stop() {
        running = false
        initialSync?.cancel()
    }
}
