/*
 * Turns chat timeline events into typed file descriptions and opens or downloads the media they
 * point to. createFileInfo picks an image, video or plain-file parser by message type. openMedia
 * then derives a cache name and looks for that file in the app's chat_media_cache folder. A cached
 * copy goes straight to an external viewer through a FileProvider URI. Otherwise images are
 * fetched through the Coil loader, videos through an OkHttp stream and other files through the
 * system DownloadManager, with failed video fetches falling back to DownloadManager.
 */
package com.evrizo.mobile.android.chat.util

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import media.isImage
import media.isVideo
import coil3.Image
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.target.Target
import com.evrizo.mobile.android.NotificationHandler
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.chat.data.media.FileInfo
import com.evrizo.mobile.android.chat.data.media.ImageFileInfo
import com.evrizo.mobile.android.chat.data.media.VideoFileInfo
import com.evrizo.mobile.android.cloudberry.R
import logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.garrobex.ApiClientFactory
import okhttp3.Request
import org.gallarel.android.sdk.api.session.events.model.isFileMessage
import org.gallarel.android.sdk.api.session.events.model.isImageMessage
import org.gallarel.android.sdk.api.session.events.model.isVideoMessage
import org.gallarel.android.sdk.api.session.room.model.message.MessageFileContent
import org.gallarel.android.sdk.api.session.room.model.message.MessageImageContent
import org.gallarel.android.sdk.api.session.room.model.message.MessageVideoContent
import org.gallarel.android.sdk.api.session.room.model.message.getFileName
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent
import org.gallarel.android.sdk.api.util.MatrixJsonParser
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object MediaUtil {

    /**
     * Loads the full-size image through the shared Coil loader, re-encodes the decoded bitmap at
     * quality 100 into the cache file named fileName, then opens it. onStart and onError are
     * empty, so a failed load writes no file and opens nothing.
     */
    private fun cacheImage(fileInfo: ImageFileInfo, fileName: String, fileType: String?) {
        val request = ImageRequest.Builder(NotificationHandler.getEvrizoApplication())
            .target(object : Target {
                override fun onStart(placeholder: Image?) {

                }

                override fun onSuccess(result: Image) {
                    val resources = NotificationHandler.getEvrizoApplication().resources
                    val drawable = result.asDrawable(resources)
                    // Convert the drawable to a Bitmap
                    val bitmap: Bitmap = drawable.toBitmap()
                    val cacheFile = File(ensureCacheDirectory(), fileName)
                    // compressFormatForMime returns JPEG for unknown types, so the elvis only
                    // matters when mimeType is null.
                    val compressFormat = fileInfo.mimeType?.let { compressFormatForMime(it) } ?: Bitmap.CompressFormat.JPEG
                    FileOutputStream(cacheFile).use { fos ->
                        bitmap.compress(compressFormat, 100, fos)
                    }
                    openWithExternalApp(cacheFile, fileType)
                }

                override fun onError(error: Image?) {

                }
            })
            .data(ChatUtil.getFullSizeUrl(fileInfo.url))
            .build()
        SingletonImageLoader.get(EvrizoApplication.getInstance()).enqueue(request)
    }

    /**
     * Streams the video on the IO dispatcher using the client from ApiClientFactory and opens the
     * result on the main thread. A non-success response or any exception hands the original url to
     * downloadFile, so the video is fetched again by DownloadManager into public Downloads.
     */
    private fun launchVideoDownload(fileInfo: VideoFileInfo, fileName: String, fileType: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = Request.Builder()
                    .url(ChatUtil.getFullSizeUrl(fileInfo.url).toString())
                    .build()
                val response = ApiClientFactory.buildClient().newCall(request).execute()
                if (response.isSuccessful) {
                    val inputStream = response.body?.byteStream()
                    val cacheFile = File(ensureCacheDirectory(), fileName)
                    // Copying into "<fileName>.part" keeps a half-written video from sitting under
                    // the final name that openMedia checks with exists().
                    val partFile = File(ensureCacheDirectory(), "$fileName.part")
                    inputStream?.use { input ->
                        FileOutputStream(partFile).use { output ->
                            input.copyTo(output)
                        }
                        // The rename runs only after the output stream has closed, so the final
                        // name appears only once the copy has finished.
                        partFile.renameTo(cacheFile)
                    }
                    // Switch back to the main thread to open the file
                    withContext(Dispatchers.Main) {
                        // openWithExternalApp may show a Toast, which needs a Looper thread, so it
                        // is called on Dispatchers.Main.
                        openWithExternalApp(cacheFile, fileType)
                    }
                } else {
                    // Closes the unsuccessful response before falling back, releasing its
                    // connection.
                    response.close()
                    withContext(Dispatchers.Main) {
                        downloadFile(fileInfo.url, fileName, fileInfo.mimeType)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    downloadFile(fileInfo.url, fileName, fileInfo.mimeType)
                }
            }
        }
    }

    private fun showDownloadStarted() {
        Toast.makeText(
            EvrizoApplication.getInstance(),
            EvrizoApplication.getInstance().getString(R.string.download_started),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showDownloadFailed() {
        Toast.makeText(
            EvrizoApplication.getInstance(),
            EvrizoApplication.getInstance().getString(R.string.download_failed),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Keeps only the part after the last '/' and rejects empty, "." and "..", so a sender-supplied
     * name cannot point outside the target folder. Example: "a/b/report.pdf" gives "report.pdf",
     * while "docs/" gives "" and so null.
     */
    private fun localFileName(name: String?): String? =
        name?.substringAfterLast('/')?.takeIf { it.isNotEmpty() && it != "." && it != ".." }

    /**
     * Creates the chat_media_cache subfolder under the app cache on demand. cacheImage,
     * launchVideoDownload and openMedia all resolve their files here, so writers and the cache
     * lookup agree on one folder.
     */
    private fun ensureCacheDirectory(): File {
        val cacheDir = File(NotificationHandler.getEvrizoApplication().cacheDir, "chat_media_cache")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    /**
     * Decodes the raw event content map with a Moshi adapter. If parsing fails it logs and still
     * returns an empty FileInfo rather than null, so callers must allow null fields. Size is
     * copied only when info is present.
     */
    private fun buildFileInfo(timelineEvent: TimelineEvent): FileInfo {
        val fileInfo = FileInfo()
        val content = timelineEvent.root.content
        val adapter = MatrixJsonParser.getMoshi().adapter(MessageFileContent::class.java)
        val messageFileContent = try {
            adapter.fromJsonValue(content)
        } catch (t: Throwable) {
            Logger2.e("MediaUtil", "To model failed : $t", t)
            null
        }
        if (messageFileContent != null) {
            Logger2.log("FileData", "messageFileContent $messageFileContent")
            fileInfo.url = messageFileContent.url
            fileInfo.mimeType = messageFileContent.mimeType
            fileInfo.body = messageFileContent.body
            fileInfo.filename = messageFileContent.fileName
            messageFileContent.info?.let {
                fileInfo.size = it.size
            }
        }
        return fileInfo
    }

    /**
     * Same decoding as buildFileInfo for image content. Missing width or height become 0, while a
     * missing size stays null.
     */
    private fun buildImageInfo(timelineEvent: TimelineEvent): FileInfo {
        val fileInfo = ImageFileInfo()
        val content = timelineEvent.root.content
        val adapter = MatrixJsonParser.getMoshi().adapter(MessageImageContent::class.java)
        val messageImageContent = try {
            adapter.fromJsonValue(content)
        } catch (t: Throwable) {
            Logger2.e("MediaUtil", "To model failed : $t", t)
            null
        }
        if (messageImageContent != null) {
            Logger2.log("FileData", "messageImageContent $messageImageContent")

            fileInfo.url = messageImageContent.url
            fileInfo.mimeType = messageImageContent.mimeType
            fileInfo.body = messageImageContent.body
            fileInfo.filename = messageImageContent.getFileName()
            fileInfo.size = messageImageContent.info?.size
            fileInfo.height = messageImageContent.info?.height ?: 0
            fileInfo.width = messageImageContent.info?.width ?: 0

        }
        return fileInfo
    }

    /**
     * Also copies the thumbnail details from videoInfo. Every missing number becomes 0, including
     * thumbnail size, but the video's own size stays null when absent.
     */
    private fun buildVideoInfo(timelineEvent: TimelineEvent): FileInfo {
        val fileInfo = VideoFileInfo()
        val content = timelineEvent.root.content
        val adapter = MatrixJsonParser.getMoshi().adapter(MessageVideoContent::class.java)
        val videoMessageContent = try {
            adapter.fromJsonValue(content)
        } catch (t: Throwable) {
            Logger2.e("MediaUtil", "To model failed : $t", t)
            null
        }
        if (videoMessageContent != null) {
            Logger2.log("FileData", "videoMessageContent $videoMessageContent")
            fileInfo.url = videoMessageContent.url
            fileInfo.mimeType = videoMessageContent.mimeType
            fileInfo.size = videoMessageContent.videoInfo?.size
            fileInfo.height = videoMessageContent.videoInfo?.height ?: 0
            fileInfo.width = videoMessageContent.videoInfo?.width ?: 0
            fileInfo.body = videoMessageContent.body
            fileInfo.duration = videoMessageContent.videoInfo?.duration ?: 0
            fileInfo.filename = videoMessageContent.getFileName()
            fileInfo.thumbnail.url = videoMessageContent.videoInfo?.thumbnailUrl
            fileInfo.thumbnail.mimeType = videoMessageContent.videoInfo?.thumbnailInfo?.mimeType
            fileInfo.thumbnail.height = videoMessageContent.videoInfo?.thumbnailInfo?.height ?: 0
            fileInfo.thumbnail.width = videoMessageContent.videoInfo?.thumbnailInfo?.width ?: 0
            fileInfo.thumbnail.size = videoMessageContent.videoInfo?.thumbnailInfo?.size ?: 0
        }
        return fileInfo
    }

    /**
     * Wraps the file in a content URI for authority packageName + ".fileprovider". A FileProvider
     * with that authority whose paths cover the cache folder must be declared, or getUriForFile
     * throws IllegalArgumentException. The read grant lets the viewer open the URI. NEW_TASK is
     * needed because the activity is started from the application context.
     */
    private fun openWithExternalApp(cacheFile: File, fileType: String?) {
        val context = NotificationHandler.getEvrizoApplication()
        val uri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            cacheFile
        )
        val sendIntent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(uri, fileType)
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // When nothing handles the type, the user gets a Toast instead of startActivity throwing
        // ActivityNotFoundException.
        if (sendIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(sendIntent)
        } else {
            Toast.makeText(context, "No application available to view the file", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Posts the result Toast through runOnMainThread, so callers on any thread can use it.
     */
    fun downloadFile(url: String?, name: String?, mimeType: String?) {
        val success = enqueueDownload(ChatUtil.getFullSizeUrl(url), name, mimeType)
        if (success) {
            EvrizoApplication.runOnMainThread { showDownloadStarted() }
        } else {
            EvrizoApplication.runOnMainThread { showDownloadFailed() }
        }
    }

    /**
     * Returns false only for a null or empty url; otherwise it enqueues and reports true. A null
     * name becomes the title "file", and the title is then reduced by localFileName before being
     * used as the name in public Downloads. Example: "x/y.pdf" is saved as "y.pdf", while "x/" is
     * saved as "file".
     */
    fun enqueueDownload(url: String?, name: String?, mimeType: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val request = DownloadManager.Request(Uri.parse(url))
        val title = name ?: "file"
        request.setTitle(title)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, localFileName(title) ?: "file")
        val downloadManager = EvrizoApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
        return true
    }

    /**
     * Checks image, then video, then file. Any other event gives null, so callers must handle
     * non-media events.
     */
    fun createFileInfo(timelineEvent: TimelineEvent): FileInfo? {
        return when {
            timelineEvent.root.isImageMessage() -> buildImageInfo(timelineEvent)
            timelineEvent.root.isVideoMessage() -> buildVideoInfo(timelineEvent)
            timelineEvent.root.isFileMessage() -> buildFileInfo(timelineEvent)
            else -> null
        }
    }

    /**
     * Lowercases with Locale.ROOT, so "IMAGE/PNG" gives PNG on any device locale. The "image/jpg"
     * alias and every unknown type give JPEG.
     */
    fun compressFormatForMime(mimeType: String): Bitmap.CompressFormat? {
        return when (mimeType.lowercase(Locale.ROOT)) {
            "image/jpeg", "image/jpg" -> Bitmap.CompressFormat.JPEG
            "image/png" -> Bitmap.CompressFormat.PNG
            "image/webp" -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
    }

    /**
     * Uses the same cases as compressFormatForMime, so the cache name's extension matches the
     * format cacheImage writes. For example, "image/webp" gives "webp".
     */
    fun imageExtension(mimeType: String): String {
        return when (mimeType.lowercase(Locale.ROOT)) {
            "image/jpeg", "image/jpg" -> "jpg"
            "image/png" -> "png"
            "image/webp" -> "webp"
            else -> "jpg"
        }
    }

    /**
     * Only names the cache file: the bytes are saved as downloaded. Unknown types give "mp4".
     */
    fun videoExtension(mimeType: String): String {
        return when (mimeType.lowercase(Locale.ROOT)) {
            "video/mp4" -> "mp4"
            "video/webm" -> "webm"
            "video/quicktime" -> "mov"
            "video/x-msvideo" -> "avi"
            "video/x-matroska" -> "mkv"
            "video/3gpp" -> "3gp"
            "video/3gpp2" -> "3g2"
            "video/mpeg" -> "mpeg"
            "video/ogg" -> "ogg"
            "video/x-flv" -> "flv"
            "video/x-ms-wmv" -> "wmv"
            "video/x-ms-wm" -> "wm"
            "video/x-ms-asf" -> "asf"
            else -> "mp4"
        }
    }

    // Opens media from the cache, downloading it first when it is not cached yet.
    fun openMedia(fileInfo: FileInfo) {
        // The second value is the MIME type given to the viewer: wildcards for images and videos,
        // the real mimeType otherwise. defaultFileName is only read by the reuse check below.
        val (defaultFileName, defaultLocalMime) = when (fileInfo) {
            is ImageFileInfo -> "cached_image.jpg" to "image/*"
            is VideoFileInfo -> "cached_video.mp4" to "video/*"
            else -> "cached_file" to fileInfo.mimeType
        }
        // parsedName is the last url segment. A null url puts the literal "null" into the
        // template. Example: url ".../abc" with mimeType "image/png" gives "image_abc.png".
        val parsedName = fileInfo.url?.substringAfterLast("/")
        val cacheFileName = when {
            // Naming branches on isImage/isVideo, while the defaults above and the download branch
            // below use the runtime type of fileInfo.
            isImage(fileInfo) -> {
                val extension = fileInfo.mimeType?.let { imageExtension(it) } ?: "jpg"
                "image_$parsedName.$extension"
            }
            isVideo(fileInfo) -> {
                val extension = fileInfo.mimeType?.let { videoExtension(it) } ?: "mp4"
                "video_$parsedName.$extension"
            }
            else -> {
                // Use the provided filename if available, otherwise fallback.
                localFileName(fileInfo.filename) ?: "file_$parsedName"
            }
        }

        val cacheDir = ensureCacheDirectory()
        val cacheFile = File(cacheDir, cacheFileName)
        // A cached file is reused only when its name differs from the type's placeholder name.
        // Otherwise it is fetched again even if it exists.
        if (cacheFile.exists() && cacheFileName != defaultFileName) {
            openWithExternalApp(cacheFile, defaultLocalMime)
        } else {
            val context = EvrizoApplication.getInstance()
            val currentNetworkState = AppUtils.isNetworkConnected(context)
            // The cache check comes first, so cached media still opens offline.
            // New downloads only start when a network is connected.
            if (currentNetworkState){
                // Start downloading and caching the file based on type.
                when (fileInfo) {
                    is ImageFileInfo -> {
                        cacheImage(fileInfo, cacheFileName, defaultLocalMime)
                    }
                    is VideoFileInfo -> {
                        launchVideoDownload(fileInfo, cacheFileName, defaultLocalMime)
                    }
                    else -> {
                        // Other files go to public Downloads through DownloadManager, not into the
                        // cache folder. A later openMedia for the same file therefore finds no
                        // cached copy and downloads it again.
                        downloadFile(fileInfo.url, cacheFileName, fileInfo.mimeType)
                    }
                }
            }else{
                // Reached only when there is no reusable cached copy and no network, so nothing is
                // opened.
                Toast.makeText(NotificationHandler.getEvrizoApplication(), R.string.notification_no_network, Toast.LENGTH_SHORT).show()
            }
       }
    }
}
