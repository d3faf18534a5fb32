// Stand-in for the outside chat SDK: a live window on a room's events. Snapshots hold the newest event
// first. Listeners are called on the main thread, when the timeline starts, pages back, or the room changes
// on the in-memory server.
package org.gallarel.android.sdk.api.session.room.timeline

import android.os.Handler
import android.os.Looper
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.internal.memory.ChatServer
import java.util.concurrent.CopyOnWriteArrayList

class Timeline internal constructor(
    private val session: Session,
    private val roomId: String,
    private val initialEventId: String?,
    private val settings: TimelineSettings,
) {
    interface Listener {
        fun onTimelineUpdated(snapshot: List<TimelineEvent>) = Unit

        fun onTimelineFailure(throwable: Throwable) = Unit

        fun onNewTimelineEvents(eventIds: List<String>) = Unit

        fun onStateUpdated(direction: Direction, state: PaginationState) = Unit
    }

    enum class Direction {
        BACKWARDS,
    }

    data class PaginationState(val hasMoreToLoad: Boolean, val loading: Boolean)

    private val listeners = CopyOnWriteArrayList<Listener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val serverListener: (String) -> Unit = { changedRoomId -> if (changedRoomId == roomId) refresh() }

    /** All events the user may see, oldest first. */
    private var events: List<TimelineEvent> = emptyList()

    /** The oldest event shown; null shows from the first. */
    private var firstShownId: String? = null

    /** The newest event shown; null follows the live end. */
    private var lastShownId: String? = null

    fun addListener(listener: Listener): Boolean = listeners.add(listener)

    fun removeAllListeners() = listeners.clear()

    fun start() {
        ChatServer.addListener(serverListener)
        synchronized(this) { events = ChatServer.timeline(session, roomId, settings) }
        restartWithEventId(initialEventId)
    }

    fun dispose() {
        ChatServer.removeListener(serverListener)
        listeners.clear()
    }

    /** Shows the newest events, or, when [eventId] is known, the events around it. */
    fun restartWithEventId(eventId: String?) {
        val snapshot = synchronized(this) {
            val anchor = eventId?.let { id -> events.indexOfFirst { it.eventId == id } } ?: -1
            val end = if (anchor < 0) events.size else minOf(events.size, anchor + settings.initialSize / 2 + 1)
            firstShownId = events.getOrNull(maxOf(0, end - settings.initialSize))?.eventId
            lastShownId = if (end < events.size) events[end - 1].eventId else null
            getSnapshot()
        }
        post { listener -> listener.onTimelineUpdated(snapshot) }
    }

    @Synchronized
    fun getSnapshot(): List<TimelineEvent> = events.subList(firstShownIndex(), endIndex()).asReversed().toList()

    @Synchronized
    fun hasMoreToLoad(direction: Direction): Boolean = firstShownIndex() > 0

    /** Shows up to [count] older events and returns the new snapshot. */
    suspend fun awaitPaginate(direction: Direction, count: Int): List<TimelineEvent> {
        val snapshot = synchronized(this) {
            firstShownId = events.getOrNull(maxOf(0, firstShownIndex() - count))?.eventId
            getSnapshot()
        }
        post { listener ->
            listener.onStateUpdated(direction, PaginationState(hasMoreToLoad(direction), false))
            listener.onTimelineUpdated(snapshot)
        }
        return snapshot
    }

    private fun firstShownIndex() = events.indexOfFirst { it.eventId == firstShownId }.coerceAtLeast(0)

    private fun endIndex() =
        lastShownId?.let { id -> events.indexOfFirst { it.eventId == id } + 1 }?.takeIf { it > 0 } ?: events.size

    private fun refresh() {
        val latest = try {
            ChatServer.timeline(session, roomId, settings)
        } catch (failure: RuntimeException) {
            post { it.onTimelineFailure(failure) }
            return
        }
        val (added, snapshot) = synchronized(this) {
            if (latest == events) return
            val known = events.mapTo(HashSet()) { it.eventId }
            events = latest
            latest.map { it.eventId }.filter { it !in known } to getSnapshot()
        }
        post { listener ->
            if (added.isNotEmpty()) listener.onNewTimelineEvents(added)
            listener.onTimelineUpdated(snapshot)
        }
    }

    private fun post(call: (Listener) -> Unit) {
        mainHandler.post { listeners.forEach(call) }
    }
}
