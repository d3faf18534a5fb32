/*
 * Lets the image loader read images stored inside a zip archive, named by URIs whose scheme is
 * exactly "jar:file". The factory hands out a fetcher only for that scheme. fetch splits the URI
 * path at its first '!' into the archive path and the entry path, then opens the archive through
 * the request's file system. It returns the entry as a disk-sourced image source, with a MIME type
 * guessed from the entry's extension.
 */
package app.fetch

import coil3.ImageLoader
import coil3.Uri
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.request.Options
import coil3.util.MimeTypeMap
import coil3.util.extension
import okio.Path.Companion.toPath
import okio.openZip

class JarUriFetcher(
    private val uri: Uri,
    private val options: Options,
) : Fetcher {
    override suspend fun fetch(): FetchResult {
        val path = uri.path.orEmpty()
        val split = path.indexOf('!')
        // A path with no '!' fails here with IllegalStateException before any archive is opened.
        check(split != -1) { "Invalid jar:file URI: $uri" }

        // For example, "/x/lib.jar!/img/a.png" gives the archive "/x/lib.jar" and the entry
        // "/img/a.png", and any later '!' stays in the entry path.
        val jar = path.substring(startIndex = 0, endIndex = split).toPath()
        val file = path.substring(startIndex = split + 1, endIndex = path.length).toPath()

        return SourceResult(
            source = ImageSource(
                file = file,
                fileSystem = options.fileSystem.openZip(jar),
            ),
            mimeType = MimeTypeMap.getMimeTypeFromExtension(file.extension),
            dataSource = DATA_SOURCE,
        )
    }

    class Factory : Fetcher.Factory<Uri> {
        override fun create(
            data: Uri,
            options: Options,
            imageLoader: ImageLoader,
        ): Fetcher? {
            // Returning null lets the loader try its other fetchers for this URI.
            if (!isJarUri(data)) return null
            return JarUriFetcher(data, options)
        }

        private fun isJarUri(data: Uri): Boolean = data.scheme == "jar:file"
    }

    private companion object {
        private val DATA_SOURCE = DataSource.DISK
    }
}
