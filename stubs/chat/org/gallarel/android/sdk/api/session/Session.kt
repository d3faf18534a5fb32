// Stand-in for the outside chat SDK: one user's session on the in-memory chat server, with its services.
package org.gallarel.android.sdk.api.session

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.gallarel.android.sdk.api.MatrixConfiguration
import org.gallarel.android.sdk.api.auth.data.SessionParams
import org.gallarel.android.sdk.api.session.content.ContentUrlResolver
import org.gallarel.android.sdk.api.session.events.model.Event
import org.gallarel.android.sdk.api.session.events.model.EventType
import org.gallarel.android.sdk.api.session.pushers.PushersService
import org.gallarel.android.sdk.api.session.pushrules.PushRuleService
import org.gallarel.android.sdk.api.session.room.Room
import org.gallarel.android.sdk.api.session.room.RoomService
import org.gallarel.android.sdk.api.session.room.model.RoomSummary
import org.gallarel.android.sdk.api.session.room.send.UserDraft
import org.gallarel.android.sdk.api.session.signout.SignOutService
import org.gallarel.android.sdk.api.session.sync.SyncService
import org.gallarel.android.sdk.internal.memory.ChatServer
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds one user's credentials and builds each of its services once, handing them this session, so
 * they share its drafts, failed echoes, previewable types and coroutine scope. The session id
 * joins user id and device id with "|". open() registers the access token with ChatServer again;
 * close() stops sync and then cancels the scope.
 */
class Session internal constructor(
    internal val context: Context,
    configuration: MatrixConfiguration,
    val sessionParams: SessionParams,
    onSignedOut: (Session) -> Unit,
) {
    val sessionId: String = sessionParams.credentials.userId + "|" + sessionParams.credentials.deviceId
    val myUserId: String get() = sessionParams.credentials.userId
    internal val accessToken: String get() = sessionParams.credentials.accessToken

    internal val previewableEventTypes: Set<String> =
        setOf(EventType.MESSAGE) + configuration.customEventTypesProvider?.getCustomPreviewableEventTypes().orEmpty()
    internal val roomNameFallback = configuration.roomDisplayNameFallbackProvider
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Drafts stay on this device, per room id. */
    internal val drafts = ConcurrentHashMap<String, UserDraft>()

    /** Messages the server refused, per room id; they show in the timeline as failed until resent or deleted. */
    internal val failedEchoes = ConcurrentHashMap<String, List<Event>>()

    private val syncService = SyncService(this)
    private val pushRuleService = PushRuleService(this)
    private val pushersService = PushersService(this)
    private val signOutService = SignOutService(this, onSignedOut)
    private val contentUrlResolver = ContentUrlResolver(context)
    private val roomService = RoomService(this)

    /** Makes the server know this session's access token again, as after a restart of the app. */
    fun open() {
        ChatServer.resume(sessionParams.credentials)
    }

    fun syncService(): SyncService = syncService

    fun pushRuleService(): PushRuleService = pushRuleService

    fun pushersService(): PushersService = pushersService

    fun signOutService(): SignOutService = signOutService

    fun contentUrlResolver(): ContentUrlResolver = contentUrlResolver

    fun roomService(): RoomService = roomService

    fun close() {
        syncService.stop()
        scope.cancel()
    }
}

fun Session.getRoom(roomId: String): Room? = roomService().getRoom(roomId)

fun Session.getRoomSummary(roomIdOrAlias: String): RoomSummary? = roomService().getRoomSummary(roomIdOrAlias)
