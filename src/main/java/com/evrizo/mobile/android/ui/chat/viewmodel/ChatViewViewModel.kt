/*
 * Drives one chat room screen: on construction it marks the room active, points the timeline
 * repository at it, and observes the repository's message list and room summary until onCleared
 * removes both observers. Incoming message lists are merged with the previous one only to decide
 * which reaction rows animate. Room summaries close the screen when membership ends, set the
 * typing text, and at most once per presence interval refresh the member data. Avatar and presence
 * loading re-arms itself through a single delayed job, so member data and icon refresh every
 * interval while the model lives. A MessageState flow carries selection, picker visibility and
 * performed actions, which the reaction, edit and dismiss calls read and replace.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.chat.ChatNotificationHandler
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.data.MessageStatus
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.chat.data.MessageWrapper.MessageType
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import com.evrizo.mobile.android.chat.repositoryImpl.ChatServiceRepositoryImpl
import com.evrizo.mobile.android.chat.repositoryImpl.ChatViewRepositoryImpl
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.chat.util.partitionSelfLast
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.ui.FeatureGate
import com.evrizo.mobile.android.ui.RoundedImageView
import com.evrizo.mobile.android.ui.UiUtils
import com.evrizo.mobile.android.ui.chat.model.ChatAppBarModel
import com.evrizo.mobile.android.ui.chat.ui.ChatUiEvent
import com.evrizo.mobile.android.ui.chat.ui.MessageAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import org.gallarel.android.sdk.api.session.room.model.Membership
import org.gallarel.android.sdk.api.session.room.model.RoomSummary
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent
import org.gallarel.android.sdk.api.session.room.timeline.getRelationContent
import org.gallarel.android.sdk.api.util.Optional
import emojis.ReactionItem
import app.room.ReactionSender
import java.util.concurrent.TimeUnit

/**
 * The init block runs at construction, so building this model already starts the timeline,
 * registers observers and launches the first avatar load; roomData is later replaced whenever
 * fetchMemberList gets a fresh wrapper.
 */
class ChatViewViewModel(
    internal val context: Context,
    internal val viewRepository: ChatViewRepositoryImpl,
    private val serviceRepository: ChatServiceRepositoryImpl,
    private val reactionsRepository: ReactionSender,
    var roomData: RoomDataWrapper,
    private val onBack: () -> Unit
) : ViewModel() {

    /**
     * Holds the one pending delayed member refresh; scheduling cancels the previous job first, and
     * onCleared cancels it through cancelAvatarUpdate.
     */
    private var presenceJob: Job? = null

    private val logTag = "ChatViewViewModel"

    /**
     * Written only from the message observer, which LiveData calls on the main thread, so reading
     * value there returns the list built by the previous merge.
     */
    private val mutableMessages = MutableLiveData<List<MessageWrapper>>()
    val messages: LiveData<List<MessageWrapper>> get() = mutableMessages

    /**
     * Starts as Idle and is replaced by Selected, Dismissed or PerformedAction as the user selects
     * messages, reacts or acts on them.
     */
    internal val mutableMessageState = MutableStateFlow<MessageState>(MessageState.Idle)
    val messageStateFlow = mutableMessageState.asStateFlow()


    /**
     * Posted with postValue each time fetchMemberList obtains a new wrapper, so it may be fed from
     * any thread.
     */
    private val mutableRoomDataLiveData = MutableLiveData<RoomDataWrapper>()
    val roomDataLiveData: LiveData<RoomDataWrapper> get() = mutableRoomDataLiveData


    /**
     * Built once from enum names: any MessageType whose name starts with HEADER_ counts as a
     * separator, which both group checks treat as breaking a run of messages.
     */
    private val headerMessageTypes: Set<MessageType> =
        MessageType.entries.filter { it.name.startsWith("HEADER_") }.toSet()
    /**
     * Set through setEditingMessage and cleared to null once editMessage hands the edit to the
     * repository.
     */
    private val editingMessage = MutableStateFlow<MessageWrapper?>(null)
    val editingMessageFlow: StateFlow<MessageWrapper?> = editingMessage

    /**
     * 15 minutes is 900000 ms; canEdit compares message age with it, so a message sent 14 minutes
     * ago passes and one sent 16 minutes ago does not.
     */
    private val editTimeLimitMillis: Long = TimeUnit.MINUTES.toMillis(15)

    /**
     * True only while loadMessageToSpecificEvent waits for the repository.
     */
    val busyFlow = MutableStateFlow(false)

    /**
     * 30000 ms, used both as the delay of the scheduled refresh and as the minimum gap between
     * refreshes triggered by room summary changes.
     */
    private var presenceIntervalMillis: Long = TimeUnit.SECONDS.toMillis(30)
    /**
     * Stamped at construction, so the first summary-triggered refresh waits a full interval.
     */
    private var lastPresenceUpdateMillis: Long = 0L
    /**
     * Empty means nobody is typing; updateTypingIndicator then shows the room subtitle instead.
     */
    private var typingIndicator = ""

    /**
     * Exposed as the mutable flow itself, so callers can write it directly as well as through
     * setSelectedMessage.
     */
    private var selectedMessage = MutableStateFlow<MessageWrapper?>(null)

    fun getSelectedMessageFlow(): MutableStateFlow<MessageWrapper?> = selectedMessage

    var showExpensivePathDialog: MutableState<Boolean> = mutableStateOf(false)
        private set

    /** Whether the reactions sheet is meant to be open; the screen closes the sheet when it turns false. */
    val reactionsBottomSheetVisibility = MutableStateFlow(false)
    val enabledFlow = MutableStateFlow(false)
    /**
     * Has no initializer; init assigns it before anything reads it. Most writers use update with
     * copy, so each change keeps the fields other coroutines set, such as icon and subtitle.
     */
    private val mutableUiState : MutableStateFlow<ChatAppBarModel>
    val uiState : StateFlow<ChatAppBarModel> get() = mutableUiState
    /** Id of the message the list scrolls to and highlights; empty for none. */
    val highlightedItemId = MutableStateFlow("")
    /**
     * Keeps the result of the last lookup until the next loadMessageToSpecificEvent call
     * overwrites it.
     */
    var eventFoundFlow = MutableStateFlow(false)
        private set

    /**
     * Both observers are held in fields so that onCleared can remove exactly the instances
     * registered with observeForever.
     */
    private val messagesObserver: Observer<List<MessageWrapper>> = Observer { roomMessages ->
        onMessagesChanged(roomMessages)
    }
    private val roomSummaryObserver: Observer<Optional<RoomSummary>> = Observer { optionalRoomSummary ->
        onRoomSummaryChanged(optionalRoomSummary)
    }

    /**
     * Assigned in init from the repository after setupTimeline has run.
     */
    var unreadCount: LiveData<Int>
        private set

    init {
        // The title is derived from room name, direct flag, contact, members and id; updateAppBar
        // repeats this computation later.
        val displayedName = ChatUtil.getRoomDisplayName(
            roomName = roomData.displayName,
            isDirect = roomData.isDirect,
            contactDTO = roomData.contactInfo,
            roomMembersList = roomData.participants,
            roomId = roomData.roomId
        )
        val roomSubtitle = getRoomSubtitle()
        // True only for a direct room whose contact has a non-empty preferred number; a missing
        // contact gives false.
        val showCallOption = roomData.contactInfo
            ?.let { it.preferredNumber.isNullOrEmpty().not() && roomData.isDirect } ?: false
        // The details option is offered only for group rooms the user has joined.
        val showDetailOption = roomData.isDirect.not() && roomData.membership == Membership.JOIN
        val appBarModel = ChatAppBarModel(displayedName, roomSubtitle, showCallOption = showCallOption, showDetailOption = showDetailOption)
        mutableUiState = MutableStateFlow(appBarModel)

        lastPresenceUpdateMillis = System.currentTimeMillis()

        Logger2.log(logTag, "Room Id ${roomData.roomId}")

        // The room id is handed to the repository before setupTimeline, so the timeline is built
        // for this room.
        viewRepository.roomId = roomData.roomId
        setActiveRoom()
        viewRepository.setupTimeline()

        unreadCount = viewRepository.unreadCount
        viewRepository.messages.observeForever(messagesObserver)
        // roomSummaryLive may return null; then no summary observer is attached and membership,
        // typing and throttled refreshes never run.
        viewRepository.roomSummaryLive()?.observeForever(roomSummaryObserver)
        // A group room that arrives without participants gets its member list fetched at once, so
        // the subtitle count and group avatar have data.
        if (roomData.isDirect.not() && roomData.participants.isEmpty()) {
            fetchMemberList(roomSummary= null, force = true)
        }
        // First avatar load; its last step schedules the periodic refresh.
        loadDisplayImageAndPresence()
    }


    /**
     * False for null, pending or errored messages.
     */
    private fun isNotFailedOrPending(selectedMessage: MessageWrapper?): Boolean {
        return selectedMessage != null && selectedMessage.messageStatus != MessageStatus.PENDING && selectedMessage.messageStatus != MessageStatus.ERROR
    }

    /**
     * Only own messages qualify; a received message or null always gives false.
     */
    private fun isReactionFree(selectedMessage: MessageWrapper?): Boolean {
        if (selectedMessage != null && !selectedMessage.isReceivedMessage) {
            val emojisModel = selectedMessage.bottomEmojisModel
            // A null emoji model makes the count null, which counts as no reactions.
            val isNotReactedYet = emojisModel?.allEmojisCount.let { it == null || it == 0 }
            val isNotRepliedYet = !isRepliedToInList(selectedMessage)

            return isNotReactedYet && isNotRepliedYet
        }
        return false
    }

    /**
     * An empty Optional is ignored entirely.
     */
    private fun onRoomSummaryChanged(optionalRoomSummary: Optional<RoomSummary>) {
        if (optionalRoomSummary.hasValue()) {
            val roomSummary = optionalRoomSummary.get()

            // When membership is no longer active, the shortcut is removed and the screen closes;
            // returning here skips typing and presence updates.
            if (!roomSummary.membership.isActive()) {
                ChatNotificationHandler.removeDynamicShortcut(roomSummary.roomId)
                onBack()
                return
            }

            typingIndicator = ChatUtil.getTypingText(roomSummary.typingUsers)
            updateTypingIndicator()

            // Throttle example: last refresh at 0 s, a summary at 20 s fetches nothing, one at 31
            // s fetches and moves the clock to 31 s.
            if (System.currentTimeMillis() > lastPresenceUpdateMillis + presenceIntervalMillis) {
                fetchMemberList(
                    roomSummary = roomSummary,
                    force = true
                )
                lastPresenceUpdateMillis = System.currentTimeMillis()
            }
        }
    }

    /**
     * Cycle: loadDisplayImageAndPresence ends here, the delay expires, fetchMemberList reloads
     * data and calls loadDisplayImageAndPresence again, which schedules the next round; cancelling
     * first keeps one pending timer.
     */
    private fun scheduleAvatarAndPresenceUpdate() {
        presenceJob?.cancel()
        presenceJob = viewModelScope.launch {
            delay(presenceIntervalMillis)
            fetchMemberList(roomSummary = null, force = true)
        }
    }

    /**
     * A null wrapper keeps the old roomData. On success the new wrapper replaces roomData before
     * the subtitle, avatar and LiveData are refreshed from it, and the avatar reload re-arms the
     * timer.
     */
    private fun fetchMemberList(roomSummary: RoomSummary?, force: Boolean) {
        viewModelScope.launch {
            val tempRoomDataWrapper =
                serviceRepository.getRoomDataWrapper(roomData.roomId, roomSummary, force)
            if (tempRoomDataWrapper != null) {
                roomData = tempRoomDataWrapper
                updateTypingIndicator()
                loadDisplayImageAndPresence()
                mutableRoomDataLiveData.postValue(tempRoomDataWrapper)
            } else {
                Logger2.error("Dana tempRoomDataWrapper is null", "null")
            }
        }
    }

    // Passes the first own reaction with another key to undoReaction; returns whether one was found.
    private suspend fun clearReactions(reactionOption: ReactionItem, clickedMessage: MessageWrapper):Boolean {
        var returnValue = false
        // A message without an event id returns false without touching reactions.
        clickedMessage.timelineEvent?.eventId?.let { id ->
            clickedMessage.reactionsMenuModel.find { it.key != reactionOption.key && it.addedByMe }?.let { emoji ->
                undoReaction(id, emoji.key)
                returnValue = true
            }
        }
        return returnValue
    }

    /**
     * Toggles the chosen key: undone when the menu marks it as added by the user, added otherwise.
     * A key absent from reactionsMenuModel sends nothing, as does a message without an event id.
     */
    private suspend fun selectReaction(reactionOption: ReactionItem, clickedMessage: MessageWrapper) {
        val eventId = clickedMessage.timelineEvent?.eventId ?: return

        for (emoji in clickedMessage.reactionsMenuModel) {
            if (emoji.key == reactionOption.key) {
                if (emoji.addedByMe) {
                    undoReaction(eventId, emoji.key)
                } else {
                    addReaction(eventId, emoji.key)
                }
            }
        }
    }


    /**
     * The room is looked up from the current session on every call; a missing session or room is
     * passed on as null.
     */
    private fun addReaction(targetEventId: String, reaction: String) {
        val session = MatrixConfigManager.getSession()
        val room = session?.roomService()?.getRoom(roomData.roomId)
        reactionsRepository.postReaction(room, targetEventId, reaction)
    }

    internal suspend fun undoReaction(targetEventId: String, reaction: String) {
        val session = MatrixConfigManager.getSession()
        val room = session?.roomService()?.getRoom(roomData.roomId)
        reactionsRepository.undoReaction(room, targetEventId, reaction)
    }

    /**
     * Each participant gets a 120x120 bitmap: a generated avatar from the resolved name when there
     * is no URL, otherwise the loaded image, with the generated avatar as fallback when loading
     * returns null. Each async is awaited at once, so back loads before front.
     */
    private suspend fun fetchGroupAvatarBitmaps(participantFront: ParticipantsWrapper, participantBack: ParticipantsWrapper) {
        val avatarBack = if (participantBack.avatarUrl.isNullOrEmpty()) {
            ChatUtil.buildAvatar(resolveParticipantName(participantBack)).toBitmap(120, 120)
        } else {
            viewModelScope.async {
                loadUserAvatar(participantBack.avatarUrl.toString())
            }.await() ?: ChatUtil.buildAvatar(resolveParticipantName(participantBack)).toBitmap(120, 120)
        }

        val avatarFront = if (participantFront.avatarUrl.isNullOrEmpty()) {
            ChatUtil.buildAvatar(resolveParticipantName(participantFront)).toBitmap(120, 120)
        } else {
            viewModelScope.async {
                loadUserAvatar(participantFront.avatarUrl.toString())
            }.await() ?: ChatUtil.buildAvatar(resolveParticipantName(participantFront)).toBitmap(120, 120)
        }

        updateCombinedAvatar(avatarFront, avatarBack)
    }

    /**
     * Fallback order when bitmap is null: room display name, room name, the contact's display name
     * in a direct room, then a fixed placeholder. toBitmap always returns a bitmap, so the first
     * non-blank name wins; with a blank display name and name "Team", the avatar is built from
     * "Team".
     */
    internal fun updateAvatarDrawable(bitmap: Bitmap?, statusIcon: Bitmap?) {
        var avatarBitmap = bitmap
        if (avatarBitmap == null) {
            if (roomData.displayName.isNotBlank()) {
                avatarBitmap = ChatUtil.buildAvatar(roomData.displayName).toBitmap(120, 120)
            }
            if (avatarBitmap == null) {
                if (roomData.name.isNotBlank()) {
                    avatarBitmap = ChatUtil.buildAvatar(roomData.name).toBitmap(120, 120)
                }
                if (avatarBitmap == null) {
                    val contact = roomData.contactInfo
                    if (roomData.isDirect && contact != null && contact.getDisplayName().isNotBlank()) {
                        avatarBitmap = ChatUtil.buildAvatar(contact.getDisplayName()).toBitmap(120, 120)
                    }
                    if (avatarBitmap == null) {
                        avatarBitmap = ChatUtil.buildAvatar("--").toBitmap(120, 120)
                    }
                }
            }
        }



        // Without a status icon the avatar is rounded at 120; with one it is combined with the
        // presence icon into the large avatar.
        val avatar = if (statusIcon == null) {
            val roundedBitmap = RoundedImageView.getRoundedBitmap(avatarBitmap, 120)
            BitmapDrawable(EvrizoApplication.requireInstance().resources, roundedBitmap)
        } else { // status decorator
            val combinedAvatar = AppUtils.createLargeAvatar(context, statusIcon, avatarBitmap)
            BitmapDrawable(EvrizoApplication.requireInstance().resources, combinedAvatar)
        }
        // The subtitle is refreshed together with the icon so the app bar shows current typing or
        // member text.
        updateTypingIndicator()
        mutableUiState.update {
            it.copy(icon = avatar)
        }
    }

    /**
     * Group rooms use their avatar URI, loading on the IO dispatcher when it is local, or else a
     * combined avatar of two active members, or a default drawable. Direct rooms refresh the
     * contact, derive a presence icon and load the photo. Every branch ends by scheduling the next
     * refresh.
     */
    fun loadDisplayImageAndPresence() {
        viewModelScope.launch {
            if (roomData.isDirect.not()) {
                if (roomData.avatarUri?.let { AppUtils.isLocalUri(it) } == true) {
                    withContext(Dispatchers.IO) {
                        updateAvatarDrawable(loadRoomAvatar(), null)
                    }
                } else if (roomData.avatarUri != null) {
                    val roomBitmapAvatar = loadRoomAvatar()
                    updateAvatarDrawable(roomBitmapAvatar, null)
                } else {
                    val participants = roomData.participants.filter { it.membership.isActive() }
                    // With three active members the first two entries of partitionSelfLast's
                    // result form the combined avatar; with one or none the default group drawable
                    // is used.
                    if (participants.size > 1) {
                        val list = partitionSelfLast(participants)
                        fetchGroupAvatarBitmaps(
                            list[0],
                            list[1]
                        )
                    } else {
                        updateAvatarDrawable(UiUtils.drawableToBitmap(context, R.drawable.default_group_avatar), null)
                    }
                }
            } else {
                val contact = roomData.contactInfo
                if (contact != null) {
                    // Requires a contact id and a contact returned by refreshContact, since both
                    // are unwrapped with !!. The also block runs before the assignment, so its
                    // subtitle still uses the previous contact; updateAvatarDrawable refreshes the
                    // subtitle again afterwards.
                    roomData.contactInfo = refreshContact(contact.id!!, true).also { updateTypingIndicator() }
                    val statusIcon = getAvatarPlaceholder(roomData.contactInfo!!, context)

                    // The async is awaited immediately, so the photo loads after the contact
                    // refresh, not in parallel.
                    val avatar = async {
                        roomData.contactInfo?.let { loadUserAvatar(it.getImageUri()) }
                    }.await()

                    updateAvatarDrawable(avatar, statusIcon)
                } else {
                    updateAvatarDrawable(null, null)
                }
            }
            scheduleAvatarAndPresenceUpdate()
        }
    }

    /**
     * Returns null when the room has no avatar URI.
     */
    suspend fun loadRoomAvatar(): Bitmap? {
        return roomData.avatarUri?.let {
            serviceRepository.getAvatarFromUrl(it.toString(), true)
        }
    }

    /**
     * Only the pending delayed refresh is cancelled; the next loadDisplayImageAndPresence starts
     * the cycle again.
     */
    fun cancelAvatarUpdate() {
        presenceJob?.cancel()
    }

    /**
     * Replaces the list with the merged copy, so only the animation flags differ from what the
     * repository delivered.
     */
    private fun onMessagesChanged(roomMessages: List<MessageWrapper>) {
        mutableMessages.value = mergeMessages(mutableMessages.value, roomMessages)
    }

    /**
     * Media messages are never editable. Others need age within 15 minutes, an own message without
     * reactions or replies, and a status other than pending or error. Example: an own text sent 10
     * minutes ago with one reaction gives false; null gives false through isReactionFree.
     */
    fun canEdit(selectedMessage: MessageWrapper?): Boolean {
        return if (selectedMessage?.type == MessageType.MEDIA_MESSAGE) {
            false
        } else {
            getMessageAge(selectedMessage) <= editTimeLimitMillis && isReactionFree(selectedMessage) && isNotFailedOrPending(
                selectedMessage
            )
        }

    }

    /**
     * An empty message deletes the stored draft instead of saving an empty one.
     */
    fun saveDraft(message: String) {
        Logger2.log(logTag, "saveDraft -> $message")
        if (message.isNotEmpty()) {
            viewRepository.saveDraft(message)
        } else {
            viewRepository.deleteDraft()
        }
    }

    /**
     * Sets PerformedAction with None rather than Idle, so observers see an action that carries no
     * message.
     */
    fun clearMessageState() {
        mutableMessageState.value =
            MessageState.PerformedAction(null, MessageState.MessageActionType.None)
    }

    /**
     * Acts only while a message is Selected. The other own reaction is removed first, then the
     * chosen key is added without toggling, and the state returns to Idle.
     */
    fun selectCustomReaction(reactionOption: ReactionItem) {
        viewModelScope.launch {
            val value = mutableMessageState.value as? MessageState.Selected
            val message = value?.message ?: return@launch
            clearReactions(reactionOption, message)
            message.timelineEvent?.eventId?.let {
                addReaction(it, reactionOption.key)
            }
            mutableMessageState.value = MessageState.Idle
        }
    }

    fun deleteFailedEcho(eventTimeline: TimelineEvent) {
        viewRepository.deleteFailedEcho(eventTimeline)
    }

    /**
     * After sending, typing is reported as stopped and the message state is reset.
     */
    fun sendMessage(message: String) {
        viewRepository.sendMessage(message)
        viewRepository.onUserStopsTyping()
        resetInput()
    }

    /**
     * Editing also stops typing, clears the editing target and resets the message state.
     */
    fun editMessage(editedMessage: String, originalMessage: MessageWrapper) {
        viewRepository.editMessage(originalMessage , editedMessage)
        viewRepository.onUserStopsTyping()
        setEditingMessage(null)
        resetInput()
    }

    /**
     * A null id does nothing; the repository receives viewModelScope for its own work.
     */
    suspend fun loadContact(evrizoContactId: String?, initialValue: ContactDTO?) {
        evrizoContactId?.let {
            serviceRepository.fetchUpdatedContactDTO(it, initialValue, viewModelScope)
        }
    }

    fun setEditingMessage(content: MessageWrapper?) {
        editingMessage.value = content
    }

    fun observeContact(evrizoContactId: String?): Flow<ContactDTO?> {
        return serviceRepository.getContactDTOAsFlow(evrizoContactId)
    }

    /**
     * Looks up the item among visible messages and checks the next visible one: true when it is an
     * own message or from a different sender, false when there is none. Example: visible A and B
     * from X, then C from Y; A gives false and B gives true.
     */
    fun isLastInGroup(currentItem: MessageWrapper, messageList: List<MessageWrapper>) : Boolean {
        val visibleIndex = messageList.filter { it.isVisible }.indexOf(currentItem) + 1
        if (visibleIndex < messageList.size) {
            val nextItem = messageList.filter { it.isVisible }.getOrNull(visibleIndex)
            return nextItem != null && (!nextItem.isReceivedMessage || nextItem.senderMatrixId != currentItem.senderMatrixId)
        }
        return false
    }

    suspend fun refreshContact(evrizoContactId: String, force: Boolean): ContactDTO? {
        return serviceRepository.getContactInfo(evrizoContactId, force)
    }

    /**
     * Non-empty input reports typing; empty input reports that typing stopped.
     */
    fun setTypingState(message: String) {
        if (message.isNotEmpty()) {
            viewRepository.onUserTyping()
        } else {
            viewRepository.onUserStopsTyping()
        }
    }

    /**
     * collectLatest forwards each contact's display name; null contacts are skipped, so nothing is
     * emitted until a contact is known.
     */
    fun observeDisplayName(matrixId: String): Flow<String> {
        return channelFlow {
            serviceRepository.observeContactDto(matrixId).collectLatest {
                it?.let { send(it.getDisplayName()) }
            }
        }
    }

    /**
     * Recomputes title, subtitle and option flags as init does, keeping the current icon; the
     * subtitle set here ignores typing text until updateTypingIndicator runs again.
     */
    fun updateAppBar() {
        viewModelScope.launch {
            val currentAppBar = mutableUiState.value
            val displayedName = ChatUtil.getRoomDisplayName(
                roomName = roomData.displayName,
                isDirect = roomData.isDirect,
                contactDTO = roomData.contactInfo,
                roomMembersList = roomData.participants,
                roomId = roomData.roomId
            )
            val roomSubtitle = getRoomSubtitle()
            val showCallOption = roomData.contactInfo
                ?.let { it.preferredNumber.isNullOrEmpty().not() && roomData.isDirect } ?: false
            val showDetailOption = roomData.isDirect.not() && roomData.membership == Membership.JOIN
            mutableUiState.value = currentAppBar.copy(title = displayedName, subtitle = roomSubtitle,  showCallOption = showCallOption, showDetailOption = showDetailOption)
        }
    }

    fun currentDraft(): String = viewRepository.currentDraft()

    fun getRoomId(): String {
        return viewRepository.roomId
    }

    fun setSelectedMessage(message: MessageWrapper?) {
        selectedMessage.value = message
    }

    fun stopTypingNotification() {
        viewRepository.onUserStopsTyping()
    }

    /**
     * Direct rooms show the contact's presence text or an empty string without a contact; groups
     * show the pluralised count of active participants, for example the plural form for 3, or an
     * empty string when none is active.
     */
    private fun getRoomSubtitle(): String {
        if (roomData.isDirect) {
            return roomData.contactInfo?.let { ChatUtil.getPresenceText(it) } ?: ""
        } else {
            val subtitleText = roomData.participants.filter { it.membership.isActive() }
                .let {
                    if (it.isNotEmpty()) context.resources.getQuantityString(R.plurals.participant_plural, it.size, it.size)
                    else ""
                }
            return subtitleText
        }
    }

    /**
     * Typing text takes priority; an empty typing text falls back to the room subtitle.
     */
    private fun updateTypingIndicator() {
        val text = typingIndicator.ifEmpty { getRoomSubtitle() }
        mutableUiState.update {
            it.copy(subtitle = text)
        }
    }

    /**
     * Builds the small two-person avatar and then refreshes the subtitle.
     */
    private fun updateCombinedAvatar(avatarFront: Bitmap?, avatarBack: Bitmap?) {
        val combinedAvatar = AppUtils.createSmallAvatar(context, avatarFront, avatarBack)
        val avatar = BitmapDrawable(EvrizoApplication.requireInstance().resources, combinedAvatar)
        mutableUiState.update {
            it.copy(icon = avatar)
        }
        updateTypingIndicator()
    }

    /**
     * Scans every entry at a lower index than the selected one for a reply relation pointing at
     * it. A message at index 5 checks indexes 4 down to 0; one at index 0 or not in the list gives
     * false.
     */
    private fun isRepliedToInList(selectedMessage: MessageWrapper): Boolean {
        val nextIndex = messages.value?.indexOf(selectedMessage)
        if (nextIndex != null && nextIndex > 0) {
            for (index in nextIndex - 1 downTo 0) {
                val nextEvent = messages.value?.get(index)
                val replyToEventId = nextEvent?.timelineEvent?.getRelationContent()?.inReplyTo?.eventId
                if (replyToEventId == selectedMessage.messageId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Falls back from the participant's name to the room's display name and finally to the room
     * name, which may itself be blank.
     */
    private fun resolveParticipantName(participant: ParticipantsWrapper): String {
        return participant.displayName?.ifBlank { null } ?: roomData.displayName.ifBlank { null }
        ?: roomData.name
    }

    /**
     * Keeps the new list's order and contents and only sets the animation flag by comparing
     * reaction counts with the old message of the same id. A message absent from the old list has
     * an old count of null, so one arriving with exactly one reaction animates; going from 2
     * reactions to 3 does not.
     */
    private fun mergeMessages(oldMessages: List<MessageWrapper>?, newMessages: List<MessageWrapper>): List<MessageWrapper> {
        val oldMessagesMap = oldMessages?.associateBy { it.messageId } ?: emptyMap()
        return newMessages.map { newMessage ->
            val match = oldMessagesMap[newMessage.messageId]
            val oldReactionCount = match?.bottomEmojisModel?.allEmojis?.size
            val newReactionCount = newMessage.bottomEmojisModel?.allEmojis?.size
            // Animate when the first reaction appears or when all reactions are gone.
            val animate = oldReactionCount == null && newReactionCount == 1 || oldReactionCount != null && newReactionCount == null
            newMessage.copy(isBottomEmojisAnimationVisible = animate)
        }
    }

    /**
     * A resource id of 0 means no presence icon and returns null; otherwise the drawable must
     * exist, because it is unwrapped with !!.
     */
    fun getAvatarPlaceholder(contactDTO: ContactDTO, context: Context): Bitmap? {
        val presenceIcon = ChatUtil.getPresenceIconRes(contactDTO)
        return if (presenceIcon != 0) {
            AppCompatResources.getDrawable(context, presenceIcon)!!.toBitmap()
        } else {
            null
        }
    }

    suspend fun loadUserAvatar(userAvatarUrl: String): Bitmap? {
        return serviceRepository.getAvatarFromUrl(userAvatarUrl)
    }


    /**
     * Both actions are ignored while the current state is animated, so a running transition is not
     * replaced.
     */
    fun handleMessageAction(messageAction: MessageAction) {
        when (messageAction) {
            is MessageAction.DismissMessage -> {
                if (mutableMessageState.value.isAnimated.not()) {
                    mutableMessageState.value = MessageState.Dismissed(messageAction.message)
                }
            }

            is MessageAction.SelectMessage -> {
                if (mutableMessageState.value.isAnimated.not()) {
                    mutableMessageState.value = MessageState.Selected(messageAction.message, false)
                }
            }
        }
    }


    /**
     * NonCancellable lets the read request finish even if viewModelScope is cancelled when the
     * model is cleared.
     */
    fun markEventAsRead(eventId: String) {
        viewModelScope.launch {
            withContext(NonCancellable) {
                viewRepository.markEventAsRead(eventId)
            }
        }
    }
    /**
     * Stores the room id in a shared static field of ChatNotificationHandler; clearActiveRoom sets
     * it back to an empty string.
     */
    fun setActiveRoom() {
        ChatNotificationHandler.activeRoomId = roomData.roomId
    }

    fun clearActiveRoom() {
        ChatNotificationHandler.activeRoomId = ""
    }

    /**
     * True for the first visible item and false for an item that is not visible. Otherwise the
     * previous visible item must be a header, an own message or from another sender. Example:
     * after a header any message starts a group; two received messages from the same sender do
     * not.
     */
    fun isStartOfGroup(currentItem: MessageWrapper, messageList: List<MessageWrapper>): Boolean {
        val visibleIndex = messageList.filter { it.isVisible }.indexOf(currentItem)
        if (visibleIndex > -1) {
            if (visibleIndex != 0) {
                val previousItem = messageList.filter { it.isVisible }.getOrNull(visibleIndex - 1)
                return previousItem != null && (headerMessageTypes.contains(previousItem.type) || !previousItem.isReceivedMessage || previousItem.senderMatrixId != currentItem.senderMatrixId)
            }
            return true
        }
        return false
    }

    /**
     * True for the first visible item and false for one that is not visible; otherwise true when
     * the previous visible item is a header or a received message.
     */
    fun isEndOfGroup(currentItem: MessageWrapper, messageList: List<MessageWrapper>): Boolean {
        val visibleIndex= messageList.filter { it.isVisible }.indexOf(currentItem)
        if (visibleIndex > -1) {
            if (visibleIndex != 0) {
                val previousItem = messageList.filter { it.isVisible }.getOrNull(visibleIndex - 1)
                return previousItem != null && (headerMessageTypes.contains(previousItem.type) || previousItem.isReceivedMessage)
            }
            return true
        }
        return false
    }

    /**
     * busyFlow brackets the lookup, and the result is published to eventFoundFlow before busy
     * turns false.
     */
    fun loadMessageToSpecificEvent(eventId: String) {
        viewModelScope.launch {
            busyFlow.value = true
            val result = viewRepository.loadMessageToSpecificEvent(eventId)
            Logger2.log(logTag, "event found or not $result")
            eventFoundFlow.value = result
            busyFlow.value = false
        }
    }

    fun loadPreviousMessages() {
        viewRepository.loadMoreMessage()
    }

    fun loadNewerMessages() {
        viewRepository.loadNewerMessages()
    }

    /** On return to the screen with unread messages, the next rebuild places the new-messages header again. */
    fun refreshUnreadMessages() {
        viewRepository.updateHasNewMessages()
    }

    /**
     * A selection opens the message's actions; clearing it dismisses a selected message and leaves
     * any other state as it is.
     */
    fun onEvent(event: ChatUiEvent) {
        when (event) {
            is ChatUiEvent.MessageSelected -> if (event.message != null) {
                handleMessageAction(MessageAction.SelectMessage(event.message))
            } else if (mutableMessageState.value is MessageState.Selected) {
                handleMessageAction(MessageAction.DismissMessage(null))
            }
        }
    }

    /** The current text of a message in the loaded list, so a quote follows edits of its original. */
    fun observeMessageText(eventId: String): Flow<String> =
        messages.asFlow().map { list -> list.firstOrNull { it.messageId == eventId }?.messageContent.orEmpty() }

    fun refresh() {
        viewRepository.refreshReadMarkerId()
    }

    /**
     * Only the newest message, first in the list, is checked. Nothing happens for an empty list, when there is no unread
     * event, or while marking is already in progress.
     */
    fun markAllMessageEventsAsRead() {
        val messages = messages.value
        if (messages != null && messages.isNotEmpty()) {
            val latestMessage = messages.firstOrNull() // should not be null in the first place
            latestMessage?.timelineEvent?.eventId?.let {
                if (!viewRepository.isEventRead(it) && viewRepository.isMarkingInProgress().not()) {
                    viewModelScope.launch {
                        Logger2.log(logTag, "markAllMessageEventsAsRead")
                        viewRepository.markAsRead()
                    }
                }
            }
        }
    }

    /**
     * Undoes init in reverse: stops the timeline and session listener, removes the forever
     * observers, which LiveData would otherwise keep, cancels the timer and clears the active
     * room.
     */
    override fun onCleared() {
        super.onCleared()
        viewRepository.stopTimeline()
        viewRepository.unregisterSessionListener()
        viewRepository.messages.removeObserver(messagesObserver)
        viewRepository.roomSummaryLive()?.removeObserver(roomSummaryObserver)
        cancelAvatarUpdate()
        Logger2.log(logTag, "clearing roomId ${viewRepository.roomId}")
        clearActiveRoom()
    }

    fun markReadMarker(eventId: String) {
        viewModelScope.launch {
            viewRepository.sendMarker(eventId)
        }
    }


    /**
     * Does nothing unless a message is Selected; the selection itself stays.
     */
    fun dismissReactionPicker() {
        val state = mutableMessageState.value
        if (state is MessageState.Selected) {
            mutableMessageState.value = state.copy(isEmojiPickerVisible = false)
        }
    }


    /**
     * Precondition: the state must be Selected. The unchecked cast throws ClassCastException
     * otherwise. Within FeatureGate's debounce window, this only hides the picker and sends
     * nothing. Otherwise it clears the other own reaction first, then applies the chosen one, and
     * returns to Idle.
     */
    fun onReactionOptionSelected(reactionOption: ReactionItem, clickedMessage: MessageWrapper) {
        val state = mutableMessageState.value as MessageState.Selected
        mutableMessageState.value = state.copy(isEmojiPickerVisible = false, animated = false)
        if (!FeatureGate.isWithinDebounce()) {
            viewModelScope.launch {
                val state = mutableMessageState.value as MessageState.Selected
                mutableMessageState.value = state.copy(animated = true)
                val reactionIndex = clickedMessage.reactionsMenuModel.size
                val reactionRemoved = clearReactions(reactionOption, clickedMessage)
                selectReaction(reactionOption, clickedMessage)
                mutableMessageState.value = MessageState.Idle
            }
        }
    }

    /**
     * When a message is Selected, Dismissed is emitted before PerformedAction; StateFlow
     * collectors may only see the last value because StateFlow conflates.
     */
    fun setMessageAction(message: MessageWrapper?, actionType: MessageState.MessageActionType) {
        val state = mutableMessageState.value
        if (state is MessageState.Selected) {
            mutableMessageState.value = MessageState.Dismissed(message)
        }
        mutableMessageState.value = MessageState.PerformedAction(message, actionType)
    }

    fun resetInput() {
        clearMessageState()
    }

    /**
     * Sends the undo for the key directly without checking who added it; a message without an
     * event id sends nothing.
     */
    fun removeReaction(reactionOption: ReactionItem, clickedMessage: MessageWrapper) {
        viewModelScope.launch {
            clickedMessage.timelineEvent?.eventId?.let {
                undoReaction(it, reactionOption.key)
            }
        }
    }

    /**
     * Null messages or timestamps give 0, and future timestamps are clamped to 0. Example: sent
     * 60000 ms ago gives 60000.
     */
    fun getMessageAge(selectedMessage: MessageWrapper?): Long {
        val timestamp = selectedMessage?.timeStamp?.time ?: return 0L
        val now = System.currentTimeMillis()
        return maxOf(0L, now - timestamp)
    }

    fun replyToEvent(repliedEvent: TimelineEvent, repliedMessage: String) {
        Logger2.log(logTag, "repliedMessage: $repliedMessage, repliedEvent: $repliedEvent")
        viewRepository.replyToMessage(repliedEvent, repliedMessage)
    }

    fun resendMessage(eventTimeline: TimelineEvent) {
        viewRepository.resendMessage(eventTimeline)
    }

    fun cancelLoadingMessages() {
        viewRepository.cancelLoadingMessages()
    }

    /**
     * Receives a nullable wrapper although the constructor needs a non-null one; the
     * implementation decides how null is handled.
     */
    interface ViewModelFactory {
        fun create(roomDataWrapper: RoomDataWrapper?, onBack: () -> Unit): ChatViewViewModel
    }

    companion object {
        /**
         * The factory ignores modelClass and casts whatever the injected factory builds, so
         * requesting a different ViewModel class fails with ClassCastException at the caller.
         */
        fun provideFactory(factory: ViewModelFactory, roomDataWrapper: RoomDataWrapper?, onBack: () -> Unit): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return factory.create(roomDataWrapper, onBack) as T
                }
            }
        }
    }

}
