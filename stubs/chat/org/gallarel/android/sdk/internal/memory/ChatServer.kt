// Stand-in for the outside chat SDK: the chat server, in memory. One object per process keeps the accounts,
// access tokens, rooms with their events, read receipts, read markers, typing users, push rules and
// uploaded media, so every session of the process (one per user) talks to the same server and sees what
// the others send. Every change calls the listeners with the room's id.
package org.gallarel.android.sdk.internal.memory

import android.net.Uri
import android.os.Handler
import android.os.Looper
import org.gallarel.android.sdk.api.auth.data.Credentials
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.events.model.Content
import org.gallarel.android.sdk.api.session.events.model.Event
import org.gallarel.android.sdk.api.session.events.model.EventType
import org.gallarel.android.sdk.api.session.pushers.Pusher
import org.gallarel.android.sdk.api.session.pushrules.RuleSetKey
import org.gallarel.android.sdk.api.session.pushrules.rest.PushRule
import org.gallarel.android.sdk.api.session.pushrules.rest.RuleSet
import org.gallarel.android.sdk.api.session.room.model.EditAggregatedSummary
import org.gallarel.android.sdk.api.session.room.model.EventAnnotationsSummary
import org.gallarel.android.sdk.api.session.room.model.Membership
import org.gallarel.android.sdk.api.session.room.model.ReactionAggregatedSummary
import org.gallarel.android.sdk.api.session.room.model.ReadReceipt
import org.gallarel.android.sdk.api.session.room.model.RoomHistoryVisibility
import org.gallarel.android.sdk.api.session.room.model.RoomMemberSummary
import org.gallarel.android.sdk.api.session.room.model.RoomSummary
import org.gallarel.android.sdk.api.session.room.model.create.CreateRoomParams
import org.gallarel.android.sdk.api.session.room.model.relation.RelationType
import org.gallarel.android.sdk.api.session.room.model.relation.toRelationContent
import org.gallarel.android.sdk.api.session.room.sender.SenderInfo
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent
import org.gallarel.android.sdk.api.session.room.timeline.TimelineSettings
import org.gallarel.android.sdk.internal.auth.data.TokenLoginParams
import org.json.JSONObject
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

internal object ChatServer {
    /**
     * The typing timeout is fixed here, whereas a homeserver takes the timeout from each typing
     * request.
     */
    private const val TYPING_TIMEOUT_MS = 30_000L
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private class Account(val userId: String) {
        val pushers = LinkedHashMap<String, Pusher>()
        /** Nothing sets display names, so a user is shown by the id's local part. */
        val displayName = userId.removePrefix("@").substringBefore(':')
        /**
         * Only these two override rules exist in this stub; a homeserver's default rule set holds
         * more override rules, plus content, room, sender and underride rules.
         */
        var overrideRules = listOf(
            PushRule(ruleId = ".m.rule.suppress_edits", actions = emptyList(), enabled = true),
            PushRule(ruleId = ".m.rule.reaction", actions = emptyList(), enabled = true),
        )
    }

    private class ServerRoom(val roomId: String, val isDirect: Boolean) {
        val events = ArrayList<Event>()
        val receipts = HashMap<String, String>()
        val receiptTimes = HashMap<String, Long>()
        val readMarkers = HashMap<String, String>()
        val typingSince = HashMap<String, Long>()
        var lastTs = 0L
    }

    private val accounts = HashMap<String, Account>()
    private val userByToken = HashMap<String, String>()
    private val rooms = LinkedHashMap<String, ServerRoom>()
    private val media = HashMap<String, ByteArray>()
    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    fun addListener(listener: (String) -> Unit) {
        listeners += listener
    }

    fun removeListener(listener: (String) -> Unit) {
        listeners -= listener
    }

    fun notifyChanged(roomId: String) = listeners.forEach { it(roomId) }

    private fun <T> read(block: () -> T): T = synchronized(this) { block() }

    private fun <T> write(roomId: String, block: () -> T): T = synchronized(this) { block() }.also { notifyChanged(roomId) }

    // Accounts

    /**
     * The company token is a JWT whose "sub" claim ("f:<federation id>:<user id>") names the user. The user
     * is "@<hex SHA-1 of sub>:<server name>", the id the app gives its contacts (ChatUtil.toMatrixUserId).
     * The signature is the company server's to check; an expired token is refused. Accounts are made on
     * first use.
     */
    fun login(serverName: String, params: TokenLoginParams): Credentials = read {
        val userId = "@" + localPartOf(params.token) + ":" + serverName
        account(userId)
        val accessToken = newId()
        userByToken[accessToken] = userId
        Credentials(userId, accessToken, newId(), serverName, params.deviceId ?: newId())
    }

    fun resume(credentials: Credentials) = read {
        // An access token this server has never seen is taken as the given user's token, where a
        // homeserver refuses an unknown token.
        val owner = userByToken.getOrPut(credentials.accessToken) { credentials.userId }
        check(owner == credentials.userId) { "The access token belongs to another user" }
        account(credentials.userId)
        Unit
    }

    fun logout(session: Session) = read { userByToken.remove(session.accessToken) }

    private fun localPartOf(token: String): String {
        val parts = token.split('.')
        require(parts.size == 3) { "Not a company token" }
        val claims = JSONObject(String(Base64.getUrlDecoder().decode(parts[1])))
        val subject = claims.optString("sub")
        require(subject.isNotEmpty()) { "The token names no user" }
        require(!claims.has("exp") || claims.getLong("exp") * 1000 > System.currentTimeMillis()) { "The token has expired" }
        return MessageDigest.getInstance("SHA-1").digest(subject.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun account(userId: String) = accounts.getOrPut(userId) { Account(userId) }

    private fun userOf(session: Session): String =
        userByToken[session.accessToken] ?: throw IllegalStateException("Unknown access token: the session was signed out")

    fun pushRules(session: Session): RuleSet = read { RuleSet(override = account(session.myUserId).overrideRules) }

    fun updatePushRule(session: Session, kind: RuleSetKey, ruleId: String, enable: Boolean, actions: List<Any>) = read {
        val account = account(userOf(session))
        when (kind) {
            RuleSetKey.OVERRIDE -> {
                require(account.overrideRules.any { it.ruleId == ruleId }) { "Unknown push rule $ruleId" }
                account.overrideRules = account.overrideRules.map {
                    if (it.ruleId == ruleId) it.copy(actions = actions, enabled = enable) else it
                }
            }
        }
    }

    fun addPusher(session: Session, pusher: Pusher) = read { account(userOf(session)).pushers[pusher.pushKey] = pusher }

    fun removePusher(session: Session, pushKey: String, appId: String) = read {
        val pushers = account(userOf(session)).pushers
        if (pushers[pushKey]?.appId == appId) pushers.remove(pushKey)
    }

    fun pushers(session: Session): List<Pusher> = read { account(userOf(session)).pushers.values.toList() }

    // Media

    fun upload(session: Session, uri: Uri): String {
        val bytes = session.context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IllegalArgumentException("Cannot read $uri")
        return read {
            userOf(session)
            ("mxc://" + session.sessionParams.credentials.homeServer + "/" + newId()).also { media[it] = bytes }
        }
    }

    fun media(url: String): ByteArray? = read { media[url] }

    // Reading rooms, as one user sees them

    fun roomIds(session: Session): List<String> =
        read { rooms.values.filter { it.membershipOf(session.myUserId) != null }.map { it.roomId } }

    fun isKnown(session: Session, roomId: String): Boolean = read { rooms[roomId]?.membershipOf(session.myUserId) != null }

    fun summary(session: Session, roomId: String): RoomSummary? = read { rooms[roomId]?.summary(session) }

    fun members(session: Session, roomId: String): List<RoomMemberSummary> =
        read { rooms[roomId]?.takeIf { it.membershipOf(session.myUserId) != null }?.members().orEmpty() }

    fun directRoomWith(session: Session, otherUserId: String): String? = read {
        rooms.values.firstOrNull {
            it.isDirect && it.membershipOf(session.myUserId)?.isActive() == true && it.membershipOf(otherUserId)?.isActive() == true
        }?.roomId
    }

    /** Oldest first; the session's failed echoes come last. */
    fun timeline(session: Session, roomId: String, settings: TimelineSettings): List<TimelineEvent> = read {
        val room = rooms[roomId] ?: return@read emptyList()
        val visible = room.visibleTo(session.myUserId)
        (visible.shown() + session.failedEchoes[roomId].orEmpty()).map { room.toTimelineEvent(it, session.myUserId, visible, settings) }
    }

    fun timelineEvent(session: Session, roomId: String, eventId: String): TimelineEvent? = read {
        val room = rooms[roomId] ?: return@read null
        val visible = room.visibleTo(session.myUserId)
        val event = visible.firstOrNull { it.eventId == eventId }
            ?: session.failedEchoes[roomId].orEmpty().firstOrNull { it.eventId == eventId }
            ?: return@read null
        room.toTimelineEvent(event, session.myUserId, visible, TimelineSettings(1, useLiveSenderInfo = true))
    }

    fun latestEventId(session: Session, roomId: String): String? =
        read { rooms[roomId]?.visibleTo(session.myUserId)?.shown()?.lastOrNull()?.eventId }

    fun isEventRead(session: Session, roomId: String, eventId: String): Boolean = read {
        val room = rooms[roomId] ?: return@read false
        val shown = room.visibleTo(session.myUserId).shown()
        val index = shown.indexOfFirst { it.eventId == eventId }
        index >= 0 && index <= room.readUpTo(session.myUserId, room.receipts[session.myUserId], shown)
    }

    fun receiptOf(session: Session, roomId: String, userId: String): String? =
        read { rooms[roomId]?.takeIf { it.membershipOf(session.myUserId) != null }?.receipts?.get(userId) }

    // Changing rooms

    fun createRoom(session: Session, params: CreateRoomParams, avatarUrl: String?): String {
        val roomId = "!" + newId() + ":" + session.sessionParams.credentials.homeServer
        return write(roomId) {
            val creator = userOf(session)
            val room = ServerRoom(roomId, params.isDirect == true).also { rooms[roomId] = it }
            // A room here starts with only create, member, history visibility, name and avatar
            // events; a homeserver also writes power levels and join rules at creation.
            room.add(EventType.STATE_ROOM_CREATE, creator, mapOf("creator" to creator), "")
            room.add(EventType.STATE_ROOM_MEMBER, creator, memberContent(creator, Membership.JOIN), creator)
            params.historyVisibility?.let {
                room.add(EventType.STATE_ROOM_HISTORY_VISIBILITY, creator, mapOf("history_visibility" to it.value), "")
            }
            params.name?.takeIf { it.isNotBlank() }?.let { room.add(EventType.STATE_ROOM_NAME, creator, mapOf("name" to it), "") }
            avatarUrl?.let { room.add(EventType.STATE_ROOM_AVATAR, creator, mapOf("url" to it), "") }
            params.invitedUserIds.forEach { room.invite(creator, it) }
            roomId
        }
    }

    fun invite(session: Session, roomId: String, userId: String) = write(roomId) {
        val (room, me) = joined(session, roomId)
        room.invite(me, userId)
    }

    /**
     * No power level is checked here, so any joined member may kick any other, whereas a
     * homeserver requires enough power to kick.
     */
    fun kick(session: Session, roomId: String, userId: String, reason: String?) = write(roomId) {
        val (room, me) = joined(session, roomId)
        check(room.membershipOf(userId)?.isActive() == true) { "$userId is not in $roomId" }
        room.add(EventType.STATE_ROOM_MEMBER, me, leaveContent(reason), userId)
    }

    fun leave(session: Session, roomId: String, reason: String?) = write(roomId) {
        val me = userOf(session)
        val room = rooms[roomId] ?: throw IllegalArgumentException("Unknown room $roomId")
        check(room.membershipOf(me)?.isActive() == true) { "$me is not in $roomId" }
        room.add(EventType.STATE_ROOM_MEMBER, me, leaveContent(reason), me)
    }

    /**
     * Any joined member may change any state here, name and avatar included; a homeserver checks
     * the sender's power level for each state type.
     */
    fun setState(session: Session, roomId: String, type: String, content: Content) = write(roomId) {
        val (room, me) = joined(session, roomId)
        room.add(type, me, content, "")
    }

    /** Only the sender may edit a message. */
    fun send(session: Session, roomId: String, type: String, content: Content): String = write(roomId) {
        val (room, me) = joined(session, roomId)
        // An edit by someone other than the original sender throws here; a homeserver stores such
        // an event, and clients are the ones that disregard it.
        content.toRelationContent()?.takeIf { it.type == RelationType.REPLACE }?.let { edit ->
            check(room.events.any { it.eventId == edit.eventId && it.senderId == me }) { "Only the sender may edit ${edit.eventId}" }
        }
        room.add(type, me, content).eventId
    }

    fun react(session: Session, roomId: String, targetEventId: String, key: String) = write(roomId) {
        val (room, me) = joined(session, roomId)
        require(room.events.any { it.eventId == targetEventId }) { "Unknown event $targetEventId" }
        if (room.reactionOf(me, targetEventId, key) == null) {
            val relation = mapOf("rel_type" to RelationType.ANNOTATION, "event_id" to targetEventId, "key" to key)
            room.add(EventType.REACTION, me, mapOf("m.relates_to" to relation))
        }
    }

    /** Redacts the reaction: it keeps its place with its content emptied. */
    fun undoReaction(session: Session, roomId: String, targetEventId: String, key: String) = write(roomId) {
        val (room, me) = joined(session, roomId)
        val reaction = room.reactionOf(me, targetEventId, key) ?: return@write
        val redaction = room.add(EventType.REDACTION, me, emptyMap(), redacts = reaction.eventId)
        // redacted_because holds only the redaction's id in this stub, whereas a homeserver puts
        // the whole redaction event there.
        room.events[room.events.indexOf(reaction)] =
            reaction.copy(content = emptyMap(), unsignedData = mapOf("redacted_because" to redaction.eventId))
    }

    /** A receipt only moves forward. */
    fun setReceipt(session: Session, roomId: String, eventId: String) = write(roomId) {
        val (room, me) = member(session, roomId)
        if (room.isAfter(eventId, room.receipts[me])) {
            room.receipts[me] = eventId
            room.receiptTimes[me] = System.currentTimeMillis()
        }
    }

    /** The read marker only moves forward. */
    fun setReadMarker(session: Session, roomId: String, eventId: String) = write(roomId) {
        val (room, me) = member(session, roomId)
        if (room.isAfter(eventId, room.readMarkers[me])) room.readMarkers[me] = eventId
    }

    /** Quietly does nothing for a user who is not in the room, as typing notices carry no answer. */
    fun setTyping(session: Session, roomId: String, typing: Boolean) {
        val changed = read {
            val room = rooms[roomId]
            val me = userByToken[session.accessToken]
            if (room == null || me == null || room.membershipOf(me) != Membership.JOIN) return@read false
            val now = System.currentTimeMillis()
            if (typing) room.typingSince.put(me, now).let { it == null || now - it >= TYPING_TIMEOUT_MS }
            else room.typingSince.remove(me) != null
        }
        if (changed) notifyChanged(roomId)
        if (changed && typing) mainHandler.postDelayed({ notifyChanged(roomId) }, TYPING_TIMEOUT_MS)
    }

    // Room internals

    private fun newId() = UUID.randomUUID().toString().replace("-", "")

    private fun joined(session: Session, roomId: String): Pair<ServerRoom, String> {
        val me = userOf(session)
        val room = rooms[roomId] ?: throw IllegalArgumentException("Unknown room $roomId")
        check(room.membershipOf(me) == Membership.JOIN) { "$me is not in $roomId" }
        return room to me
    }

    private fun member(session: Session, roomId: String): Pair<ServerRoom, String> {
        val me = userOf(session)
        val room = rooms[roomId] ?: throw IllegalArgumentException("Unknown room $roomId")
        checkNotNull(room.membershipOf(me)) { "$me was never in $roomId" }
        return room to me
    }

    private fun memberContent(userId: String, membership: Membership): Content =
        mapOf("membership" to membership.value, "displayname" to account(userId).displayName)

    private fun leaveContent(reason: String?): Content =
        mapOf("membership" to Membership.LEAVE.value) + (reason?.let { mapOf("reason" to it) } ?: emptyMap())

    private fun ServerRoom.add(
        type: String,
        sender: String,
        content: Content,
        stateKey: String? = null,
        redacts: String? = null,
    ): Event {
        // Each event's timestamp is at least 1 ms after the room's previous one, so no two events
        // of a room share a time; a homeserver stamps its own clock time.
        val ts = maxOf(System.currentTimeMillis(), lastTs + 1).also { lastTs = it }
        val prevContent = stateKey?.let { state(type, it)?.content }
        return Event(type, "$" + newId(), roomId, sender, content, prevContent, ts, stateKey, redacts).also { events += it }
    }

    /** Nothing in the app accepts an invite, so the invited user is joined at once. */
    private fun ServerRoom.invite(sender: String, userId: String) {
        require(userId.startsWith("@") && ':' in userId) { "Not a user id: $userId" }
        check(membershipOf(userId)?.isActive() != true) { "$userId is already in $roomId" }
        val direct = if (isDirect) mapOf("is_direct" to true) else emptyMap()
        add(EventType.STATE_ROOM_MEMBER, sender, memberContent(userId, Membership.INVITE) + direct, userId)
        add(EventType.STATE_ROOM_MEMBER, userId, memberContent(userId, Membership.JOIN), userId)
    }

    private fun ServerRoom.state(type: String, stateKey: String): Event? =
        events.lastOrNull { it.type == type && it.stateKey == stateKey }

    private fun ServerRoom.membershipOf(userId: String): Membership? =
        Membership.of(state(EventType.STATE_ROOM_MEMBER, userId)?.content?.get("membership"))

    private fun ServerRoom.members(): List<RoomMemberSummary> =
        events.filter { it.type == EventType.STATE_ROOM_MEMBER }.mapNotNull { it.stateKey }.distinct().mapNotNull { userId ->
            val event = state(EventType.STATE_ROOM_MEMBER, userId) ?: return@mapNotNull null
            val membership = Membership.of(event.content?.get("membership")) ?: return@mapNotNull null
            RoomMemberSummary(membership, userId, event.displayName(), event.content?.get("avatar_url") as? String)
        }

    /** A leave keeps the name the member had. */
    private fun Event.displayName(): String? = (content?.get("displayname") ?: prevContent?.get("displayname")) as? String

    private fun ServerRoom.reactionOf(userId: String, targetEventId: String, key: String): Event? = events.firstOrNull {
        it.type == EventType.REACTION && it.senderId == userId && it.unsignedData == null &&
            it.relation()?.get("event_id") == targetEventId && it.relation()?.get("key") == key
    }

    private fun Event.relation(): Map<*, *>? = content?.get("m.relates_to") as? Map<*, *>

    private fun ServerRoom.isAfter(eventId: String, currentId: String?): Boolean {
        val index = events.indexOfFirst { it.eventId == eventId }
        require(index >= 0) { "Unknown event $eventId" }
        return index > events.indexOfFirst { it.eventId == currentId }
    }

    /**
     * What the user may see, oldest first: each event under the history visibility set before it, so once history is
     * for joined members only, the later events from the user's first invite or join; up to the leave when the user has left.
     */
    private fun ServerRoom.visibleTo(userId: String): List<Event> {
        val own = events.indices.filter { events[it].type == EventType.STATE_ROOM_MEMBER && events[it].stateKey == userId }
        if (own.isEmpty()) return emptyList()
        val visibilitySetAt = events.indexOfLast { it.type == EventType.STATE_ROOM_HISTORY_VISIBILITY }
        val joinedOnly = visibilitySetAt >= 0 &&
            events[visibilitySetAt].content?.get("history_visibility") == RoomHistoryVisibility.JOINED.value
        val to = if (membershipOf(userId)?.isLeft == true) own.last() + 1 else events.size
        if (!joinedOnly || own.first() <= visibilitySetAt) return events.subList(0, to).toList()
        return events.subList(0, visibilitySetAt) + events.subList(own.first(), to)
    }

    /** Reactions and redactions are folded into the events they relate to. */
    private fun List<Event>.shown() = filter { it.type != EventType.REACTION && it.type != EventType.REDACTION }

    /** A message from others counts for unread; edits and redacted messages do not. */
    private fun Event.isUnreadMessage(userId: String) = type == EventType.MESSAGE && senderId != userId &&
        content?.get("msgtype") != null && relation()?.get("rel_type") != RelationType.REPLACE

    /** The index in [shown] up to which the user has read: the read point, or the user's own latest event. */
    private fun ServerRoom.readUpTo(userId: String, readPointId: String?, shown: List<Event>): Int =
        maxOf(shown.indexOfFirst { it.eventId == readPointId }, shown.indexOfLast { it.senderId == userId })

    private fun ServerRoom.summary(session: Session): RoomSummary? {
        val me = session.myUserId
        val membership = membershipOf(me) ?: return null
        val visible = visibleTo(me)
        val shown = visible.shown()
        // The notification count is every unread message from others, with no push rule applied,
        // whereas a homeserver counts only events whose push rules notify.
        val unread = shown.drop(readUpTo(me, receipts[me], shown) + 1).count { it.isUnreadMessage(me) }
        val hasNew = shown.drop(readUpTo(me, readMarkers[me], shown) + 1).any { it.isUnreadMessage(me) }
        val name = state(EventType.STATE_ROOM_NAME, "")?.content?.get("name") as? String ?: ""
        val otherNames = members().filter { it.userId != me && it.membership.isActive() }.map { it.displayName ?: it.userId }
        val preview = shown.lastOrNull {
            it.type in session.previewableEventTypes && it.relation()?.get("rel_type") != RelationType.REPLACE
        }
        val now = System.currentTimeMillis()
        val typing = typingSince.filter { (userId, since) -> userId != me && now - since < TYPING_TIMEOUT_MS }.keys
        // The topic is always empty in this stub, since no topic state event is read or written,
        // unlike the SDK, which takes it from the room's topic event.
        return RoomSummary(
            roomId = roomId,
            displayName = name.ifBlank { session.roomNameFallback.getNameForUnnamedRoom(isDirect, otherNames) },
            name = name,
            topic = "",
            avatarUrl = state(EventType.STATE_ROOM_AVATAR, "")?.content?.get("url") as? String ?: "",
            isDirect = isDirect,
            membership = membership,
            notificationCount = unread,
            hasUnreadMessages = unread > 0,
            hasNewMessages = hasNew,
            readMarkerId = readMarkers[me],
            latestPreviewableEvent = preview?.let { toTimelineEvent(it, me, visible, TimelineSettings(1, useLiveSenderInfo = true)) },
            typingUsers = typing.map { senderInfo(it, events.size, live = true) },
        )
    }

    private fun ServerRoom.toTimelineEvent(event: Event, viewer: String, visible: List<Event>, settings: TimelineSettings): TimelineEvent {
        val readReceipts = if (!settings.buildReadReceipts) emptyList() else receipts.filterValues { it == event.eventId }.keys
            .mapNotNull { userId -> members().firstOrNull { it.userId == userId }?.let { ReadReceipt(it, receiptTimes[userId] ?: 0L) } }
        val related = visible.filter { it.relation()?.get("event_id") == event.eventId }
        val reactions = related.filter { it.type == EventType.REACTION && it.unsignedData == null }
            .groupBy { it.relation()?.get("key") as? String ?: "" }
            .map { (key, list) ->
                ReactionAggregatedSummary(
                    key, list.size, list.any { it.senderId == viewer }, list.minOf { it.originServerTs ?: 0L },
                    list.map { it.eventId }, emptyList(),
                )
            }
        @Suppress("UNCHECKED_CAST")
        val edit = related.lastOrNull {
            it.type == EventType.MESSAGE && it.senderId == event.senderId && it.relation()?.get("rel_type") == RelationType.REPLACE
        }?.content?.get("m.new_content") as? Content
        val annotations = if (reactions.isEmpty() && edit == null) null
        else EventAnnotationsSummary(reactions, edit?.let { EditAggregatedSummary(it) })
        val index = events.indexOfFirst { it.eventId == event.eventId }.let { if (it < 0) events.size else it }
        return TimelineEvent(event, senderInfo(event.senderId.orEmpty(), index, settings.useLiveSenderInfo), readReceipts, annotations)
    }

    /** [live]: the member's name now; else the name the member had at the event at [index]. */
    private fun ServerRoom.senderInfo(userId: String, index: Int, live: Boolean): SenderInfo {
        val memberEvent = if (live) state(EventType.STATE_ROOM_MEMBER, userId)
        else events.subList(0, minOf(index + 1, events.size)).lastOrNull { it.type == EventType.STATE_ROOM_MEMBER && it.stateKey == userId }
        val name = memberEvent?.displayName()
        val unique = members().count { it.userId != userId && it.displayName == name } == 0
        return SenderInfo(userId, name, unique, memberEvent?.content?.get("avatar_url") as? String)
    }
}
