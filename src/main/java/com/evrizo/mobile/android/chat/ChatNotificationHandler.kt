/*
 * Builds the content of chat push notifications on Android. It turns push data into a
 * ChatPushMessage, resolves Person objects for the sender, the current user and groups, and
 * assembles a NotificationCompat.MessagingStyle whose title, group flag and message lines come
 * from the chat session and the contact services. When a notification for the conversation is
 * already shown, its lines are recovered and merged with the new push. Person and contact-info
 * lookups are kept in two in-memory maps held by this singleton and shared by every call. It also
 * manages long-lived dynamic shortcuts for conversations.
 */
package com.evrizo.mobile.android.chat

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.NotificationHandler
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.contacts.core.repository.ContactRepository
import com.evrizo.mobile.android.firebase.model.ChatPushMessage
import com.evrizo.mobile.android.rx.services.contacts.EvrizoCoreContactInfoManager
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.rx.services.contacts.model.ContactInfoWithImage
import com.evrizo.mobile.android.ui.MainFragmentActivity
import com.evrizo.mobile.android.ui.UiUtils
import logging.Logger2
import kotlinx.coroutines.flow.first
import org.gallarel.android.sdk.api.query.QueryStringValue
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.room.members.RoomMemberQueryParams
import org.gallarel.android.sdk.api.session.room.model.Membership
import org.gallarel.android.sdk.api.session.room.model.RoomMemberSummary
import org.gallarel.android.sdk.api.session.room.model.RoomSummary
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent

/**
 * Singleton state lives in two maps. personCache holds Person objects in one map keyed by the
 * user's address, by contact ID or by room ID. contactInfoCache holds contact info by contact ID.
 * Nothing in this object removes entries from either map, so a cached name or avatar is reused on
 * later calls.
 */
object ChatNotificationHandler {

    private const val TAG = "ChatNotificationHandler"

    // Cache for Person objects to avoid recreating them
    private val personCache = mutableMapOf<String, Person>()

    // Cache for ContactInfoWithImage objects
    private val contactInfoCache = mutableMapOf<String, ContactInfoWithImage>()

    /**
     * Null until setContactsRepository runs. While it is null, getEvrizoContactId yields an empty
     * string and getContactDtoForUser yields null.
     */
    private var contactsRepository: ContactRepository? = null
    var activeRoomId: String = ""

    /**
     * A newer push replaces an older line when it carries a collapse key that differs from its own
     * event ID and equals the older line's stored eventId, which createMessage fills from the
     * collapse key. Example: a first push with event A and collapse key A stores eventId A. A
     * later push with event B and collapse key A matches it and replaces it. A push with no
     * collapse key never matches.
     */
    private fun isDuplicateMessage(older: MessageExtras, newer: ChatPushMessage): Boolean {
        return !newer.collapseKey.isNullOrEmpty() &&
            newer.eventId != newer.collapseKey &&
            older.eventId == newer.collapseKey
    }

    /**
     * Type, sender and related event ID must all be non-null and equal. For example, two
     * m.reaction pushes from the same sender on the same event match, so the older reaction line
     * is dropped and only the newer one is added.
     */
    private fun isSameSourceMessage(older: MessageExtras, newer: ChatPushMessage): Boolean {
        return older.type != null && older.type == newer.type &&
            older.sender != null && older.sender == newer.sender &&
            older.relatesToEventId != null && older.relatesToEventId == newer.relatesToEventId
    }

    /**
     * Falls back from the contact's display name to the room name, then to the fallback room name,
     * then to an empty string.
     */
    private fun getSenderDisplayName(contactDTO: ContactDTO?, message: ChatPushMessage): String {
        return contactDTO?.getDisplayName() ?: message.roomName ?: message.fallbackRoomName ?: ""
    }

    /**
     * Loads the room's members, enriches them with contact data and lets ChatUtil derive a name
     * with isDirect set to false. If that name is empty, the push's fallback room name is used,
     * and an empty string if that is missing too.
     */
    private suspend fun calculateGroupChatTitle(roomId: String?, session: Session?, roomSummary: RoomSummary?, contactDTO: ContactDTO?, message: ChatPushMessage): String {
        val roomMembers = getRoomMembers(roomId, session, roomSummary)
        val participants = getParticipantWrapper(roomMembers)
        val roomName = message.roomName.orEmpty()
        val displayName = ChatUtil.getRoomDisplayName(
            roomName = roomName,
            isDirect = false,
            contactDTO = contactDTO,
            roomMembersList = participants,
            roomId = roomId.orEmpty()
        )
        return displayName.ifEmpty { message.fallbackRoomName }.orEmpty()
    }

    /**
     * Returns null when the session, room service or room is missing. Returns an empty list when
     * no room summary is given. Otherwise returns the members that have both a display name and a
     * user ID, in any membership state, including the current user.
     */
    private fun getRoomMembers(roomId: String?, session: Session?, roomSummary: RoomSummary?): List<RoomMemberSummary>? {
        val roomService = session?.roomService()
        val room = if (session != null && roomService != null) roomService.getRoom(roomId.orEmpty()) else null
        return if (roomSummary != null) {
            room?.membershipService()?.getRoomMembers(
                RoomMemberQueryParams(
                    displayName = QueryStringValue.IsNotEmpty,
                    memberships = Membership.all(),
                    userId = QueryStringValue.IsNotEmpty,
                    excludeSelf = false,
                    networkFilter = QueryStringValue.NoCondition
                )
            )
        } else {
            emptyList()
        }
    }

    /**
     * Builds the notification line for one push. Branch order matters: a media message type wins
     * over the reaction and reply checks, and a reply only gets its prefix in group chats.
     */
    private fun createMessage(
        message: ChatPushMessage,
        senderPerson: Person?,
        relatesToEvent: TimelineEvent?,
        isDirectChat: Boolean
    ): NotificationCompat.MessagingStyle.Message {
        val messageContent: CharSequence? = when {
            // Video, image and file messages get a fixed symbol placed before the body.
            message.contentMessageType == "m.video" ->
                "\uD83D\uDCF9 ${message.contentMessageBody}"

            message.contentMessageType == "m.image" ->
                "\uD83D\uDCF7 ${message.contentMessageBody}"

            message.contentMessageType == "m.file" ->
                "\uD83D\uDCC4 ${message.contentMessageBody}"

            // Reactions are matched on the event type, not the message type. They are rendered
            // through string resources with the reaction and, when known, the text that was
            // reacted to.
            message.type == "m.reaction" -> {
                val emojiString = message.contentReaction
                var messageBody = message.contentMessageBody
                // When the push carries no body, the preview of the related timeline event is
                // used. Without that event the body stays empty.
                if (messageBody.isNullOrEmpty()) {
                    // Take body from event_id
                    messageBody = if (relatesToEvent != null) {
                        ChatUtil.getMessagePreview(event = relatesToEvent)
                    } else {
                        null
                    }.orEmpty()
                }
                // An empty body selects the shorter string, which leaves out the reacted-to text.
                if (messageBody.isEmpty()) {
                    NotificationHandler.getEvrizoApplication().getString(
                        R.string.reaction_with,
                        emojiString
                    )
                } else {
                    NotificationHandler.getEvrizoApplication().getString(
                        R.string.reaction_with_on_the_message,
                        emojiString,
                        messageBody
                    )
                }
            }

            // contentReply is parsed with toBoolean, so only a value equal to "true", ignoring
            // case, counts. Null and any other string fall through to the plain body.
            message.contentReply.toBoolean() &&
                    !isDirectChat -> {

                val builder = SpannableStringBuilder()

                // Bold "Replied to you"
                val boldSpan = StyleSpan(Typeface.BOLD)
                // Recording the start before appending lets the bold span cover exactly the
                // prefix.
                val start = builder.length
                builder.append(
                    NotificationHandler.getEvrizoApplication()
                        .getString(R.string.replied_to_you)
                )
                // With an exclusive end, the span does not grow over text appended at its end, so
                // the body that follows stays in normal weight.
                builder.setSpan(boldSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                // Message content after "Replied to you"
                builder.append(message.contentMessageBody)

                SpannedString(builder)
            }

            else -> {
                message.contentMessageBody
            }
        }

        // The timestamp is the time this line is built, not a time taken from the push.
        return NotificationCompat.MessagingStyle.Message(
             messageContent,
            System.currentTimeMillis(),
            senderPerson
        ).also {
            // Store original metadata in bundle
            it.extras.apply {
                // These four keys must match those read by parseMessageExtras. The eventId key
                // holds the collapse key, which is what isDuplicateMessage compares against.
                putString("eventId", message.collapseKey)
                putString("sender", message.sender)
                putString("m.relates_to.event_id", message.relatesToEventId)
                putString("type", message.type)
            }
        }
    }

    /**
     * Creates a Person object representing the current user with their avatar if available.
     */
    private suspend fun createMyPerson(): Person {
        // Returns the entry cached under the user's address when present. Otherwise it builds a
        // Person named by the localised "me" string with the user's circular avatar, or no icon
        // when no bitmap is found, and caches it under the same address.
        val userEvrizoId = MobileConfig.getInstance().userAddress
        if (personCache.containsKey(userEvrizoId)) {
            return personCache[userEvrizoId]!!
        }
        val sendersContactInfo = EvrizoCoreContactInfoManager.fetchCombinedContactInfo(userEvrizoId!!, false, false)
        val person = Person.Builder()
            .setName(NotificationHandler.getEvrizoApplication().getString(R.string.im_message_me))
            .setImportant(true)
            .setKey(userEvrizoId)
            .setIcon(sendersContactInfo?.bitmap?.let {
                UiUtils.toCircleBitmap(it)
            }?.let { IconCompat.createWithBitmap(it) })
            .build()
        // Cache the person
        personCache[userEvrizoId] = person
        return person
    }

    /**
     * Takes only the first value emitted by the contact flow, suspending until one arrives.
     */
    private suspend fun fetchContactDTO(evrizoContactId: String, force: Boolean = false): ContactDTO? {
        return EvrizoCoreContactInfoManager.fetchEvrizoContactAsFlow(evrizoContactId, force, false).first()
    }

    /**
     * Order matters: the token refresh and chat setup run first, so that a session can exist for
     * the background sync request. If no session is available, the sync request is skipped.
     */
    suspend fun initializeChat() {
        EvrizoApplication.getInstance().updateJwtAndInitializeChat()
        MatrixConfigManager.getSession()?.syncService()?.requireBackgroundSync()
    }

    /**
     * Returns false for a null room ID, a missing session or room service, or an unknown room
     * summary.
     */
    fun isDirectRoom(roomId: String?, matrixSession: Session?): Boolean {
        return roomId?.let {
            val roomService = matrixSession?.roomService()
            (if (matrixSession != null && roomService != null) roomService.getRoomSummary(it) else null)?.isDirect == true
        } ?: false
    }

    /**
     * Reads the current dynamic shortcuts on each call and checks for an exact ID match.
     */
    fun hasDynamicShortcut(shortcutId: String): Boolean {
        val allShortcuts = ShortcutManagerCompat.getDynamicShortcuts(NotificationHandler.getEvrizoApplication())
        if (allShortcuts.isEmpty()) {
            return false
        }
        return allShortcuts.any { it.id == shortcutId }
    }

    /**
     * Returns true only when the push has a room ID and an event ID, the room is found and its
     * read service reports that event as read. Any missing piece yields false.
     */
    fun isMessageRead(chatPushMessage: ChatPushMessage): Boolean {
        val roomService = MatrixConfigManager.getSession()?.roomService()
        val room = chatPushMessage.roomId?.let { mRoomId -> if (roomService != null) roomService.getRoom(mRoomId) else null }
        return chatPushMessage.eventId?.let { mEventId ->
            room?.readService()?.isEventRead(mEventId)
        } == true
    }

    fun setContactsRepository(evrizoCoreContactsRepository: ContactRepository) {
        contactsRepository = evrizoCoreContactsRepository
    }

    /**
     * Adds a long-lived conversation shortcut unless one with the same ID exists. When four or
     * more dynamic shortcuts exist, the first in the list is removed before the new one is pushed.
     * For example, with four existing, one is removed and the push brings the count back to four.
     * Build or push failures are logged, not rethrown.
     */
    fun createDynamicShortcut(
        context: Context,
        shortcutId: String,
        shortLabel: String,
        person: Person?,
        shortcutImage: Bitmap?,
        chatPushMessage: ChatPushMessage
    ) {
        val existingShortcuts = ShortcutManagerCompat.getDynamicShortcuts(context)
        Logger2.debug(
            TAG,
            "createDynamicShortcut, existingShortcuts ${existingShortcuts.size}, $existingShortcuts"
        )
        // Check if shortcut already exists with same id
        if (hasDynamicShortcut(shortcutId)) {
            return
        }
        // Check if we've hit the shortcut limit
        if (existingShortcuts.size >= 4) {
            existingShortcuts.forEach {
                Logger2.debug(TAG, "existing shortcut with id: ${it.id}")
            }
            // Remove the first shortcut in the list
            val shortcutToRemove = existingShortcuts[0].id
            removeDynamicShortcut(shortcutToRemove)
        }

        // The shortcut opens the main activity in a new task, with the room ID, the event ID and a
        // fixed ntype value in the extras.
        val shortcutIntent = Intent(NotificationHandler.getEvrizoApplication(), MainFragmentActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("roomId", chatPushMessage.roomId)
            putExtra("eventId", chatPushMessage.eventId)
            putExtra("ntype", 13)
        }

        val builder = ShortcutInfoCompat.Builder(context, shortcutId)
        builder.setLongLived(true)
        builder.setIntent(shortcutIntent)
        builder.setShortLabel(shortLabel)
        // Person and icon are optional. When they are missing, the shortcut is built with only its
        // label and intent.
        person?.let { p -> builder.setPerson(p) }
        shortcutImage?.let { image ->
            builder.setIcon(IconCompat.createWithBitmap(image))
        }
        try {
            val shortcut = builder.build()
            ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
        } catch (e: Exception) {
            Logger2.error(TAG, "Failed to build and create dynamic shortcut with id : $shortcutId. Exception: ${Log.getStackTraceString(e)}")
        }
    }

    /**
     * Returns a cached Person when a non-empty contact ID is already in the cache. Otherwise it
     * fetches contact info, prefers its display name over fallbackName, and uses the contact's
     * circular avatar or, failing that, an avatar generated from the display name. The Person's
     * key is the fetched contact's ID, which is null when no contact is found, while the cache key
     * is the ID passed in. A null or empty ID skips caching, so each such call builds a new
     * Person.
     */
    suspend fun createPerson(evrizoContactId: String?, fallbackName: String?): Person {
        var icon: IconCompat? = null

        // Use displayName from contact info if available, otherwise use fallbackName param
        var displayName = fallbackName

        // Check cache first
        val person = if (!evrizoContactId.isNullOrEmpty() && personCache.containsKey(evrizoContactId)) {
            personCache[evrizoContactId]!!
        } else {
            // Try to get contact info with avatar
            val sendersContactInfo = evrizoContactId?.let {
                getContactInfoWithImage(evrizoContactId = it)
            }

            // Update displayName from contact info if available
            sendersContactInfo?.contactDTO?.getDisplayName()?.let {
                displayName = it
            }

            val bitmap = sendersContactInfo?.bitmap?.let {
                UiUtils.toCircleBitmap(it)
            }

            // The generated avatar is rendered at 120 by 120 pixels from the display name, which
            // is empty when neither a contact name nor a fallback name exists.
            icon = (bitmap ?: UiUtils
                .toCircleBitmap(ChatUtil.buildAvatar(displayName.orEmpty()).toBitmap(120,120)))
                ?.let { IconCompat.createWithBitmap(it) }

            // Create or update person with the latest information
            Person.Builder()
                .setName(displayName)
                .setImportant(true)
                .setKey(sendersContactInfo?.contactDTO?.id)
                .setIcon(icon)
                .build().also {
                    // Cache the person using evrizo contact ID
                    if (!evrizoContactId.isNullOrEmpty()) {
                        personCache[evrizoContactId] = it
                    }
                }
        }
        return person
    }


    /**
     * Creates or gets a Person representing a group chat for messaging notifications.
     * Uses group name and a group avatar/icon.
     */
    fun getOrCreateGroupPerson(roomId: String, groupDisplayName: String): Person? {
        // An empty room ID yields null and is never cached.
        if (roomId.isEmpty()) {
            return null
        }

        // Check cache first
        if (personCache.containsKey(roomId)) {
            // A cached group Person keeps the name it was first created with. A later call with a
            // different groupDisplayName still returns the old Person.
            return personCache[roomId]!!
        }

        // New group Persons use the room ID as key and the circled default group drawable as icon.
        val person = Person.Builder()
            .setName(groupDisplayName)
            .setImportant(true)
            .setKey(roomId)
            .setIcon(UiUtils.toCircleBitmap(
                UiUtils.drawableToBitmap(NotificationHandler.getEvrizoApplication(), R.drawable.default_group_avatar)
            )?.let { IconCompat.createWithBitmap(it) })
            .build()

        // Cache the person
        personCache[roomId] = person

        return person
    }

    /**
     * Deletes all dynamic shortcuts.
     */
    fun deleteAllDynamicShortcuts() {
        Logger2.debug(TAG, "deleteAllDynamicShortcuts")
        ShortcutManagerCompat.removeAllDynamicShortcuts(NotificationHandler.getEvrizoApplication())
    }

    /**
     * Removes a dynamic shortcut with the specified ID.
     */
    fun removeDynamicShortcut(shortcutId: String) {
        Logger2.debug(TAG, "Removing shortcut with id: $shortcutId")
        ShortcutManagerCompat.removeDynamicShortcuts(
            NotificationHandler.getEvrizoApplication(),
            listOf(shortcutId)
        )
    }

    fun removeDynamicShortcuts(shortcuts: List<String>) {
        Logger2.debug(TAG, "Removing shortcut with id: $shortcuts")
        ShortcutManagerCompat.removeDynamicShortcuts(
            NotificationHandler.getEvrizoApplication(),
            shortcuts
        )
    }

    /**
     * Keys missing from the bundle become null fields. The keys are the ones createMessage writes.
     */
    fun parseMessageExtras(extras: Bundle): MessageExtras {
        return MessageExtras(
            eventId = extras.getString("eventId"),
            sender = extras.getString("sender"),
            type = extras.getString("type"),
            relatesToEventId = extras.getString("m.relates_to.event_id")
        )
    }

    /**
     * Copies push data fields by key into a ChatPushMessage. Absent keys become null, and no value
     * is checked here.
     */
    fun parsePushMessage(data: MutableMap<String, String>): ChatPushMessage {
        return ChatPushMessage(
            contentMessageType = data["content.msgtype"],
            senderDisplayName = data["sender_display_name"],
            collapseKey = data["collapseKey"],
            roomName = data["room_name"],
            sender = data["sender"],
            unread = data["unread"],
            type = data["type"],
            eventId = data["event_id"],
            contentMessageBody = data["content.body"],
            contentReaction = data["content.reaction"],
            contentReply = data["content.reply"],
            roomId = data["room_id"],
            fallbackRoomName = data["fallback_room_name"],
            relatesToEventId = data["content.m.relates_to.event_id"],
        )
    }

    /**
     * Gets cached contact info or fetches it if not in cache
     * @param evrizoContactId The Evrizo contact ID to look up
     * @return ContactInfoWithImage or null if not found
     */
    suspend fun getContactInfoWithImage(
        evrizoContactId: String?
    ): ContactInfoWithImage? {
        // Null or empty IDs return null without any lookup.
        if (evrizoContactId.isNullOrEmpty()) {
            return null
        }

        return if (contactInfoCache.containsKey(evrizoContactId)) {
            contactInfoCache[evrizoContactId]
        } else {
            val contactInfo = EvrizoCoreContactInfoManager
                .fetchContactInfoWithImageAsFlow(evrizoContactId, false, false).first()
            // Only non-null results are cached, so a contact that was not found is looked up again
            // on the next call.
            contactInfo?.let {
                contactInfoCache[evrizoContactId] = it
            }
            contactInfo
        }
    }

    fun getDynamicShortcuts(): List<ShortcutInfoCompat> {
        return ShortcutManagerCompat.getDynamicShortcuts(NotificationHandler.getEvrizoApplication())
    }

    /**
     * Builds the style for a conversation notification. Persons for the sender and the current
     * user are resolved first. If a notification is already shown, its lines are recovered and
     * filtered against the new push. Then the new line, a local reply, or nothing is appended.
     * Finally the title and group flag are set. Recovered lines keep their original timestamps and
     * extras.
     */
    suspend fun getMessageStyleForNotification(
        roomId: String?,
        chatPushMessage: ChatPushMessage,
        sendersContactDTO: ContactDTO?,
        localReply: String?,
        activeNotification: Notification?,
        relatesToEvent: TimelineEvent?
    ): NotificationCompat.MessagingStyle {
        // The sender Person is keyed by the sender contact's ID when known, with the push's sender
        // display name as fallback.
        val senderPerson = createPerson(sendersContactDTO?.id, chatPushMessage.senderDisplayName)
        val myPerson = createMyPerson()
        val messages = ArrayList<NotificationCompat.MessagingStyle.Message>()
        val session = MatrixConfigManager.getSession()
        // Without a session the chat counts as not direct, which lets createMessage add the reply
        // prefix.
        val isDirectChat = session != null && isDirectRoom(roomId, session)
        var isMessageUpdated = false

        if (activeNotification != null) {
            // Carry over the messages already shown in the active notification
            val builder = Notification.Builder.recoverBuilder(
                NotificationHandler.getEvrizoApplication(),
                activeNotification
            )
            // Precondition: the active notification must have been built with a MessagingStyle,
            // otherwise this cast throws.
            val style = builder.style as Notification.MessagingStyle
            for (message in style.messages) {
                var person: Person? = null
                // Persons are matched by key, so lines from the user or the current sender reuse
                // the same objects. Other keys go through createPerson and its cache. A line with
                // no sender key gets no Person.
                message.senderPerson?.key?.let { key ->
                    person = when (key) {
                        myPerson.key -> myPerson
                        senderPerson.key -> senderPerson
                        else -> createPerson(key, message.senderPerson?.name?.toString())
                    }
                }
                val extras = parseMessageExtras(message.extras)
                // The replacement takes the new push's raw body, without the media, reaction or
                // reply formatting that createMessage applies, and keeps the old line's timestamp
                // and extras.
                val compatMessage = if (isDuplicateMessage(extras, chatPushMessage)) {
                    // Replace the text of the message with the updated content
                    NotificationCompat.MessagingStyle.Message(
                        chatPushMessage.contentMessageBody,
                        message.timestamp,
                        person
                    ).also {
                        it.extras.putAll(message.extras)
                        // Marks that the push was merged into an existing line, so it is not
                        // appended again below.
                        isMessageUpdated = true
                    }
                } else if (isSameSourceMessage(extras, chatPushMessage)) {
                    // Returning null drops the older line from the same source. The new one is
                    // appended after the loop.
                    null
                } else {
                    NotificationCompat.MessagingStyle.Message(
                        message.text,
                        message.timestamp,
                        person
                    ).also {
                        it.extras.putAll(message.extras)
                    }
                }
                compatMessage?.let { messages.add(it) }
            }
        }

        // The style's person is always the current user, with or without an edit or a local
        // reply.
        val messagingStyle = NotificationCompat.MessagingStyle(myPerson)
        // When no line was replaced, a non-empty local reply is added as the user's own message;
        // otherwise the push is formatted by createMessage. When a line was replaced, neither is
        // added.
        if (!isMessageUpdated) {
            messages.add(
                if (!localReply.isNullOrEmpty()) {
                    NotificationCompat.MessagingStyle.Message(localReply, System.currentTimeMillis(), myPerson)
                } else {
                    createMessage(chatPushMessage, senderPerson, relatesToEvent, isDirectChat)
                }
            )
        }

        val title = getChatTitle(roomId, chatPushMessage, sendersContactDTO)
        // The group flag is set only when a session exists. Otherwise the style keeps its default.
        if (MatrixConfigManager.getSession() != null) {
            Logger2.debug(TAG, "Matrix Session is initialised and Room with id $roomId, isDirectChat: $isDirectChat")
            messagingStyle.setGroupConversation(!isDirectChat)
        }
        messagingStyle.setConversationTitle(title)
        for (message in messages) {
            messagingStyle.addMessage(message)
        }
        Logger2.debug(
            TAG,
            "MessagingStyle for $roomId, title: ${messagingStyle.conversationTitle}, isGroup: ${messagingStyle.isGroupConversation}"
        )
        return messagingStyle
    }

    /**
     * Direct rooms are titled by the sender. Everything else, including a room whose summary
     * cannot be found, goes through the group title path with an empty member list.
     */
    suspend fun getChatTitle(roomId: String?, chatPushMessage: ChatPushMessage, contactDTO: ContactDTO?): String {
        val session = MatrixConfigManager.getSession()
        val roomSummary = session?.roomService()?.getRoomSummary(roomId.orEmpty())
        if (roomSummary != null && roomSummary.isDirect) {
            return getSenderDisplayName(contactDTO, chatPushMessage)
        }
        return calculateGroupChatTitle(roomId, session, roomSummary, contactDTO, chatPushMessage)
    }

    /**
     * Members are resolved one after another, so the time taken grows with the member count. Each
     * display name prefers the contact's name, then the member's, then the raw user ID. Presence
     * is 0 when there is no contact.
     */
    private suspend fun getParticipantWrapper(allMembers: List<RoomMemberSummary>?): List<ParticipantsWrapper> {
        if (allMembers == null) return emptyList()
        val participants = mutableListOf<ParticipantsWrapper>()
        allMembers.forEach {
            // With no repository set this is an empty string, which is still passed on to
            // fetchContactDTO.
            val evrizoId = getEvrizoContactId(matrixUserId = it.userId)
            val contactDTO = fetchContactDTO(
                evrizoContactId = evrizoId
            )
            // The contact's image URI takes precedence over the member's avatar URL.
            val avatarUri: String? = contactDTO?.getImageUri() ?: it.avatarUrl
            val statusIconPresent = contactDTO?.let { dto ->
                ChatUtil.getPresenceIconRes(dto)
            } ?: 0
            participants.add(
                ParticipantsWrapper(
                    membership = it.membership,
                    matrixUserId = it.userId,
                    evrizoUserId = evrizoId,
                    displayName = contactDTO?.getDisplayName() ?: it.displayName ?: it.userId,
                    firstName = contactDTO?.firstname,
                    lastName = contactDTO?.lastname,
                    presence = statusIconPresent,
                    avatarUrl = avatarUri,
                    contactDTO = contactDTO
                )
            )
        }
        return participants.toList()
    }

    /**
     * Maps a Matrix user ID to an Evrizo ID. Yields an empty string when no repository is set or
     * when the repository returns null.
     */
    private suspend fun getEvrizoContactId(matrixUserId: String): String =
        contactsRepository?.getEvrizoIdByMatrixId(matrixUserId).orEmpty()

    /**
     * Returns null when no repository has been set.
     */
    suspend fun getContactDtoForUser(matrixUserId: String): ContactDTO? {
        return contactsRepository?.getContactByMatrixId(matrixUserId)
    }

}
