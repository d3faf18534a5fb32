package media

import com.evrizo.mobile.android.chat.data.media.FileInfo
import com.evrizo.mobile.android.chat.data.media.ImageFileInfo
import com.evrizo.mobile.android.chat.data.media.VideoFileInfo

/** An image message's file, or any file of an image type. */
fun isImage(fileInfo: FileInfo): Boolean = fileInfo is ImageFileInfo || fileInfo.mimeType?.startsWith("image/") == true

/** A video message's file, or any file of a video type. */
fun isVideo(fileInfo: FileInfo): Boolean = fileInfo is VideoFileInfo || fileInfo.mimeType?.startsWith("video/") == true
