// Stand-in for the outside chat SDK: LiveData that recomputes its value whenever a room changes on the
// in-memory chat server, while it has observers.
package org.gallarel.android.sdk.internal.memory

import androidx.lifecycle.LiveData

/** [roomId] null follows every room. */
internal class ServerLiveData<T>(private val roomId: String?, private val compute: () -> T) : LiveData<T>() {
    private val listener: (String) -> Unit = { changedRoomId -> if (roomId == null || changedRoomId == roomId) refresh(false) }

    /** Observers come on the main thread, so the first value is set at once; changes are posted. */
    override fun onActive() {
        ChatServer.addListener(listener)
        refresh(now = true)
    }

    override fun onInactive() {
        ChatServer.removeListener(listener)
    }

    private fun refresh(now: Boolean) {
        val latest = try {
            compute()
        } catch (failure: RuntimeException) {
            return
        }
        if (now) value = latest else postValue(latest)
    }
}
