package media

import com.evrizo.mobile.android.chat.data.media.FileInfo
import com.evrizo.mobile.android.chat.data.media.ImageFileInfo
import com.evrizo.mobile.android.chat.data.media.VideoFileInfo

/** An image message's file, or any file of an image type. */
fun isImage(fileInfo: FileInfo): Boolean = fileInfo is ImageFileInfo || fileInfo.mimeType?.startsWith("image/") == true

/** A video message's file, or any file of a video type. */
fun isVideo(fileInfo: FileInfo): Boolean = fileInfo is VideoFileInfo || fileInfo.mimeType?.startsWith("video/") == true

/** Any other file (a document): shown as a file card, not as a picture. */
fun isOtherFile(fileInfo: FileInfo): Boolean = !isImage(fileInfo) && !isVideo(fileInfo)

/** An image or a video, of which a still frame can be shown. */
fun FileInfo.hasPreviewFrame(): Boolean = isImage(this) || isVideo(this)
