/*
 * Builds the chat list's RoomDataWrapper display models from chat-session room summaries and adds
 * contact data from ContactRepository. It also creates, joins, renames and re-avatars rooms, and
 * removes members. The session sits in a mutable field that onSessionChanged replaces, because
 * init registers this object as a session listener; onRelease clears it. getRoomDataWrapperList
 * queues a lazy job for each accepted call onto an unlimited channel, and a single consumer
 * coroutine runs those jobs strictly in order. Each job fills the shared companion caches and then
 * publishes its list through both roomWrappersLiveData and roomWrappersFlow. Contact lookups go
 * through contactDtoCache, while fetchUpdatedContactDTO keeps contactDtoMapFlow current for
 * getContactDTOAsFlow.
 */
package com.evrizo.mobile.android.chat.repositoryImpl

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.SessionListener
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.chat.util.MediaUtil
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.contacts.core.repository.ContactRepository
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.rx.services.contacts.model.ContactInfoWithImage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger2
import org.gallarel.android.sdk.api.query.QueryStringValue
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.getRoom
import org.gallarel.android.sdk.api.session.getRoomSummary
import org.gallarel.android.sdk.api.session.room.Room
import org.gallarel.android.sdk.api.session.room.members.RoomMemberQueryParams
import org.gallarel.android.sdk.api.session.room.model.Membership
import org.gallarel.android.sdk.api.session.room.model.RoomHistoryVisibility
import org.gallarel.android.sdk.api.session.room.model.RoomMemberSummary
import org.gallarel.android.sdk.api.session.room.model.RoomSummary
import org.gallarel.android.sdk.api.session.room.model.create.CreateRoomParams
import org.gallarel.android.sdk.api.session.room.roomSummaryQueryParams
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent
import org.gallarel.android.sdk.api.util.Optional
import repository.ChatServiceRepository
import java.util.UUID

/**
 * Several operations dereference session with !! and throw if called before a session is
 * configured or after onRelease.
 */
class ChatServiceRepositoryImpl(
    private val contactsRepository: ContactRepository,
) : ChatServiceRepository, SessionListener {

    /** The session already configured, if any; later ones arrive through onSessionChanged. */
    @JvmField
    var session: Session? = MatrixConfigManager.getSession()
    /**
     * Written with postValue from the background rebuild job, so observers get it on the main
     * thread; clearSession resets it to null.
     */
    internal val roomWrappersLiveData = MutableLiveData<List<RoomDataWrapper>?>()
    /**
     * null means no list has been built yet, while clearSession sets an empty list instead of
     * null.
     */
    internal val roomWrappersFlow = MutableStateFlow<List<RoomDataWrapper>?>(null)
    /**
     * Holds lazy jobs queued by getRoomDataWrapperList; init assigns it before anything can
     * enqueue.
     */
    private val roomWrapperChannel: Channel<Job>

    /**
     * The last list accepted by getRoomDataWrapperList, kept to skip repeat rebuilds of an
     * identical list.
     */
    private var roomSummaries: List<RoomSummary> = emptyList()

    /**
     * Keyed by evrizo contact id; nothing in this class removes entries, so it grows for the life
     * of the instance.
     */
    private val contactDtoCache = SnapshotStateMap<String, ContactDTO?>()
    /**
     * Changed only by building a new map with plus inside update, so collectors always receive a
     * distinct map value.
     */
    private val contactDtoMapFlow =
        MutableStateFlow<Map<String, ContactDTO?>>(emptyMap())
    private val contactDtoMapStateFlow: StateFlow<Map<String, ContactDTO?>> =
        contactDtoMapFlow.asStateFlow()
    internal val logTag = "ChatServiceRepositoryImpl"

    /**
     * join on a lazy job starts it and waits, so a queued job never begins until the previous one
     * has finished, and jobs run in the order they were sent.
     */
    init {
        val roomWrapperScope = CoroutineScope(Dispatchers.Default)
        val channel = Channel<Job>(Channel.UNLIMITED)
        // runs the queued lazy jobs one after another
        roomWrapperScope.launch {
            for (job in channel) {
                job.join()
            }
        }
        roomWrapperChannel = channel

        Logger2.debug(logTag, "init is called for ChatServiceRepositoryImpl")
        // Registration comes last so a session callback cannot arrive before the channel field is
        // set.
        MatrixConfigManager.addSessionConfigListener(this)
    }

    /**
     * Shared by every instance; roomSummaryCache and roomDataWrapperCache are written under
     * synchronized on the map itself, since rebuild jobs and flows touch them from background
     * threads.
     */
    companion object {
        private var contactInfoCache = HashMap<String, ContactInfoWithImage?>()
        internal var roomSummaryCache = HashMap<String, RoomSummary>()
        internal var roomDataWrapperCache = HashMap<String, RoomDataWrapper?>()
        private var participantsCache = HashMap<String, ParticipantsWrapper?>()
    }

    override fun observeContactDto(matrixId: String): Flow<ContactDTO?> {
        return contactsRepository.observeContactByMatrixId(matrixId)
    }

    /**
     * Emits null until fetchUpdatedContactDTO has stored an entry for this id; a null id also maps
     * to null.
     */
    override fun getContactDTOAsFlow(evrizoContactId: String?): Flow<ContactDTO?> {
        return contactDtoMapStateFlow.map { it[evrizoContactId] }
    }

    /**
     * A cache hit skips the repository. On a miss the result is stored even when it is null, but a
     * null entry reads as a miss, so an unknown contact is looked up again on the next call.
     */
    override suspend fun getContactInfo(
        evrizoContactId: String,
        force: Boolean
    ): ContactDTO? {
        return contactDtoCache[evrizoContactId] ?: contactsRepository.getContactByEvrizoId(evrizoContactId)
            .also { contactDtoCache[evrizoContactId] = it }
    }

    /**
     * The summary's own latest event is used only if its clear type is room creation or a message;
     * otherwise the room timeline is searched, and the result is null when there is no session or
     * room.
     */
    private suspend fun getLatestPreViewableEvent(roomSummary: RoomSummary): TimelineEvent? {
        val previewableTypes = arrayOf("m.room.create", "m.room.message")
        if (roomSummary.latestPreviewableEvent != null &&
            roomSummary.latestPreviewableEvent!!.root.getClearType() in previewableTypes
        ) {
            return roomSummary.latestPreviewableEvent
        }
        // otherwise search the room timeline for a previewable event
        val room = session?.roomService()?.getRoom(roomSummary.roomId) ?: return null
        return with(ChatUtil) { room.loadTimelineEvent(50, 30, previewableTypes, null) }
    }

    /**
     * Returns null when neither the argument nor the session supplies a summary, or when the room
     * cannot be found. An evrizo id is resolved only for direct rooms, and participants are built
     * only when forceUserList is set; otherwise an empty list is passed on.
     */
    override suspend fun getRoomDataWrapper(
        roomId: String,
        roomSummary: RoomSummary?,
        forceUserList: Boolean
    ): RoomDataWrapper? {
        val summary = roomSummary ?: session?.getRoomSummary(roomId) ?: return null
        var roomMembersList = ArrayList<ParticipantsWrapper>()
        // In direct rooms the current user is excluded, so the first member is the other party.
        val roomMembers = getRoomMembers(session?.getRoom(roomId) ?: return null, summary.isDirect)
        var evrizoContactId: String? = null
        if (roomMembers.isNotEmpty()) {
            if (summary.isDirect) {
                evrizoContactId = fetchEvrizoId(roomMembers.first().userId)
            }
            if (forceUserList) {
                roomMembersList = getParticipantWrapper(roomMembers, forceUserList)
            }
        }

        return getRoomDataWrapper(summary, roomMembersList, evrizoContactId)
    }

    /**
     * Unlike getContactInfo, only a non-null repository result is cached here, and no lookup
     * happens for a null or empty id.
     */
    private suspend fun getRoomDataWrapper(roomSummary:RoomSummary,
                                           roomMembersList: ArrayList<ParticipantsWrapper>,
                                           evrizoContactId: String?): RoomDataWrapper{

        val contactDTO = if (!evrizoContactId.isNullOrEmpty())
            contactDtoCache[evrizoContactId] ?: contactsRepository.getContactByEvrizoId(evrizoContactId)
                ?.also { contactDtoCache[evrizoContactId] = it  }
        else
            null
        val roomDisplayName = ChatUtil.getRoomDisplayName(
            roomSummary.displayName,
            roomSummary.isDirect,
            contactDTO,
            roomMembersList,
            roomSummary.roomId
        )
        val latestPreviewableEvent = getLatestPreViewableEvent(roomSummary)
        val messageStatus = ChatUtil.getMessageStatus(latestPreviewableEvent);

        // The sender label is the localized "you" string for the current user and empty for direct
        // rooms. In group rooms it is the contact's first name, or else the first word of the
        // display name: with firstname null and display name "Ana Lopez", the label is "Ana".
        var senderContactDisplayName = ""
        val senderId = latestPreviewableEvent?.senderInfo?.userId ?: ""
        if (senderId == session?.myUserId) {
            senderContactDisplayName =
                EvrizoApplication.requireInstance().getString(R.string.you)
        } else if(roomSummary.isDirect) {
            senderContactDisplayName = ""
        } else {
            val matrixUserId = latestPreviewableEvent?.senderInfo?.userId
            val evrizoUserId =
                if (matrixUserId != null) fetchEvrizoId(matrixUserId) else null
            val contactInfo = if (evrizoUserId != null) getContactInfo(evrizoUserId, false) else null
            if (contactInfo != null) senderContactDisplayName =
                contactInfo.firstname ?: contactInfo.getDisplayName().split(" ").toTypedArray()[0]
        }
        Logger2.debug(
            logTag,
            "roomDisplayName: " + roomDisplayName + ",evrizoContactId:" + evrizoContactId + ", membersList: " + roomMembersList
        )

        // Null when no previewable event was found.
        val timeStamp = latestPreviewableEvent?.root?.originServerTs
        val typingUsers = ChatUtil.getDisambiguatedNames(roomSummary.typingUsers)

        // Direct rooms never get a room avatar URI here; group rooms use a thumbnail URL from
        // ChatUtil.
        val avaterUrl =
            if (roomSummary.isDirect) null else ChatUtil.getThumbnailUrl(roomSummary.avatarUrl)
        val uri = if (avaterUrl == null) null else Uri.parse(avaterUrl)
        val previewText = ChatUtil.getMessagePreview(latestPreviewableEvent)
        val fileInfo = if (latestPreviewableEvent == null) null else (MediaUtil.createFileInfo(
            latestPreviewableEvent
        ));


        // Create the  RoomDataWrapper object
        return RoomDataWrapper(
            roomSummary.roomId, roomDisplayName, roomSummary.name,
            roomSummary.topic, roomSummary.notificationCount,
            timeStamp, typingUsers, messageStatus, roomMembersList,
            contactDTO, evrizoContactId,
            roomSummary.isDirect, uri, previewText?:"", roomSummary.membership,
            lastMessageSenderName = senderContactDisplayName,
            lastMessageFileInfo = fileInfo
        )
    }

    /**
     * Results are memoized per matrix user id in participantsCache. A cached participant is reused
     * via copy with the member's current membership, so a change such as join to leave shows up
     * without a new contact lookup. forceUserList bypasses the cache for every member.
     */
    suspend fun getParticipantWrapper(
        roomMembersList: List<RoomMemberSummary>,
        forceUserList: Boolean = false
    ): ArrayList<ParticipantsWrapper> {
        val participantsList = ArrayList<ParticipantsWrapper>()
        for (roomMemberSummary in roomMembersList) {
            if (forceUserList || !participantsCache.containsKey(roomMemberSummary.userId)) {
                // A matrix id with no known evrizo id becomes an empty string, and that string is
                // stored in the participant.
                val evrizoId = fetchEvrizoId(roomMemberSummary.userId).orEmpty()

                // forced lookups read the contact flow, others the repository;
                // a contact found there is cached, a miss falls back to getContactInfo
                val contactInfo = (if (forceUserList)
                    contactsRepository.observeContactByEvrizoId(evrizoId).firstOrNull()
                else
                    contactsRepository.getContactByEvrizoId(evrizoId))
                    ?.also { found -> found.id?.let { contactDtoCache[it] = found } }
                    ?: getContactInfo(evrizoId, forceUserList)

                // Each contact field falls back to room-member data: image to the member avatar
                // URL, presence icon to 0, display name to the member display name and then the
                // user id.
                val imageUri =
                    if (contactInfo?.getImageUri() != null) contactInfo.getImageUri() else roomMemberSummary.avatarUrl
                val presenceIcon =
                    if (contactInfo != null) ChatUtil.getPresenceIconRes(contactInfo) else 0
                val displayName =
                    if (contactInfo != null) contactInfo.getDisplayName() else (roomMemberSummary.displayName ?: roomMemberSummary.userId)
                Logger2.debug(logTag, "roomMember is " + displayName)

                val participant = ParticipantsWrapper(
                    roomMemberSummary.membership,
                    roomMemberSummary.userId,
                    evrizoId,
                    displayName,
                    contactInfo?.firstname ?: "",
                    contactInfo?.lastname?: "",
                    presenceIcon,
                    imageUri, contactInfo

                )
                // Overwrites any earlier entry, so a forced rebuild refreshes the cache for later
                // unforced calls.
                participantsCache[roomMemberSummary.userId] = participant
                participantsList.add(participant)
            } else {
                participantsCache[roomMemberSummary.userId]?.copy(membership = roomMemberSummary.membership)?.let { participantsList.add(it) }
            }
        }
        return participantsList
    }

    /**
     * Emits a single list and then completes. If the room is missing, it emits initialValue
     * unchanged.
     */
    override fun getParticipantsAsFlow(
        roomId: String,
        isDirect: Boolean,
        forceUserList: Boolean,
        initialValue: ArrayList<ParticipantsWrapper>
    ): Flow<ArrayList<ParticipantsWrapper>> = channelFlow {
        val room = session?.getRoom(roomId) ?: run {
            trySend(initialValue)
            return@channelFlow
        }

        val rawMembers = getRoomMembers(room, isDirect)
        val members = getParticipantWrapper(rawMembers, forceUserList)
        // Updates the participants of a cached wrapper, if one exists, so later readers of
        // roomDataWrapperCache see the fresh members.
        synchronized(roomDataWrapperCache) { roomDataWrapperCache[roomId]?.participants = members }
        trySend(members)
    }

    override suspend fun getAvatarFromUrl(url: String, addMatrixToken: Boolean): Bitmap? {

        return loadAvatarBitmap(url, addMatrixToken)
    }

    /**
     * An existing direct room with the user is reused. Any failure in that lookup is treated as no
     * room, and creation is tried; if creation fails too, the result is null.
     */
    override suspend fun createDirectRoom(
        matrixUserId: String,
        roomName: String?
    ): RoomDataWrapper? {
        // Check if a direct room already exists
        val roomId = try {
            session?.roomService()?.getExistingDirectRoomWithUser(matrixUserId)
        } catch (e: Throwable) {
            null
        } ?: run {
            val createRoomParams = CreateRoomParams().apply {
                this.invitedUserIds.add(matrixUserId)
                setDirectMessage()
                if (!roomName.isNullOrEmpty()) {
                    this.name = roomName
                }
            }

            // Create the direct room if it doesn't exist
            try {
                session?.roomService()?.createRoom(createRoomParams)
            } catch (e: Throwable) {
                null
            }
        }

        return roomId?.let {
            val roomSummary = session?.roomService()?.getRoomSummary(it)
            val evrizoId = fetchEvrizoId(matrixUserId)

            roomSummary?.let { summary ->
                val roomMembersList = getRoomMembers(session!!.getRoom(it), false)
                val contactsList = getParticipantWrapper(roomMembersList)
                getRoomDataWrapper(summary,contactsList,evrizoId)
            }
        }
    }

    /**
     * Every group member is invited. The name is set only when non-empty, and history is visible
     * to members only from when they joined.
     */
    override suspend fun createRoom(groupDataWrapper: GroupDataWrapper): RoomDataWrapper? {
        val createRoomParams = CreateRoomParams().apply {
            groupDataWrapper.members.forEach { participant ->
                this.invitedUserIds.add(participant.matrixUserId)
            }

            if (groupDataWrapper.name.isNotEmpty()) {
                this.name = groupDataWrapper.name
            }

            avatarUri = groupDataWrapper.avatarUri
            historyVisibility = RoomHistoryVisibility.JOINED
        }

        val roomId = try {
            session?.roomService()?.createRoom(createRoomParams)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger2.error(logTag, "Failed creating room: ${e.message}")
            null
        }

        return roomId?.let {
            session?.roomService()?.getRoomSummary(it)?.let { summery ->
                val roomMembersList = getRoomMembers(session!!.getRoom(it), false)
                val contactsList = getParticipantWrapper(roomMembersList)
                getRoomDataWrapper(summery,contactsList,null)
            }
        }
    }

    override fun getRoomMembers(
        room: Room?,
        excludeSelf: Boolean
    ): List<RoomMemberSummary> {

        // All memberships are included, while getRoomMembersLive limits itself to invite, join
        // and leave.
        val roomMemberQueryParams = RoomMemberQueryParams(
            QueryStringValue.IsNotEmpty,
            Membership.all(),
            QueryStringValue.IsNotEmpty,
            excludeSelf,
            QueryStringValue.NoCondition
        )
        // Throws NullPointerException when room is null, so callers must pass a resolved room.
        return room!!.membershipService().getRoomMembers(roomMemberQueryParams)
    }

    /**
     * Throws if there is no session or the room is unknown. Unlike getRoomMembers, it limits
     * results to invited, joined and left members and includes the current user.
     */
    fun getRoomMembersLive(roomId: String): LiveData<List<RoomMemberSummary>> {
        val room = session!!.getRoom(roomId)
        val roomMemberQueryParams = RoomMemberQueryParams(
            QueryStringValue.IsNotEmpty,
            arrayListOf(Membership.INVITE, Membership.JOIN, Membership.LEAVE),
            QueryStringValue.IsNotEmpty,
            false,
            QueryStringValue.NoCondition
        )
        return room!!.membershipService().getRoomMembersLive(roomMemberQueryParams)
    }

    override suspend fun fetchEvrizoId(matrixUserId: String): String? =
        contactsRepository.getEvrizoIdByMatrixId(matrixUserId)

    /**
     * Throws if the session is null; an unknown room makes this a no-op.
     */
    override suspend fun inviteUser(roomId: String, matrixUserId: String, reason: String?) {
        val room = session!!.getRoom(roomId)
        room?.membershipService()?.invite(matrixUserId)
    }

    /**
     * Failures are logged and not rethrown; with no session nothing happens.
     */
    override suspend fun leaveRoom(roomId: String) {
        try {
            session?.roomService()?.leaveRoom(roomId, "leaving")
        } catch (e: Throwable) {
            Logger2.error(logTag, "Failed leaving group for roomId: $roomId")
        }
    }

    /**
     * Null when the room is unknown; throws if the session is null.
     */
    fun getRoomSummaryLive(roomId: String): LiveData<Optional<RoomSummary>>? {
        session!!.getRoom(roomId)?.let {
            return it.getRoomSummaryLive()
        }
        return null
    }

    override suspend fun removeUser(roomId: String, matrixUserId: String, reason: String?) {
        val room = session!!.getRoom(roomId)
        room?.membershipService()
            ?.remove(matrixUserId, reason)
    }

    /**
     * A fresh random UUID string is passed as the second argument on each update.
     */
    override suspend fun updateRoomAvatar(avatarUri: Uri, roomId: String) {
        val room = session!!.getRoom(roomId) ?: return
        room.stateService()?.updateAvatar(avatarUri, UUID.randomUUID().toString())
    }

    override suspend fun updateRoomName(name: String, roomId: String) {
        val room = session!!.getRoom(roomId) ?: return
        room.stateService()?.updateName(name)
    }

    /**
     * Only swaps the reference; existing wrappers are not rebuilt until getRoomDataWrapperList is
     * called again.
     */
    override fun onSessionChanged(session: Session) {
        Logger2.debug(logTag, "onSessionConfigure called setting new session")
        this.session = session
    }

    /**
     * An unforced call with the same non-empty list returns early: calling twice with the same
     * three summaries and force false enqueues only one job. An empty list is always processed,
     * which publishes an empty result.
     */
    override fun getRoomDataWrapperList(roomList: List<RoomSummary>, force: Boolean) {
        val isSameData = roomList.isNotEmpty()&&roomSummaries==roomList
        Logger2.debug(logTag,"isSameData -> $isSameData old size: ${roomSummaries.size}, new size: ${roomList.size}")
        if (!force && isSameData) return
        // Updated before the job runs, so later comparisons are against the last requested list,
        // not the last built one.
        roomSummaries = roomList
        // The unlimited channel accepts the job without suspending. The job is lazy, so it runs
        // only when the consumer in init reaches it.
        roomWrapperChannel.trySend(
            CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.LAZY) {
                val roomDataWrappers = ArrayList<RoomDataWrapper>()
                for (roomSummary in roomList) {
                    synchronized(roomSummaryCache) { roomSummaryCache[roomSummary.roomId] = roomSummary }
                    // Rooms whose wrapper comes back null are left out of the published list.
                    getRoomDataWrapper(roomSummary.roomId, roomSummary, false)?.let {
                        synchronized(roomDataWrapperCache) { roomDataWrapperCache[roomSummary.roomId] = it }
                        roomDataWrappers.add(it)
                    }
                }
                roomWrappersLiveData.postValue(roomDataWrappers)
                roomWrappersFlow.value = roomDataWrappers
            }
        )
    }

    fun getRoomWrappersFlow(): StateFlow<List<RoomDataWrapper>?> {
        return roomWrappersFlow
    }

    /**
     * Each call with no session returns a new LiveData holding an empty list rather than a shared
     * one.
     */
    override fun getRoomSummariesLive(): LiveData<List<RoomSummary>> {
        val emptyRoomSummaries = MutableLiveData<List<RoomSummary>>(emptyList())
        if (session == null) {
            return emptyRoomSummaries
        }
        val queryParams = roomSummaryQueryParams { memberships = Membership.activeMemberships() }
        // Only rooms with active memberships are observed.
        return session?.roomService()?.getRoomSummariesLive(queryParams)!!
    }

    /**
     * Sets LiveData with setValue, so it must run on the main thread. The companion caches are
     * left as they are.
     */
    private fun clearSession() {
        roomWrappersLiveData.value = null
        roomWrappersFlow.value = emptyList()
        session = null
    }

    override fun onRelease() {
        clearSession()
    }

    /**
     * Returns 0 with no session or before the initial sync. Otherwise it counts active-membership
     * rooms flagged with new messages: three rooms of which two have new messages give 2.
     */
    override fun getRoomCount(): Int {
        var roomCount = 0
        session?.apply {
            if (!MatrixConfigManager.isSessionInitiallySynced) {
                return roomCount
            }
        } ?: return roomCount

        roomCount = session!!.roomService()
            .getRoomSummaries(roomSummaryQueryParams { memberships = Membership.activeMemberships() })
            .filter {
                it.hasNewMessages
            }.count()

        return roomCount
    }

    override suspend fun deleteRoomAvatar(roomId: String) {
        val room = session!!.getRoom(roomId)
        room?.stateService()?.deleteAvatar()
    }

    private suspend fun loadAvatarBitmap(url: String, addMatrixToken: Boolean): Bitmap? {
        return ChatUtil.loadBitmap(url,addMatrixToken)
    }

    /**
     * Suspends for as long as the collection runs, which is until coroutineScope is cancelled.
     */
    override suspend fun fetchUpdatedContactDTO(
        evrizoId: String,
        initialValue: ContactDTO?,
        coroutineScope: CoroutineScope
    ) {
        // Seeds the map with initialValue only when no entry exists and the ids match, so
        // observers get a value before the repository emits.
        if (contactDtoMapFlow.value[evrizoId] == null && initialValue != null && evrizoId == initialValue.id) {
            contactDtoMapFlow.update { it + (evrizoId to initialValue) }
        }

        // Null emissions and values equal to the stored one are ignored, so a contact that later
        // reads as null keeps its last known value in both the map and contactDtoCache.
        contactsRepository.observeContactByEvrizoId(evrizoId).stateIn(coroutineScope, SharingStarted.WhileSubscribed(), initialValue).collect { newData ->
            if (newData != null && newData != contactDtoMapFlow.value[evrizoId]) {
                contactDtoMapFlow.update { it + (evrizoId to newData) }
                contactDtoCache[evrizoId] = newData
            }
        }
    }
}
