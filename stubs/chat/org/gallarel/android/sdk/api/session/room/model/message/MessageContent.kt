// Stand-in for the outside chat SDK: the content of an m.room.message event, read from its JSON. The
// fileUrl and getFileName() helpers on attachments are the tree's MessageWithAttachmentContent.kt.
package org.gallarel.android.sdk.api.session.room.model.message

import org.gallarel.android.sdk.api.session.crypto.model.EncryptedFileInfo
import org.gallarel.android.sdk.api.session.events.model.Content

/**
 * Unlike the real SDK's MessageContent, which also carries relatesTo and newContent, this stub
 * interface has only msgType and body.
 */
interface MessageContent {
    val msgType: String
    val body: String
}

interface MessageWithAttachmentContent : MessageContent {
    /** The mxc:// id of the attachment. */
    val url: String?
    val encryptedFileInfo: EncryptedFileInfo?
    val mimeType: String?
}

data class MessageTextContent(
    override val msgType: String,
    override val body: String,
    /** HTML form of the body; replies carry the quoted original in an mx-reply block. */
    val formattedBody: String? = null,
) : MessageContent

data class MessageFileContent(
    override val msgType: String,
    override val body: String,
    val fileName: String?,
    val info: FileInfo?,
    override val url: String?,
    override val encryptedFileInfo: EncryptedFileInfo? = null,
) : MessageWithAttachmentContent {
    override val mimeType: String? get() = info?.mimeType
}

data class MessageImageContent(
    override val msgType: String,
    override val body: String,
    val info: ImageInfo?,
    override val url: String?,
    override val encryptedFileInfo: EncryptedFileInfo? = null,
) : MessageWithAttachmentContent {
    override val mimeType: String? get() = info?.mimeType
}

data class MessageVideoContent(
    override val msgType: String,
    override val body: String,
    val videoInfo: VideoInfo?,
    override val url: String?,
    override val encryptedFileInfo: EncryptedFileInfo? = null,
) : MessageWithAttachmentContent {
    override val mimeType: String? get() = videoInfo?.mimeType
}

data class FileInfo(val mimeType: String?, val size: Long?)

data class ImageInfo(val mimeType: String?, val width: Int, val height: Int, val size: Long?)

data class VideoInfo(
    val mimeType: String?,
    val width: Int,
    val height: Int,
    val size: Long?,
    /** In milliseconds. */
    val duration: Int,
    val thumbnailUrl: String?,
    val thumbnailInfo: ThumbnailInfo?,
)

data class ThumbnailInfo(val mimeType: String?, val width: Int, val height: Int, val size: Long)

/** Null when the content has no msgtype, as a redacted message. */
internal fun Content.toMessageContent(): MessageContent? {
    val msgType = this["msgtype"] as? String ?: return null
    val body = this["body"] as? String ?: ""
    val url = this["url"] as? String
    val info = this["info"] as? Map<*, *>
    return when (msgType) {
        MessageType.MSGTYPE_IMAGE -> MessageImageContent(
            msgType, body,
            info?.let { ImageInfo(it.text("mimetype"), it.int("w"), it.int("h"), it.long("size")) }, url,
        )
        MessageType.MSGTYPE_VIDEO -> MessageVideoContent(
            msgType, body,
            info?.let {
                val thumbnail = it["thumbnail_info"] as? Map<*, *>
                VideoInfo(
                    it.text("mimetype"), it.int("w"), it.int("h"), it.long("size"), it.int("duration"),
                    it.text("thumbnail_url"),
                    thumbnail?.let { t -> ThumbnailInfo(t.text("mimetype"), t.int("w"), t.int("h"), t.long("size") ?: 0) },
                )
            },
            url,
        )
        MessageType.MSGTYPE_FILE -> MessageFileContent(
            msgType, body, this["filename"] as? String,
            info?.let { FileInfo(it.text("mimetype"), it.long("size")) }, url,
        )
        else -> MessageTextContent(msgType, body, this["formatted_body"] as? String)
    }
}

private fun Map<*, *>.text(key: String) = this[key] as? String

private fun Map<*, *>.int(key: String) = (this[key] as? Number)?.toInt() ?: 0

private fun Map<*, *>.long(key: String) = (this[key] as? Number)?.toLong()
