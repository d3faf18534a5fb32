/*
 * Turns one chat room's timeline into the list of display rows that the chat screen observes, and
 * passes the screen's actions (send, reply, edit, drafts, typing, read receipts and markers) on to
 * the room's SDK services. setupTimeline resolves the room from the current session and starts a
 * timeline with this object as its listener. Each snapshot the timeline delivers goes through
 * buildMessages, which maps message, membership and room-creation events to MessageWrapper rows,
 * sets delivery status, groups the rows under date headers, may insert a new-messages header, and
 * then publishes the result to messagesLiveData. When a built list has fewer than 30 rows,
 * loadMoreMessage pages backwards on an IO coroutine and republishes each page from the main
 * thread. roomId must be assigned before setupTimeline or any draft call runs.
 */
package com.evrizo.mobile.android.chat.repositoryImpl

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.coroutineScope
import com.evrizo.mobile.android.chat.SessionListener
import com.evrizo.mobile.android.chat.data.MessageStatus
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.chat.data.media.FileInfo
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.chat.util.DateFormatter
import com.evrizo.mobile.android.chat.util.MediaUtil
import app.chat.model.OriginalMessageContent
import app.chat.model.ReactionsMenuModel
import app.chat.reactions.ReactionOptionsProvider
import room.reactions.ReactionSummaries
import chatcontent.extractReplyBody
import chatcontent.extractReplyUserId
import logging.Logger2
import com.evrizo.mobile.android.cloudberry.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.getRoom
import org.gallarel.android.sdk.api.session.events.model.EventType
import org.gallarel.android.sdk.api.session.events.model.isAttachmentMessage
import org.gallarel.android.sdk.api.session.room.Room
import org.gallarel.android.sdk.api.session.room.model.Membership
import org.gallarel.android.sdk.api.session.room.model.RoomMemberContent
import org.gallarel.android.sdk.api.session.room.model.RoomSummary
import org.gallarel.android.sdk.api.session.room.model.create.RoomCreateContent
import org.gallarel.android.sdk.api.session.room.read.ReadService
import org.gallarel.android.sdk.api.session.room.send.UserDraft
import org.gallarel.android.sdk.api.session.room.timeline.Timeline
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent
import org.gallarel.android.sdk.api.session.room.timeline.TimelineSettings
import org.gallarel.android.sdk.api.session.room.timeline.getLastMessageContent
import org.gallarel.android.sdk.api.session.room.timeline.getRelationContent
import org.gallarel.android.sdk.api.session.room.timeline.getTextEditableContent
import org.gallarel.android.sdk.api.session.room.timeline.hasBeenEdited
import org.gallarel.android.sdk.api.session.room.timeline.isEdition
import org.gallarel.android.sdk.api.session.room.timeline.isReply
import org.gallarel.android.sdk.api.util.ContentUtils
import org.gallarel.android.sdk.api.util.MatrixJsonParser
import org.gallarel.android.sdk.api.util.Optional
import java.util.Date
import java.util.LinkedHashMap
import java.util.Random

/**
 * Registers itself with MatrixConfigManager as soon as it is constructed and stays registered
 * until unregisterSessionListener is called. stopTimeline separately detaches it from the
 * timeline.
 */
@Suppress("FunctionName")
class ChatViewRepositoryImpl(currentSession: Session?) : Timeline.Listener, SessionListener {

    /**
     * Must be set by the caller before setupTimeline, saveDraft, deleteDraft or currentDraft,
     * because reading a lateinit property before it is set throws. createHeader also stamps it on
     * every header row.
     */
    lateinit var roomId: String

    /**
     * Resolved from the session in setupTimeline. Most calls reach it through safe calls and do
     * nothing while it is null, but buildMessages reads its summary with !! and throws.
     */
    private var room: Room? = null

    /**
     * Created and started in setupTimeline. stopTimeline disposes it but does not clear this
     * reference.
     */
    private var timeline: Timeline? = null

    /**
     * Copied from the room summary in setupTimeline and updateHasNewMessages. When it is true,
     * groupMessagesByDate adds the new-messages header to every rebuilt list.
     */
    private var hasNewMessages = false

    /**
     * The running backward pagination started by loadMoreMessage. While it is active, further
     * loadMoreMessage calls return at once. cancelLoadingMessages cancels it.
     */
    private var loadingJob: Job? = null

    /**
     * Replaced by onSessionChanged and cleared by onRelease. The room and timeline already
     * resolved from the previous session are left unchanged.
     */
    private var session: Session? = currentSession

    private val TAG = "ChatViewRepositoryImpl"

    /**
     * Used only in the markAsRead log line. Starts at 1 and goes up once per call.
     */
    private var markAsReadCount = 1

    /**
     * True only while the read-service request in markAsRead is pending. The finally block resets
     * it even when the request throws.
     */
    private var markingInProgress = false

    /**
     * Mirrors the room summary's notificationCount. setupTimeline, buildMessages and
     * onNewTimelineEvents refresh it.
     */
    private var unreadCountLiveData = MutableLiveData<Int>()

    /**
     * Event id of the room's read marker, taken from the summary. addNewMessagesHeader places the
     * new-messages header relative to the row with this id. It is refreshed by setupTimeline,
     * refreshReadMarkerId and sendMarker.
     */
    private var readMarkerId: String? = ""

    /**
     * The latest built row list. Each rebuild replaces it whole on the main thread.
     * removeNewMessagesHeader republishes a filtered copy.
     */
    internal var messagesLiveData = MutableLiveData<List<MessageWrapper>>()

    /**
     * Copy of the last snapshot given to buildMessages. isLastEventRead checks its first element.
     */
    private var events: List<TimelineEvent> = ArrayList()

    init {
        Logger2.debug(TAG, "init is called for ChatViewRepositoryImpl")
        // Because registration happens in the constructor, onSessionChanged and onRelease can
        // arrive before setupTimeline has run.
        MatrixConfigManager.addSessionConfigListener(this)
    }

    val messages: LiveData<List<MessageWrapper>>
        get() = messagesLiveData

    val unreadCount: LiveData<Int>
        get() = unreadCountLiveData

    /**
     * Sets delivery status on the user's own rows. It first finds the first snapshot event that
     * carries a read receipt from another user. Own rows newer than that event keep a status
     * computed by ChatUtil. The first own row at or before it is marked READ, and the scan stops
     * there.
     */
    private fun markMessagesRead(
        messagesList: ArrayList<MessageWrapper>,
        snapshot: List<TimelineEvent>
    ) {
        var markedEvent: TimelineEvent? = null
        if (room != null && messagesList.isNotEmpty()) {

            for (ev in snapshot) {
                // all() on an empty receipt list is true, so events with no receipts are skipped.
                // The loop stops at the first event with at least one receipt from someone other
                // than the current user.
                if (!ev.readReceipts.all { it.roomMember.userId == (session?.myUserId ?: "") }) {
                    markedEvent = ev
                    break
                }
            }

            val messageTypes = arrayOf(
                MessageWrapper.MessageType.MESSAGE,
                MessageWrapper.MessageType.REPLY_MESSAGE,
                MessageWrapper.MessageType.MEDIA_MESSAGE
            )
            // Only message-like rows are considered, and only visible ones, so edit events and
            // every header row are excluded.
            val messages = messagesList.filter { it.type in messageTypes && it.isVisible }

            // Zero when no other user's receipt exists. Every own row with a positive timestamp
            // then takes its status from ChatUtil, and none is marked READ.
            val lastReadEventOriginTs = markedEvent?.root?.originServerTs ?: 0L

            for (message in messages) {
                if (!message.isReceivedMessage) {
                    val originTimeStamp = message.timelineEvent?.root?.originServerTs ?: 0L
                    // Example: the receipt event has timestamp 100 and own rows come as 150, 120,
                    // 90. Rows 150 and 120 get ChatUtil's status, row 90 becomes READ, and the
                    // loop breaks.
                    if (originTimeStamp > lastReadEventOriginTs) {
                        message.showDeliveryStatus = true
                        message.messageStatus = ChatUtil.getMessageStatus(message.timelineEvent)
                    } else {
                        message.showDeliveryStatus = true
                        message.messageStatus = MessageStatus.READ
                        // Only one row is ever marked READ. Older own rows keep the status
                        // createMessageWrapper gave them.
                        break
                    }
                }
            }
        }
    }

    /**
     * Replaces a membership row's content, which holds a display name, with the matching localized
     * sentence. Other types are left unchanged. The old content is used as the format argument, so
     * calling this twice on one row would wrap the sentence again.
     */
    private fun setMembershipMessageText(membershipMessage: MessageWrapper) {
        when(membershipMessage.type) {
            MessageWrapper.MessageType.HEADER_MEMBER_ADDED -> {
                membershipMessage.messageContent =  EvrizoApplication.getInstance().getString(
                    R.string.group_chat_one_participant_added,
                    membershipMessage.messageContent
                )
            }
            MessageWrapper.MessageType.HEADER_MEMBER_REMOVED -> {
                membershipMessage.messageContent =  EvrizoApplication.getInstance().getString(
                    R.string.group_chat_someone_is_removed,
                    membershipMessage.messageContent
                )
            }
            MessageWrapper.MessageType.HEADER_MEMBER_LEFT -> {
                membershipMessage.messageContent =  EvrizoApplication.getInstance().getString(
                    R.string.group_chat_someone_has_left,
                    membershipMessage.messageContent
                )
            }

            else -> { /* No Action Required */ }
        }
    }

    /**
     * Flushes buffered join rows into the main list in buffer order. Each row gets its own
     * single-participant sentence rather than one merged header.
     */
    private fun addInitialJoinedMembers(initialJoinedMembersList: ArrayList<MessageWrapper>, messageList: ArrayList<MessageWrapper>) {
        // Check If We Have Any Header Message
        if (initialJoinedMembersList.isNotEmpty()) {
            for(i in initialJoinedMembersList.indices) {
                val initialHeaderMessage = initialJoinedMembersList[i]
                // Set Message Content
                setMembershipMessageText(initialHeaderMessage)
                // Add To Main List
                messageList.add(initialHeaderMessage)
            }
        }
    }

    /**
     * Inserts one HEADER_NEW_MESSAGES row. With a read marker, the header goes at the marker row's
     * position, after stepping back past non-MESSAGE rows. Without a marker, it goes just after
     * the last MESSAGE row. Nothing is inserted when the marker row is not found, when its
     * adjusted index is 0, or when no MESSAGE row exists.
     */
    private fun addNewMessagesHeader(messages: ArrayList<MessageWrapper>) {
        val marker = readMarkerId
        if (marker != null) {
            // indexOfFirst returns -1 when the marker row is absent, so the loop below does not
            // run and the index > 0 check skips the insertion.
            var index = messages.indexOfFirst { it.messageId == marker }
            // Example: rows [M0, M1, H, M2] with the marker at M2 give index 3. The row at 2 is a
            // header, so the index becomes 2. The row at 1 is a MESSAGE, so it stops there, and
            // the header is inserted at 2 with H's timestamp.
            while (index > 0 && messages[index - 1].type != MessageWrapper.MessageType.MESSAGE) {
                index--
            }

            if (index > 0) {
                // The header is added only when some visible row comes before the insertion point.
                // The break ensures it is added once.
                for (visibleMessage in messages.subList(0, index)) {
                    if (visibleMessage.isVisible) {
                        val headerTimeStamp = messages[index].timeStamp
                        messages.add(index,createHeader("",headerTimeStamp,MessageWrapper.MessageType.HEADER_NEW_MESSAGES))
                        break
                    }
                }
            }
        } else {
            // Only rows of type MESSAGE count, so a list of nothing but replies and media gets no
            // header here.
            val lastMessageIndex = messages.indexOfLast { it.type == MessageWrapper.MessageType.MESSAGE }
            if (lastMessageIndex != -1) {
                val timeStamp = messages[lastMessageIndex].timeStamp
                messages.add(
                    lastMessageIndex + 1,
                    createHeader("", timeStamp, MessageWrapper.MessageType.HEADER_NEW_MESSAGES)
                )
            }
        }
    }

    /**
     * Builds the display list from a snapshot in the order the snapshot gives. Join rows are
     * buffered and released when a message, a leave or the room-create event comes. Join rows
     * still buffered when the snapshot ends are not added. Delivery status is applied before date
     * grouping, so header rows never take part in it. It writes unreadCountLiveData, so it must
     * run on the main thread.
     */
    internal fun buildMessages(snapshot: List<TimelineEvent>): List<MessageWrapper> {
        unreadCountLiveData.value = room?.roomSummary()?.notificationCount
        // Kept so isLastEventRead can check the first event of the latest snapshot.
        events = snapshot.toMutableList()
        val messages = ArrayList<MessageWrapper>()
        val snapshotSize = snapshot.size
        val notificationCount = room?.roomSummary()?.notificationCount
        val unreadCount = unreadCountLiveData.value
        // Used only in the log line below.
        val myReadReceipt = room?.readService()?.getUserReadReceipt(session?.myUserId ?: "")
        Logger2.debug(TAG, "onTimelineUpdated with snapshot size: $snapshotSize, notificationCount: $notificationCount, unReadCount: $unreadCount" +
                "MyReadReceipt: $myReadReceipt")

        // Array To Save Temporary Initial MemberShip Messages
        // Until We Get The First Message Event
        val initialJoinedMembersList = ArrayList<MessageWrapper>()

        // Direct Room
        val isDirect = room?.roomSummary()!!.isDirect
        // Only message, member-state and room-create events produce rows, and all other types are
        // skipped. The isDirect lookup above uses !!, so this method throws when the room or its
        // summary is missing.
        for (event in snapshot) {
            val eventType = event.root.clearType

            when (eventType) {
                EventType.MESSAGE -> {
                    // Add The Header Message Regarding Joined Members
                    if (initialJoinedMembersList.isNotEmpty()) {
                        // Pending join rows are emitted before the message so they appear ahead of
                        // it in the list.
                        addInitialJoinedMembers(initialJoinedMembersList, messages)
                        // Clear For Future Message Events
                        initialJoinedMembersList.clear()
                    }
                    val message = createMessageWrapper(event)
                    messages.add(message)
                }

                EventType.STATE_ROOM_MEMBER -> {
                    // No Need To Show Joined Messages For Direct Chats
                    if (isDirect) continue
                    val eventContent = event.root.content
                    val eventAdapter = MatrixJsonParser.getMoshi().adapter(RoomMemberContent::class.java)
                    val eventModel: RoomMemberContent? = try {
                        // A parse failure is logged and yields null. The later checks then produce
                        // no row for this event.
                        eventAdapter.fromJsonValue(eventContent)
                    } catch (e: Throwable) {
                        Logger2.e("ChatViewRepositoryImpl", "To model failed : $e", e)
                        null
                    }
                    // Previous content feeds both the initial-state check and the display-name
                    // fallback in createMembershipWrapper.
                    val prevEventMap = event.root.resolvedPrevContent()
                    val prevEventAdapter = MatrixJsonParser.getMoshi().adapter(RoomMemberContent::class.java)
                    val prevEventContent: RoomMemberContent? = try {
                        prevEventAdapter.fromJsonValue(prevEventMap)
                    } catch (e: Throwable) {
                        Logger2.e("ChatViewRepositoryImpl", "To model failed : $e", e)
                        null
                    }

                    // Example: a JOIN followed by a JOIN, as with a profile change, counts as
                    // initial state and is skipped. Two LEAVEs in a row do not count. If both
                    // contents fail to parse, null equals null and the event is also skipped.
                    val isInitialState =
                        (prevEventContent?.membership == eventModel?.membership
                                && eventModel?.membership != Membership.LEAVE)

                    val isJoined = (eventModel?.membership == Membership.JOIN)

                    if (!isInitialState && (isJoined || eventModel?.membership?.isLeft == true)) {
                        if (eventModel != null) {
                            // session!! throws here if onRelease has already cleared the session.
                            val isMine = event.root.senderId == session!!.myUserId
                            if (eventModel.membership!!.isLeft) {
                                // Flush the pending joined members before someone leaves the group
                                if (initialJoinedMembersList.isNotEmpty()) {
                                    // Pending joins are flushed first so they stay ahead of this
                                    // leave row.
                                    addInitialJoinedMembers(initialJoinedMembersList, messages)
                                    // Clear For Future Message Events
                                    initialJoinedMembersList.clear()
                                }
                            }
                            val msg =
                                createMembershipWrapper(event, eventModel, prevEventContent)
                            if (msg != null) {
                                // A leave row is formatted and added at once. A join row is
                                // buffered with only the display name as content, so it can be
                                // merged later or formatted when flushed.
                                if (eventModel.membership!!.isLeft) {
                                    if (!isMine) {
                                        setMembershipMessageText(msg)
                                        messages.add(msg)
                                    } else {
                                        setMembershipMessageText(msg)
                                        messages.add(msg)
                                    }
                                } else {
                                    initialJoinedMembersList.add(msg)
                                }
                            }
                        }
                    }
                }

                EventType.STATE_ROOM_CREATE -> {
                    // Content Model
                    val eventContent = event.root.content
                    val createAdapter = MatrixJsonParser.getMoshi().adapter(RoomCreateContent::class.java)
                    val eventContentModel: RoomCreateContent? = try {
                        createAdapter.fromJsonValue(eventContent)
                    } catch (e: Throwable) {
                        Logger2.e("ChatViewRepositoryImpl", "To model failed : $e", e)
                        null
                    }

                    // Removing The Creator From Member Added List
                    if (initialJoinedMembersList.isNotEmpty()){
                        val updatedInitialJoinedMembersList = ArrayList<MessageWrapper>()
                        for (item in initialJoinedMembersList) {
                            val messageSenderId = item.senderMatrixId
                            if (messageSenderId.isNotEmpty()
                                && messageSenderId == (eventContentModel?.creator ?: "")
                            ) continue

                            updatedInitialJoinedMembersList.add(item)
                        }
                        val firstHeaderMessage = createJoinedMembersHeader(updatedInitialJoinedMembersList)
                        if (firstHeaderMessage != null) {
                            messages.add(firstHeaderMessage)
                        }
                        // Clear For Future Message Events
                        initialJoinedMembersList.clear()
                    }

                    // The CREATED row comes after the merged join header. groupMessagesByDate
                    // later stamps it with its date and time.
                    val message = createMessageWrapper(event)
                    messages.add(message)
                }
            }
        }
        if (messages.isNotEmpty()) {
            markMessagesRead(messages, snapshot)
        }
        return groupMessagesByDate(messages)
    }

    /**
     * Builds a synthetic row with a random integer as its id. It has no timeline event, is never a
     * received message, shows no delivery status, and offers only the default reaction options.
     */
    private fun createHeader(body: String, timeStamp: Date, type: MessageWrapper.MessageType): MessageWrapper {
        return MessageWrapper(
            roomId = roomId,
            messageId = Random().nextInt().toString(),
            type = type,
            messageContent = body,
            isReceivedMessage = false,
            timeStamp = timeStamp,
            senderName = "",
            senderMatrixId = "",
            timelineEvent = null,
            readReceipt = emptyList(),
            showDeliveryStatus = false,
            messageStatus = MessageStatus.NONE,
            reactionsMenuModel = ReactionsMenuModel(ReactionOptionsProvider.default.options),
            bottomEmojisModel = null,
            isVisible = true
        )
    }

    /**
     * Maps a message or room-create event to a row. It sets the row type, a preview body, the
     * sender, reply or file details, edit flags, visibility and reactions. Any other event type
     * gets NONE and an empty body.
     */
    private fun createMessageWrapper(timelineEvent: TimelineEvent): MessageWrapper {
        val eventType = timelineEvent.root.clearType

        val type = when (eventType) {
            EventType.STATE_ROOM_CREATE -> {
                MessageWrapper.MessageType.CREATED
            }
            EventType.MESSAGE -> {
                when {
                    // Reply is checked before attachment, so an attachment sent as a reply becomes
                    // REPLY_MESSAGE and gets no fileInfo of its own.
                    timelineEvent.isReply() -> MessageWrapper.MessageType.REPLY_MESSAGE

                    timelineEvent.root.isAttachmentMessage() -> MessageWrapper.MessageType.MEDIA_MESSAGE
                    else -> MessageWrapper.MessageType.MESSAGE
                }
            }
            else -> {
                MessageWrapper.MessageType.NONE
            }
        }
        // Only ERROR survives here. All other statuses start as NONE, and markMessagesRead later
        // fills in own rows.
        val status = ChatUtil.getMessageStatus(timelineEvent).let {
            when (it) {
                MessageStatus.ERROR -> it
                else -> MessageStatus.NONE
            }
        }
        val isMyMessage =
            timelineEvent.senderInfo.userId.contentEquals(session?.myUserId ?: "")
        val contentBody = when (eventType) {
            EventType.MESSAGE -> ChatUtil.getMessagePreview(timelineEvent)
            EventType.STATE_ROOM_CREATE -> EvrizoApplication.getInstance().getString(R.string.chat_created)
            else -> ""
        }


        var originalMessageContent: OriginalMessageContent? = null
        var fileInfo: FileInfo? = null
        if (type == MessageWrapper.MessageType.REPLY_MESSAGE) {
            val relationContent = timelineEvent.getRelationContent()
            val replyEventId = relationContent?.inReplyTo?.eventId
            // The replied-to event is looked up through the room's timeline service. A null
            // result, or a missing reply id, leads to the fallback branch below.
            val replyToEvent = if(replyEventId != null) room?.timelineService()?.getTimelineEvent(replyEventId) else null
            if (replyToEvent != null && timelineEvent.getLastMessageContent() != null) {
                var replyToEventSenderName = replyToEvent.senderInfo.disambiguatedDisplayName
                if(replyToEvent.senderInfo.userId == session?.myUserId){
                    // When the quoted sender is the current user, the localized "you" string
                    // replaces their display name.
                    replyToEventSenderName = EvrizoApplication.getInstance().getString(R.string.you)
                }

                originalMessageContent = OriginalMessageContent(
                    body = ChatUtil.getMessagePreview(replyToEvent) ?: "",
                    eventId = replyEventId!!,
                    senderId = replyToEvent.senderInfo.userId,
                    displayName = replyToEventSenderName,
                    fileInfo = MediaUtil.createFileInfo(replyToEvent)
                )
            }
            else {
                // Fallback: the quoted body and user id are parsed from this event's own editable
                // text. There is no display name or file info, and there is no quote at all when
                // the reply id is missing.
                val body =
                    ContentUtils.extractReplyBody(timelineEvent.getTextEditableContent(true))
                val userId = ContentUtils.extractReplyUserId(timelineEvent.getTextEditableContent(true))
                originalMessageContent = replyEventId?.let { OriginalMessageContent(body, replyEventId, userId, null, null) }
            }
        }
        else if (type == MessageWrapper.MessageType.MEDIA_MESSAGE) {
            fileInfo = MediaUtil.createFileInfo(timelineEvent)
        }
        val hasBeenEdited = timelineEvent.hasBeenEdited()
        // Edit events stay in the list but are invisible. They are excluded from delivery marking
        // and alone do not earn a date header.
        val isVisible = !timelineEvent.isEdition()

        // The menu merges the event's reaction summary with the default options. The bottom emoji
        // model is built from the same summary together with the room.
        val reactionsMenuModel = ReactionSummaries.mergeWithDefaults(timelineEvent.annotations?.reactionsSummary)
        val annotations = timelineEvent.annotations?.reactionsSummary
        val pickedAnnotations = ReactionSummaries.buildSummary(annotations, room)
        return MessageWrapper(
            roomId = timelineEvent.roomId,
            messageId = timelineEvent.eventId,
            type = type,
            messageContent = contentBody ?: "",
            isReceivedMessage = !isMyMessage,
            timeStamp = Date(timelineEvent.root.originServerTs ?: 0),
            senderName = timelineEvent.senderInfo.disambiguatedDisplayName,
            senderMatrixId = timelineEvent.senderInfo.userId,
            readReceipt = timelineEvent.readReceipts,
            showDeliveryStatus = isMyMessage,
            messageStatus = status,
            originalMessageContent = originalMessageContent,
            reactionsMenuModel = reactionsMenuModel,
            bottomEmojisModel = pickedAnnotations,
            timelineEvent = timelineEvent,
            hasBeenEdited = hasBeenEdited,
            isVisible = isVisible,
            fileInfo = fileInfo
        )
    }

    /**
     * Builds a membership row whose content is just the member's display name, for
     * setMembershipMessageText or createJoinedMembersHeader to format. Returns null when the
     * content failed to parse.
     */
    private fun createMembershipWrapper(
        timelineEvent: TimelineEvent,
        eventContent: RoomMemberContent?,
        prevEventContent: RoomMemberContent?
    ): MessageWrapper? {
        if (eventContent == null) return null

        val type = when (eventContent.membership) {
            Membership.JOIN -> MessageWrapper.MessageType.HEADER_MEMBER_ADDED
            Membership.LEAVE,
            Membership.KNOCK,
            Membership.BAN -> {
                // The state key names the affected member. If they sent the event themselves it is
                // a leave. If someone else did, as with a kick or ban by another member, it is a
                // removal.
                if (timelineEvent.root.senderId == timelineEvent.root.stateKey) {
                    MessageWrapper.MessageType.HEADER_MEMBER_LEFT
                } else {
                    MessageWrapper.MessageType.HEADER_MEMBER_REMOVED
                }
            }
            else -> MessageWrapper.MessageType.NONE
        }
        var displayName = eventContent.displayName ?: ""
        // An empty name in the new content falls back to the previous content's name, which helps
        // when a leave event carries no name.
        if (TextUtils.isEmpty(displayName) && prevEventContent != null) {
            displayName = prevEventContent.displayName ?: displayName
        }
        return MessageWrapper(
            roomId = timelineEvent.roomId,
            messageId = timelineEvent.eventId,
            type = type,
            messageContent = displayName,
            isReceivedMessage = false,
            timeStamp = Date(timelineEvent.root.originServerTs ?: 0),
            senderName = timelineEvent.senderInfo.disambiguatedDisplayName,
            senderMatrixId = timelineEvent.senderInfo.userId,
            readReceipt = timelineEvent.readReceipts,
            showDeliveryStatus = false,
            messageStatus = MessageStatus.NONE,
            timelineEvent = timelineEvent,
            hasBeenEdited = timelineEvent.hasBeenEdited(),
            reactionsMenuModel = ReactionsMenuModel(ReactionOptionsProvider.default.options),
            bottomEmojisModel = null
        )
    }

    /**
     * Merges buffered join rows into one header. One to three rows name everyone. Four or more
     * rows name the first three and pass a count of the rest, so six joins give three names and 3.
     * Returns null for an empty list.
     */
    private fun createJoinedMembersHeader(initialJoinedMembersList: ArrayList<MessageWrapper>): MessageWrapper? {
        if (initialJoinedMembersList.isEmpty()) return null

        // Set The Message To Header
        val messageBody = when(initialJoinedMembersList.size) {
            1 -> {
                EvrizoApplication.getInstance().getString(
                    R.string.group_chat_one_participant_added,
                    initialJoinedMembersList.first().messageContent)
            }
            2 -> {
                EvrizoApplication.getInstance().getString(
                    R.string.group_chat_two_participants_added,
                    initialJoinedMembersList.first().messageContent,
                    initialJoinedMembersList.last().messageContent)
            }
            3 -> {
                EvrizoApplication.getInstance().getString(
                    R.string.group_chat_three_participants_added,
                    initialJoinedMembersList[0].messageContent,
                    initialJoinedMembersList[1].messageContent,
                    initialJoinedMembersList[2].messageContent)
            }
            4 -> {
                EvrizoApplication.getInstance().getString(
                    R.string.group_chat_four_participants_added,
                    initialJoinedMembersList[0].messageContent,
                    initialJoinedMembersList[1].messageContent,
                    initialJoinedMembersList[2].messageContent,
                    1)
            }
            else -> {
                EvrizoApplication.getInstance().getString(
                    R.string.group_chat_four_and_more_participants_added,
                    initialJoinedMembersList[0].messageContent,
                    initialJoinedMembersList[1].messageContent,
                    initialJoinedMembersList[2].messageContent,
                    initialJoinedMembersList.size - 3)
            }
        }

        // The first join row is reused as the header, so it keeps that row's id, timestamp and
        // HEADER_MEMBER_ADDED type. Its content is overwritten.
        val headerMessage = initialJoinedMembersList.first()
        headerMessage.messageContent = messageBody
        return headerMessage
    }

    /**
     * Groups rows by formatted date and adds one date header per group, then may add the
     * new-messages header. Groups with no visible row are dropped along with their hidden rows.
     * Example: A (Mon, visible), B (Mon, edit), C (Tue, edit) gives [A, B, Mon header], and C is
     * gone.
     */
    private fun groupMessagesByDate(
        messagesList: ArrayList<MessageWrapper>
    ): List<MessageWrapper> {
        // The LinkedHashMap keeps groups in the order each date first appears. A date that shows
        // up again later, not next to its earlier rows, joins the earlier group.
        val groupedMessages =
            LinkedHashMap<String, ArrayList<MessageWrapper>>() // Key is the date and the list is containing individual messages
        val finalList = ArrayList<MessageWrapper>()

        for (messageEvent in messagesList) {
            val date = ChatUtil.formatDate(messageEvent.timeStamp, false)
            groupedMessages.getOrPut(date) { ArrayList() }.add(messageEvent)
        }

        // Iterate through grouped messages and add headers and messages to the final list
        for ((date, messages) in groupedMessages) {
            val headerMessages = ArrayList<MessageWrapper>()
            var haveVisibleMessage = false
            for (message in messages) {
                if (message.isVisible) {
                    haveVisibleMessage = true
                }
                headerMessages.add(message)
            }
            //Adding new header only if there is at least one visible message in this date group
            if (haveVisibleMessage && messages.isNotEmpty()) {
                // The header goes after the group's rows and takes the timestamp of the group's
                // last row. If that last row is the CREATED row, it takes the date and time
                // instead of getting a separate header.
                if (headerMessages.last().type != MessageWrapper.MessageType.CREATED) {
                    val chatHeader = createHeader(date, headerMessages.last().timeStamp, MessageWrapper.MessageType.HEADER_CHAT)
                    headerMessages.add(chatHeader)
                } else {
                    headerMessages.last().messageContent = date + " " + DateFormatter.format(headerMessages.last().timeStamp,DateFormatter.Template.TIME)
                }
                finalList.addAll(headerMessages)
            }
        }

        if (hasNewMessages) {
            // This runs after grouping, so the marker position is looked up in the list that
            // already contains the date headers.
            addNewMessagesHeader(finalList)
        }

        return finalList
    }

    /**
     * Marks the whole room as read through the read service. A failure is only logged.
     * markingInProgress is true only for the duration of the request.
     */
    suspend fun markAsRead() {
        Logger2.debug(TAG, "markAsRead called $markAsReadCount")
        markAsReadCount++
        markingInProgress = true
        try {
            room?.readService()?.markAsRead(ReadService.MarkAsReadParams.BOTH)
        } catch (throwable: Throwable) {
            Logger2.error(TAG, "Failed while setting markAsRead()")
        } finally {
            markingInProgress = false
        }
    }

    fun isMarkingInProgress(): Boolean = markingInProgress

    /**
     * Returns early when there is no read service or the event is already read, because the check
     * is != false. Otherwise it sends a read receipt on the "main" thread, then moves the read
     * marker. Failures are logged.
     */
    suspend fun markEventAsRead(eventId: String) {
        if (room?.readService()?.isEventRead(eventId) != false) {
            return
        }
        try {
            Logger2.debug(TAG, "going to send read marker for message $eventId")
            room?.readService()?.setReadReceipt(eventId,"main",)
            room?.readService()?.setReadMarker(eventId)
        } catch (throwable: Throwable) {
            Logger2.error(TAG, "Failed while markEventAsRead()")
        }

    }

    /**
     * Null when setupTimeline has not resolved a room.
     */
    fun roomSummaryLive(): LiveData<Optional<RoomSummary>>? {
        return room?.getRoomSummaryLive() ?: return null
    }

    fun onUserTyping() {
        room?.typingService()?.userIsTyping()
    }

    fun onUserStopsTyping() {
        room?.typingService()?.userStopsTyping()
    }

    /**
     * Removes the new-messages header only once the summary reports no unread messages and a
     * non-empty list exists. It refreshes hasNewMessages first, so later rebuilds follow the
     * summary instead of adding the header back.
     */
    fun removeNewMessagesHeader() {
        if (room?.roomSummary()?.hasUnreadMessages != false) return
        if (messagesLiveData.value.isNullOrEmpty()) return
        updateHasNewMessages()
        messagesLiveData.value =
            messagesLiveData.value?.filter { it.type != MessageWrapper.MessageType.HEADER_NEW_MESSAGES }
    }

    fun unregisterSessionListener() {
        Logger2.debug(TAG, "removing session Config listener")
        MatrixConfigManager.removeSessionConfigListener(this)
    }

    /**
     * Listeners are removed before disposal so no further snapshot reaches this repository. The
     * disposed timeline stays referenced.
     */
    fun stopTimeline() {
        timeline?.removeAllListeners()
        timeline?.dispose()
    }

    fun replyToMessage(
        repliedEvent: TimelineEvent,
        repliedMessage: String
    ) {
        // The draft is deleted right after the send call returns.
        room?.relationService()?.replyToMessage(
            eventReplied = repliedEvent,
            replyText = repliedMessage,
        )
        deleteDraft()
    }

    fun resendMessage(eventTimeline: TimelineEvent) {
        room?.sendService()?.resendTextMessage(eventTimeline)
    }


    fun refreshReadMarkerId() {
        // Call this before a rebuild when the header should follow the room's current marker.
        readMarkerId = room?.roomSummary()?.readMarkerId
    }

    /**
     * Returns without saving when there is no session. Otherwise the save runs on the session's
     * coroutine scope.
     */
    fun saveDraft(draftString: String) {
        val currentSession = session ?: return
        val coroutineScope = currentSession.coroutineScope

        coroutineScope.launch {
            session!!.getRoom(roomId)!!.draftService().saveDraft(UserDraft.Regular(draftString))
        }
    }

    /**
     * After moving the marker, the local copy is reread from the summary, so the next rebuild
     * places the new-messages header there. Failures are logged.
     */
    suspend fun sendMarker(eventId: String) {
        try{
            room?.readService()?.setReadMarker(eventId)
            readMarkerId = room?.roomSummary()?.readMarkerId
        }catch (throwable : Throwable){
            Logger2.error(TAG,"Failed while sendMarker()")
        }

    }

    fun sendMessage(content: String) {
        room?.sendService()?.sendTextMessage(content)
        deleteDraft()
    }

    /**
     * Resolves the room, seeds unread, new-message and read-marker state from its summary, and
     * starts a timeline that loads 30 more events than the unread count. Example: 12 unread gives
     * an initial size of 42.
     */
    fun setupTimeline() {
        room = session?.roomService()?.getRoom(roomId)

        unreadCountLiveData.value = room?.roomSummary()?.notificationCount ?: 0
        hasNewMessages = room?.roomSummary()?.hasNewMessages ?: false
        val notificationCount = room?.roomSummary()?.notificationCount
        Logger2.debug(TAG, "unread count in setupTimeLine is from room $notificationCount from livedata ${unreadCountLiveData.value}")
        readMarkerId = room?.roomSummary()?.readMarkerId
        // The !! holds because the LiveData was just set to notificationCount or 0.
        val count = unreadCount.value!! + 30

        val timelineSettings = TimelineSettings(
            initialSize = count,
            buildReadReceipts = true,
            useLiveSenderInfo = true
        )
        // The listener is attached before start, so the first snapshot is delivered here.
        timeline = room?.timelineService()?.createTimeline(null, timelineSettings)?.apply {
            addListener(this@ChatViewRepositoryImpl)
            start()
        }
    }

    fun updateHasNewMessages() {
        hasNewMessages = room?.roomSummary()?.hasNewMessages ?: false
    }

    /**
     * Later draft calls and own-message checks use the new session. The room and timeline are not
     * resolved again.
     */
    override fun onSessionChanged(session: Session) {
        Logger2.debug(TAG, "onSessionConfigure called setting new session")
        this.session = session
    }

    override fun onRelease() {
        session = null
    }

    /**
     * Cancellation is cooperative. The pagination loop stops at its next suspension, awaitPaginate
     * or ensureActive.
     */
    fun cancelLoadingMessages() {
        Logger2.debug(TAG, "cancelLoadingMessages")
        loadingJob?.let {
            CoroutineScope(Dispatchers.Main).launch {
                it.cancel()
            }
        }
    }

    fun deleteDraft() {
        // Without a session, nothing is deleted. A missing room is skipped through the safe call.
        val coroutineScope = (session ?: return).coroutineScope

        coroutineScope.launch {
            session!!.getRoom(roomId)?.draftService()?.deleteDraft()
        }
    }

    fun deleteFailedEcho(eventTimeline: TimelineEvent) {
        room?.sendService()?.deleteFailedEcho(eventTimeline)
    }

    /**
     * Rows without a timeline event, such as headers, send no edit. The draft is deleted either
     * way. The new body goes out as plain m.text without markdown.
     */
    fun editMessage(
        messageWrapper: MessageWrapper,
        newBodyText: CharSequence
    ) {
        val timelineEvent = messageWrapper.timelineEvent
        if (timelineEvent != null)
            room?.relationService()?.editTextMessage(
                targetEvent = timelineEvent,
                msgType = "m.text",
                newBodyText = newBodyText,
                newBodyAutoMarkdown = false,
            )
        deleteDraft()
    }

    fun currentDraft(): String {
        // Throws when there is no session or the room is not found. Returns an empty string when
        // no draft exists.
        val currentSession = session!!

        return (currentSession.getRoom(roomId)!!.draftService().getDraft() as UserDraft.Regular?)?.content ?: ""
    }

    /**
     * New events only refresh the unread count. The rows themselves are rebuilt in
     * onTimelineUpdated.
     */
    override fun onNewTimelineEvents(eventIds: List<String>) {
        unreadCountLiveData.value = room?.roomSummary()?.notificationCount
        val notificationCount = room?.roomSummary()?.notificationCount
        Logger2.debug(TAG, "unread count in onNewTimelineEvents is from room $notificationCount from livedata ${unreadCountLiveData.value}")
    }


    override fun onStateUpdated(
        direction: Timeline.Direction,
        state: Timeline.PaginationState
    ) {
        super.onStateUpdated(direction, state)
    }

    override fun onTimelineFailure(throwable: Throwable) {
        // Restarts the timeline at its live end, since no event id is given.
        timeline?.restartWithEventId(null)
    }

    /**
     * Rebuilds and publishes the rows for each snapshot. If the snapshot is non-empty but fewer
     * than 30 rows result, for example when most events are hidden or skipped, it starts a
     * backward load.
     */
    override fun onTimelineUpdated(snapshot: List<TimelineEvent>) {
        val messages = buildMessages(snapshot)
        messagesLiveData.value = messages
        val messagesValue = messagesLiveData.value
        val messagesSize = messagesValue?.size ?: 0

        if (!snapshot.isNullOrEmpty() && messagesSize < 30) {
            loadMoreMessage()
        }
    }

    fun isEventRead(eventId: String): Boolean {
        // False when there is no room or read service.
        return room?.readService()?.isEventRead(eventId) == true
    }

    fun isLastEventRead(): Boolean {
        // Without any snapshot yet, this reports false.
        if (events.isNotEmpty()) {
            return isEventRead(events.first().eventId)
        }

        return false

    }

    /**
     * Pages backwards 200 events at a time until the event with this id appears in a returned list
     * or nothing more can load. When found, the rows are rebuilt from that returned list and true
     * is returned. With no timeline it returns false without paging.
     */
    suspend fun loadMessageToSpecificEvent(eventId: String): Boolean {

        val currentTimeline = timeline
        var events = currentTimeline?.awaitPaginate(Timeline.Direction.BACKWARDS, 200)
        var eventToFind = events?.firstOrNull { it.eventId == eventId }

        // Keep paginating backwards until the event is found or there is nothing more to load
        while (eventToFind == null && timeline?.hasMoreToLoad(Timeline.Direction.BACKWARDS) == true) {
            events = timeline?.awaitPaginate(Timeline.Direction.BACKWARDS, 200)
            eventToFind = events?.firstOrNull { it.eventId == eventId }
        }

        if (eventToFind != null) {
            // The specific event is found
            // to take to the bottom by updating the livedata
            messagesLiveData.value = buildMessages(events!!)
            Logger2.debug(TAG, "find event with ID: $eventId")
            return true
        } else {
            // The specific event is not found
           Logger2.debug(TAG,"Could not find event with ID: $eventId")
            return false
        }
    }


    /** Rebuilds the list from the timeline's current events, so events that came in meanwhile show. */
    fun loadNewerMessages() {
        timeline?.getSnapshot()?.let { messagesLiveData.value = buildMessages(it) }
    }

    /**
     * Pages backwards on an IO coroutine: 50 events first, then 100 at a time, until at least 30
     * more rows than before exist or nothing remains. Example: starting at 10 rows, a first page
     * giving 25 rows is 15 new, so it pages again, and 60 rows (50 new) stops the loop.
     */
    fun loadMoreMessage() {
        if (loadingJob?.isActive == true) return
        if (timeline?.hasMoreToLoad(Timeline.Direction.BACKWARDS) == true) {
            // Launching the coroutine on IO thread
            loadingJob = timeline?.let { loadedTimeline ->
                CoroutineScope(Dispatchers.IO).launch {

                    try {
                        // Yields once before the first page request.
                        yield() // Let other coroutines run before paginating

                        // Baseline row count, so only rows added by this load count toward the 30.
                        val initialLoadedMessagesSize = messagesLiveData.value?.size ?: 0
                        var accumulatedMessagesCount = 0 // Counter to accumulate total messages loaded

                        // Loading the first batch of messages
                        var result = loadedTimeline.awaitPaginate(Timeline.Direction.BACKWARDS, 50)

                        // Append loaded messages to UI
                        withContext(Dispatchers.Main) {
                            // Building happens on the main thread because buildMessages sets
                            // LiveData values directly, and setValue requires the main thread.
                            messagesLiveData.value = buildMessages(result)
                        }

                        accumulatedMessagesCount = messagesLiveData.value?.size ?: 0 // Update accumulated count

                        // Continue loading while there are more messages to load and fewer than 30 new messages were added
                        while (loadedTimeline.hasMoreToLoad(Timeline.Direction.BACKWARDS) && (accumulatedMessagesCount - initialLoadedMessagesSize) < 30) {
                            // Stops the loop promptly after cancelLoadingMessages.
                            ensureActive() // Check if the coroutine is still active

                            result = loadedTimeline.awaitPaginate(Timeline.Direction.BACKWARDS, 100)

                            // Append loaded messages to UI
                            withContext(Dispatchers.Main) {
                                messagesLiveData.value = buildMessages(result)
                            }

                            accumulatedMessagesCount = messagesLiveData.value?.size ?: 0 // Update accumulated count
                        }
                    } catch (e: Throwable) {
                        // CancellationException is a Throwable, so cancellation also ends up here
                        // and is logged as a warning.
                        Logger2.warn(TAG, "Failed to load further timeline. roomId: $roomId")
                    }

                }
            }

        }
    }

}
