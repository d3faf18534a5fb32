/*
 * Carries everything the chat view needs for one timeline entry: the text and sender, the
 * timestamp, the read receipts, the status, the reaction models and optional file info. The type
 * field marks whether the entry is a normal, reply or media message or a header row. Some fields
 * are var, so code holding an instance can change its text, its delivery-status flag and its
 * status in place.
 */
package com.evrizo.mobile.android.chat.data

import com.evrizo.mobile.android.chat.data.media.FileInfo
import com.evrizo.mobile.android.chat.util.DateFormatter
import emojis.BottomEmojisModel
import java.util.Date
import app.chat.model.OriginalMessageContent
import app.chat.model.ReactionsMenuModel
import org.gallarel.android.sdk.api.session.room.model.ReadReceipt
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent

data class MessageWrapper(
    val roomId: String,
    val messageId: String,
    val type: MessageType,
    var messageContent: String,
    val isReceivedMessage: Boolean = false,
    val timeStamp: Date,
    val senderName: String = "",
    val senderMatrixId: String = "",
    val timelineEvent: TimelineEvent?,
    val readReceipt : List<ReadReceipt>,
    var showDeliveryStatus: Boolean,
    var messageStatus: MessageStatus,
    val originalMessageContent: OriginalMessageContent? = null,
    val reactionsMenuModel: ReactionsMenuModel,
    val bottomEmojisModel: BottomEmojisModel?,
    val hasBeenEdited: Boolean = false,
    val isVisible: Boolean = true,
    val isBottomEmojisAnimationVisible: Boolean = false,
    val fileInfo: FileInfo? = null,
    ) {
    /**
     * This type picks the kind of entry, covering plain, reply and media messages as well as
     * several header rows for chat start, new messages and member changes.
     */
    enum class MessageType {
        NONE,
        MESSAGE,
        CREATED,
        HEADER_CHAT,
        HEADER_NEW_MESSAGES,
        HEADER_MEMBER_ADDED,
        HEADER_MEMBER_REMOVED,
        HEADER_MEMBER_LEFT,
        REPLY_MESSAGE,
        MEDIA_MESSAGE
    }

    /**
     * This is recomputed on every read from timeStamp using DateFormatter's TIME template, so it
     * is never stored in the data class.
     */
    val formattedTime: String
        get() = DateFormatter.format(timeStamp, DateFormatter.Template.TIME)

}
