/*
 * Turns room, contact, presence and timeline data into the display strings, icons, URLs, bitmaps
 * and sizes that chat screens show. A room title for a direct room comes from the contact, then
 * the first member's name or id. For other rooms, a blank name is replaced by a label built from
 * active members, then from members who left. Event lookups try the room's cached event first and
 * otherwise open a short-lived timeline that pages backwards. Lookups that go through
 * MatrixConfigManager.getSession() return null when no session exists. Chat user ids are built by
 * hashing a federation-prefixed name and joining the hash with the configured home server.
 */
package com.evrizo.mobile.android.chat.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.text.Html
import android.util.TypedValue

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

import coil3.BitmapImage
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import coil3.Image
import coil3.ImageLoader
import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.target.Target

import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.IllegalActivityIdException
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.UserConfigManager
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.data.MessageStatus
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO

import java.io.File
import java.security.MessageDigest
import java.util.Date

import logging.Logger2

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

import org.jetbrains.annotations.VisibleForTesting
import org.gallarel.android.sdk.api.session.content.ContentUrlResolver
import org.gallarel.android.sdk.api.session.events.model.EventType
import org.gallarel.android.sdk.api.session.getRoom
import org.gallarel.android.sdk.api.session.room.Room
import org.gallarel.android.sdk.api.session.room.getTimelineEvent
import org.gallarel.android.sdk.api.session.room.model.Membership
import org.gallarel.android.sdk.api.session.room.model.message.MessageType
import org.gallarel.android.sdk.api.session.room.sender.SenderInfo
import org.gallarel.android.sdk.api.session.room.timeline.Timeline
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent
import org.gallarel.android.sdk.api.session.room.timeline.TimelineSettings
import org.gallarel.android.sdk.api.session.room.timeline.getLastMessageContent
import org.gallarel.android.sdk.api.session.room.timeline.getTextEditableContent
import org.gallarel.android.sdk.api.session.room.timeline.isEdition
import org.gallarel.android.sdk.api.session.room.timeline.isReply
import org.gallarel.android.sdk.api.util.ContentUtils

object ChatUtil {

    /**
     * Direct rooms prefer a person's name and fall back to roomName. Other rooms keep roomName
     * unless it is only whitespace. In that case a member-derived label is used, or a single space
     * when no member list exists. The member label itself may be "" when nobody active or departed
     * is found.
     */
    fun getRoomDisplayName(
        roomName: String,
        isDirect: Boolean,
        contactDTO: ContactDTO?,
        roomMembersList: List<ParticipantsWrapper>?,
        roomId: String
    ): String {
        return if (isDirect) {
            getContactOrParticipantName(contactDTO, roomMembersList) ?: roomName
        }
        else if (roomName.trim().isEmpty())
            getRoomNameFromMembers(roomMembersList = roomMembersList, roomId = roomId) ?: " "
        else {
            roomName
        }
    }

    /**
     * Callers here pass the list after partitionSelfLast, so the first entries are other people.
     * With 2 entries only the first name is shown. With 5 entries the first two names are shown
     * and the remaining count, 3, fills the format.
     */
    @VisibleForTesting
    fun getGroupParticipantsLabel(
        context: Context,
        participants: List<ParticipantsWrapper>,
        roomId: String
    ): String {
        return when (participants.size) {
            // Fewer than two participants give no label at all.
            0, 1 -> ""

            2 -> context.getString(
                R.string.group_participants_format_two,
                participants.first().getDisplayFirstName()
            )

            else -> context.getString(
                R.string.group_participants_format_n,
                participants.first().getDisplayFirstName(),
                participants[1].getDisplayFirstName(),
                participants.size - 2
            )
        }
    }

    /**
     * Returns null only for a null list; otherwise the result is a group label, a "left" label or
     * "". The group label needs at least two members whose membership isActive(). With one or no
     * active members, the code looks at LEAVE entries instead.
     */
    @VisibleForTesting
    fun getRoomNameFromMembers(
        context: Context = EvrizoApplication.instance,
        roomMembersList: List<ParticipantsWrapper>?,
        roomId: String
    ): String? {
        if (roomMembersList == null) return null

        val activeParticipantsWithSelfLast: List<ParticipantsWrapper> =
            partitionSelfLast(roomMembersList.filter { it.membership.isActive() })
        if (activeParticipantsWithSelfLast.size > 1) {
            // More than one active participant, let's treat it as a group
            return getGroupParticipantsLabel(
                context,
                activeParticipantsWithSelfLast,
                roomId
            )
        }

        // Let's look for any potential participant who left the conversation
        val leftParticipants = roomMembersList.filter { it.membership == Membership.LEAVE }
        // The last LEAVE entry in list order is the one named; no departed members yields an empty
        // string rather than null.
        return if (leftParticipants.isNotEmpty()) {
            EvrizoApplication.instance.getString(
                R.string.group_participants_left,
                leftParticipants.last().getDisplayFirstName()
            )
        } else {
            ""
        }
    }

    /**
     * A contact's display name wins. Otherwise the first member's displayName is used, then its
     * raw id. The result is null only when there is no contact name and the list is null, empty or
     * has neither field.
     */
    @VisibleForTesting
    fun getContactOrParticipantName(
        contactDTO: ContactDTO?,
        roomMembersList: List<ParticipantsWrapper>?
    ): String? {
        return contactDTO?.getDisplayName()
            ?: roomMembersList?.getOrNull(0)?.displayName
            ?: roomMembersList?.getOrNull(0)?.matrixUserId
    }

    /**
     * The activity name is returned alone when the expiration is missing, empty or the literal
     * "never". Otherwise the parsed UTC expiry is formatted as today-or-date. It is appended after
     * the localized "ends" text, all joined by single spaces, e.g. "Meeting <ends> <date>".
     */
    fun getPresenceText(contactDTO: ContactDTO): String {
        val presenceText = getActivityName(contactDTO)
        val date = contactDTO.presence?.activity?.expiration

        if (date == null || date.length <= 0 || date == "never") {
            return presenceText
        } else {
            val availableUntil = AppUtils.parseUtcDate(date)
            val availableUntilText = AppUtils.formatTodayOrDate(
                availableUntil,
                EvrizoApplication.instance.applicationContext
            )
            return presenceText +
                    " " +
                    EvrizoApplication.instance.applicationContext.getString(R.string.presence_activity_ends) +
                    " " +
                    availableUntilText
        }

    }

    /**
     * Gives "" when presence or activity is missing. An id unknown to UserConfigManager throws
     * IllegalActivityIdException, which is also mapped to "".
     */
    private fun getActivityName(contactDTO: ContactDTO): String {
        return contactDTO.presence?.activity?.let {
            try {
                UserConfigManager.getInstance().getActivity(it.id).name
            } catch (e: IllegalActivityIdException) {
                null
            }
        } ?: ""
    }

    /**
     * Checks run in a fixed order. With no presence the result is 0. Being in a call wins next,
     * even when activityAccess is "NONE". Access that is null or "NONE" gives 0, otherwise green
     * or red follows isAvailable. Callers must treat 0 as "no icon", since it is not a valid
     * drawable id.
     */
    fun getPresenceIconRes(contactDTO: ContactDTO): Int {
        contactDTO.presence?.let {
            if (contactDTO.incall) {
                return R.drawable.ic_line_state
            }

            if (it.activityAccess == null || it.activityAccess == "NONE") {
                return 0
            }

            return if (it.isAvailable) {
                R.drawable.ic_presence_green
            } else {
                R.drawable.ic_presence_red
            }
        }

        return 0
    }

    /**
     * The colour is picked from the name, with every blank name mapped to "--" so they all share
     * one colour. The initials, however, are taken from the original name.
     */
    fun buildAvatar(name: String): TextDrawable {
        val avatarName = name.takeUnless { it.isBlank() } ?: "--"

        val color = ColorGenerator.MATERIAL.getColor(avatarName)
        return TextDrawable.builder()
            .beginConfig().endConfig()
            .round().build(getInitials(name), color)
    }

    /**
     * Null events and events without content give "". File, text, image and video messages go
     * through getEventText so replies lose their quoted part. Any other type returns the raw body,
     * which may be null.
     */
    fun getMessagePreview(event: TimelineEvent?): String? {
        if (event == null) return ""
        val lastMessageContent = event.getLastMessageContent() ?: return ""
        return when (lastMessageContent.msgType) {
            MessageType.MSGTYPE_FILE,
            MessageType.MSGTYPE_TEXT,
            MessageType.MSGTYPE_IMAGE,
            MessageType.MSGTYPE_VIDEO -> getEventText(event)
            else -> event.getLastMessageContent()?.body
        }
    }

    private fun getEventText(event: TimelineEvent?): String {
        if (event == null) return ""
        // The editable text of a reply still carries HTML and the quoted fallback. The useful part
        // is extracted, then rendered and flattened to plain text.
        if (event.isReply()) {
            val text = event.getTextEditableContent(true)
            val formattedText = Html.fromHtml(ContentUtils.extractUsefulTextFromHtmlReply(text), 0)
            return formattedText.toString()
        }

        return event.getLastMessageContent()?.body ?: ""
    }

    /**
     * Returns null for a null or empty id, no session, or an unknown room. The cached event is
     * used when present. Otherwise a window of 5 message events around eventId is loaded and paged
     * backwards 5 at a time.
     */
    suspend fun getTimelineEvent(eventId: String?, roomId: String?): TimelineEvent? {
        if (roomId.isNullOrEmpty() || eventId.isNullOrEmpty()) {
            return null
        }
        val room = MatrixConfigManager.getSession()?.getRoom(roomId)

        if (room == null) return null

        return room.getTimelineEvent(eventId) ?: room.loadTimelineEvent(
            initialTimelineSize = 5,
            pageSizeToLoad = 5,
            supportedEventTypes = arrayOf(EventType.MESSAGE),
            eventId = eventId
        )
    }

    fun getTypingText(typingUsers: List<SenderInfo>): String {
        if (typingUsers.isEmpty()) {
            return ""
        }
        return EvrizoApplication.instance.getString(R.string.typing)
    }

    /**
     * Opens a timeline anchored at eventId, then checks the initial snapshot before any paging. It
     * then pages backwards until an event of a supported type appears or a page comes back empty.
     * Edits are skipped only when no eventId is given. The finally block disposes the timeline on
     * every exit, including exceptions and coroutine cancellation.
     */
    suspend fun Room.loadTimelineEvent(
        initialTimelineSize: Int,
        pageSizeToLoad: Int,
        supportedEventTypes: Array<String>,
        eventId: String?
    ): TimelineEvent? {

        // Edits are only accepted when a specific event was requested
        fun matchesEventType(event: TimelineEvent) =
            supportedEventTypes.contains(event.root.getClearType()) && (!(eventId.isNullOrEmpty()) || !event.isEdition())
        val timeline = timelineService().createTimeline(eventId, TimelineSettings(initialTimelineSize))
        // The timeline must be started before getSnapshot or awaitPaginate are used on it.
        timeline.start()
        try {
            val snapshotEvent = timeline.getSnapshot().firstOrNull { matchesEventType(it) }
            if (snapshotEvent != null) return snapshotEvent
            var paginatedEvents = timeline.awaitPaginate(Timeline.Direction.BACKWARDS, pageSizeToLoad)
            while (true) {
                val paginatedEvent = paginatedEvents.firstOrNull { matchesEventType(it) }
                if (paginatedEvent != null) return paginatedEvent

                // An empty page is taken as the end of history; without this check the loop would
                // never stop.
                if (paginatedEvents.isEmpty()) return null

                paginatedEvents = timeline.awaitPaginate(Timeline.Direction.BACKWARDS, pageSizeToLoad)
            }
        } finally {
            timeline.dispose()
        }
    }


    /**
     * Produces one disambiguated name per sender, in input order.
     */
    fun getDisambiguatedNames(senderInfo: List<SenderInfo>): List<String> {
        val senderNames: MutableList<String> = ArrayList()
        for (sender in senderInfo) {
            senderNames.add(sender.getDisambiguatedDisplayName())
        }
        return senderNames
    }

    /**
     * Requests a square thumbnail, 250 by 250 by default, scaled. The result is null without a
     * session or when the resolver returns null.
     */
    fun getThumbnailUrl(avatarUrl: String?, thumbnailSize: Int = 250): String? {
        return MatrixConfigManager.getSession()?.contentUrlResolver()?.resolveThumbnail(
            avatarUrl, thumbnailSize, thumbnailSize, ContentUrlResolver.ThumbnailMethod.SCALE
        )
    }

    /**
     * Thresholds are binary: 1073741824 is 1024³ and 1048576 is 1024². For example, 1572864.0
     * gives "1.5 MB", and 1536.0 gives "2 KB" because KB uses no decimals. Below 1024 the Double
     * prints as is, e.g. "512.0 bytes". Formatting follows the default locale.
     */
    fun formatFileSize(bytes: Double): String {
        return when {
            bytes >= 1073741824.0 -> "%.1f GB".format(bytes / 1073741824)
            bytes >= 1048576.0 -> "%.1f MB".format(bytes / 1048576)
            bytes >= 1024.0 -> "%.0f KB".format(bytes / 1024)
            else -> "$bytes bytes"
        }
    }

    fun getFullSizeUrl(url: String?): String? {
        return MatrixConfigManager.getSession()?.contentUrlResolver()?.resolveFullSize(url)
    }

    /**
     * Ensures an images folder exists under the cache dir. It then creates an empty file named
     * from the current milliseconds and returns it for a camera capture to fill.
     */
    fun createPhotoFile(context: Context): File {
        val tempImagesDir = File(context.cacheDir, "images")
        if (!tempImagesDir.exists()) {
            tempImagesDir.mkdirs()
        }
        return File(
            tempImagesDir,
            "photo_${System.currentTimeMillis()}.jpg"
        ).also { it.createNewFile() }
    }

    /**
     * Suspends until one of the image target callbacks resumes the coroutine, with null on error.
     * The isActive checks keep a cancelled coroutine from being resumed. The Authorization header
     * carries either the session's bearer access token or the ticket auth header.
     */
    suspend fun loadBitmap(url: String, addMatrixToken: Boolean): Bitmap? {
        return suspendCancellableCoroutine { continuation ->
            val imageLoader = ImageLoader(EvrizoApplication.instance)
            val token: String = if (addMatrixToken) {
                "Bearer " + MatrixConfigManager.getSession()?.sessionParams?.credentials?.accessToken
            } else {
                ApiEndpoints.getTicketAuthHeader()
            }
            val request =
                ImageRequest.Builder(EvrizoApplication.instance).httpHeaders(
                    NetworkHeaders.Builder().add(
                        "Authorization",
                        token
                    ).build()
                ).data(
                    url
                ).target(object : Target {
                    override fun onError(error: Image?) {
                        Logger2.log("ImageWithCoil", "on Error $error")
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }

                    override fun onStart(placeholder: Image?) {
                        Logger2.log("ImageWithCoil", "on Start")
                    }

                    override fun onSuccess(result: Image) {
                        Logger2.log("ImageWithCoil", "result is $result")
                        // allowHardware(false) asks for a non-hardware bitmap, so its pixels can
                        // be read or drawn on a software canvas.
                        val bitmap = (result as BitmapImage).bitmap
                        if (continuation.isActive) {
                            Logger2.log("ImageWithCoil", "bitmap is not null")
                            if (continuation.isActive) {
                                continuation.resume(bitmap)
                            }
                        } else {
                            Logger2.log("ImageWithCoil", "bitmap is null")
                            if (continuation.isActive) {
                                continuation.resume(null)
                            }
                        }
                    }
                }).allowHardware(false).build()
            imageLoader.enqueue(request)
        }
    }

    /**
     * Branches are checked in order. A sent event counts as DELIVERED, sending or in-progress as
     * PENDING, and failed as ERROR. A null event, a missing send state or any other state also
     * counts as PENDING.
     */
    fun getMessageStatus(timelineEvent: TimelineEvent?): MessageStatus = when {
        timelineEvent?.root?.sendState?.isSent() == true -> MessageStatus.DELIVERED
        timelineEvent?.root?.sendState?.isSending() == true || timelineEvent?.root?.sendState?.isInProgress() == true -> MessageStatus.PENDING
        timelineEvent?.root?.sendState?.hasFailed() == true -> MessageStatus.ERROR
        else -> {
            MessageStatus.PENDING
        }
    }

    /**
     * Today's dates show either the time or the localized "today" word, depending on
     * showTimeOnlyForToday. Other dates use the relative-date format.
     */
    fun formatDate(date: Date?, showTimeOnlyForToday: Boolean): String {
        val dateFormatter = DateFormatter
        return if (dateFormatter.isToday(date)) {
                if (showTimeOnlyForToday) {
                    dateFormatter.format(date, DateFormatter.Template.TIME)
                } else {
                    EvrizoApplication.instance.getString(R.string.today)
                }
            } else {
                AppUtils.formatRelativeDate(date, false, true)
            }
    }

    /**
     * If no federation id is configured the hash is "", and buildMatrixUserId then returns null.
     */
    fun toMatrixUserId(userId: String): String? {
        val hash = hashUserId(userId)
        return buildMatrixUserId(hash)
    }

    /**
     * Returns the width, in sp, of " - " plus the timestamp, plus the status icon when it is
     * shown. The icon's dp value is converted to sp through density/scaledDensity. For example, 16
     * dp at density 2 and scaledDensity 2.2 gives about 14.5 sp. The text is measured in pixels
     * and divided by scaledDensity to get sp.
     */
    fun measureTimestampWidth(
        context: Context,
        timeStampText: String?,
        fontSize: TextUnit,
        statusIconDP: Float,
        isDeliveryStatusVisible: Boolean
    ): TextUnit {
        val measuredText = " - $timeStampText"
        val iconSize = statusIconDP * context.resources.displayMetrics.density /
                context.resources.displayMetrics.scaledDensity
        val paint = Paint()
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            fontSize.value,
            context.resources.displayMetrics
        )

        val width = paint.measureText(measuredText) / context.resources.displayMetrics.scaledDensity

        return TextUnit(
            if (isDeliveryStatusVisible) {
                width + iconSize
            } else {
                width
            },
            TextUnitType.Sp
        )
    }

    fun buildMatrixUserId(uepId: String): String? {
        if (uepId.length > 0) {
            val matrixHost: String =
                MobileConfig.getInstance().getString(MobileConfig.Keys.MatrixHomeServer, "")
            return "@$uepId:$matrixHost"
        }
        return null
    }

    // Hex-encoded SHA-1 of the federated user name, or empty when no federation id is configured
    fun hashUserId(userId: String): String {
        val federationId: String =
            MobileConfig.getInstance().getString(MobileConfig.Keys.ChatServerFederationId, "")
        if (federationId.length > 0) {
            // For federation "fed" and user "u1" the hashed input is "f:fed:u1". The 20-byte
            // digest becomes 40 lowercase hex characters.
            val userName = "f:$federationId:$userId"
            val digest = MessageDigest.getInstance("SHA-1").digest(userName.toByteArray())
            return digest.joinToString("") { byte -> "%02x".format(byte) }
        } else return ""
    }

}
