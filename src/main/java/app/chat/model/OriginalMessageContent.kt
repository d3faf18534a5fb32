package app.chat.model

import com.evrizo.mobile.android.chat.data.media.FileInfo

/**
 * displayName is the only mutable field. fileInfo is null when there is no file.
 */
data class OriginalMessageContent(
    val body: String,
    val eventId: String,
    val senderId: String,
    var displayName: String?,
    val fileInfo: FileInfo?,

)
