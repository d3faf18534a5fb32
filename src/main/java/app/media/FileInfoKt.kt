/*
 * Classifies a FileInfo by its runtime subtype as image, as video, or as another file when it is
 * neither of the two.
 */
package app.media

import com.evrizo.mobile.android.chat.data.media.FileInfo
import com.evrizo.mobile.android.chat.data.media.ImageFileInfo
import com.evrizo.mobile.android.chat.data.media.VideoFileInfo

val FileInfo.isOtherFile: Boolean
    get() = !isImage && !isVideo

val FileInfo.isImage: Boolean
    get() = this is ImageFileInfo

val FileInfo.isVideo: Boolean
    get() = this is VideoFileInfo
