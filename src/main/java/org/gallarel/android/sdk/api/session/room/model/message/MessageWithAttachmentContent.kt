package org.gallarel.android.sdk.api.session.room.model.message

/**
 * Get the file url of a [MessageWithAttachmentContent].
 * If the media is encrypted, the file url is contained in encryptedFileInfo object,
 * else is in a dedicated field.
 *
 * @return the file url, or null if it was missing
 */
val MessageWithAttachmentContent.fileUrl
    get() = encryptedFileInfo?.url ?: url

/**
 * Get the filename of a [MessageWithAttachmentContent].
 * The body is used when the content carries no dedicated file name.
 *
 * @return the filename
 */
fun MessageWithAttachmentContent.getFileName() = (this as? MessageFileContent)?.fileName ?: body
