/*
 * Loads images named by android.resource URIs, for this app's package or another installed one.
 * fetch reads the package from the URI authority and the numeric resource id from the last path
 * segment, then resolves the resource to its file path. The MIME type guessed from that path picks
 * the route. XML resources become drawables returned as a ready image, and everything else is
 * streamed raw together with package, id and density metadata. The factory accepts only the
 * "android.resource" scheme.
 */
package app.fetch

import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import coil3.ImageLoader
import coil3.Uri
import coil3.asImage
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.decode.ResourceMetadata
import coil3.pathSegments
import coil3.request.Options
import coil3.request.bitmapConfig
import coil3.size.Precision
import coil3.util.DrawableUtils
import coil3.util.MimeTypeMap
import coil3.util.getDrawableCompat
import coil3.util.getXmlDrawableCompat
import coil3.util.isVector
import okio.buffer
import okio.source

class ResourceFetcher(
    private val data: Uri,
    private val options: Options,
) : Fetcher {
    override suspend fun fetch(): FetchResult {
        // XML 资源解析为 drawable 对象；其余资源走原始文件流。
        val packageName = data.authority?.takeIf { it.isNotBlank() }
            ?: throwInvalidUri(data)
        val resId = data
            .pathSegments
            .lastOrNull()
            ?.toIntOrNull()
            ?: throwInvalidUri(data)

        val context = options.context
        // Another package's resources come from the package manager, which throws when that
        // package is not installed.
        val resources = if (packageName == context.packageName) {
            context.resources
        } else {
            context.packageManager.getResourcesForApplication(packageName)
        }

        val typedValue = TypedValue()
        // With resolveRefs set to true, references are followed, so typedValue.string holds the
        // file path, such as res/drawable/icon.xml, and its extension decides the MIME type.
        resources.getValue(resId, typedValue, true)
        val path = typedValue.string.toString()
        val mimeType = MimeTypeMap.getMimeTypeFromUrl(path)
        if (mimeType == "text/xml") {
            // Own-package drawables load through the context, while another package's XML drawable
            // is inflated from that package's Resources.
            val drawable = if (packageName == context.packageName) {
                context.getDrawableCompat(resId)
            } else {
                context.getXmlDrawableCompat(resources, resId)
            }
            val isVector = drawable.isVector
            val image = if (isVector) {
                // 矢量 drawable 按请求的配置和尺寸转换为位图。
                val bitmap = DrawableUtils.convertToBitmap(
                    drawable,
                    options.bitmapConfig,
                    options.size,
                    options.scale,
                    options.precision == Precision.INEXACT,
                )
                // The bitmap wrapper always uses this app's resources, even when the vector came
                // from another package.
                BitmapDrawable(context.resources, bitmap)
            } else {
                drawable
            }
            return ImageResult(image.asImage(), isVector, DATA_SOURCE)
        }
        // A fresh TypedValue receives the raw file's density, which is then recorded in
        // ResourceMetadata next to the package and id.
        val value = TypedValue()
        val source = resources
            .openRawResource(resId, value)
            .source()
            .buffer()
        return SourceResult(
            source = ImageSource(
                source = source,
                fileSystem = options.fileSystem,
                metadata = ResourceMetadata(
                    packageName = packageName,
                    resId = resId,
                    density = value.density,
                ),
            ),
            mimeType = mimeType,
            dataSource = DATA_SOURCE,
        )
    }

    class Factory : Fetcher.Factory<Uri> {
        override fun create(
            data: Uri,
            options: Options,
            imageLoader: ImageLoader,
        ): Fetcher? {
            if (!isAndroidResource(data)) return null

            return ResourceFetcher(data, options)
        }

        private fun isAndroidResource(data: Uri): Boolean = data.scheme == "android.resource"
    }

    /**
     * Returning Nothing lets this call end the elvis chains above, and error throws
     * IllegalStateException with the URI in its message.
     */
    private fun throwInvalidUri(data: Uri): Nothing = error("Invalid android.resource URI: $data")

    private companion object {
        private val DATA_SOURCE = DataSource.DISK
    }
}
