// Stand-in for the outside chat SDK: turns mxc:// media ids into URLs the app can load. Media uploaded to
// the in-memory server is written to the app's cache directory and served as a file:// URL.
package org.gallarel.android.sdk.api.session.content

import android.content.Context
import android.net.Uri
import org.gallarel.android.sdk.internal.memory.ChatServer
import java.io.File

class ContentUrlResolver internal constructor(private val context: Context) {
    enum class ThumbnailMethod {
        SCALE,
    }

    /** Null for an empty or unknown media id. */
    fun resolveFullSize(url: String?): String? {
        val bytes = url?.let { ChatServer.media(it) } ?: return null
        val file = File(context.cacheDir, "chat_media/" + url.substringAfterLast('/'))
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
        }
        return Uri.fromFile(file).toString()
    }

    /** The media is served at full size; the caller's image loader scales it. */
    fun resolveThumbnail(url: String?, width: Int, height: Int, method: ThumbnailMethod): String? = resolveFullSize(url)
}
