package app.chat.model

import com.evrizo.mobile.android.chat.data.media.FileInfo

/**
 * body (followed when the original is edited) and displayName are mutable. fileInfo is null when
 * there is no file.
 */
data class OriginalMessageContent(
    var body: String,
    val eventId: String,
    val senderId: String,
    var displayName: String?,
    val fileInfo: FileInfo?,

)
