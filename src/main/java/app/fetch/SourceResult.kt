/*
 * Fetch result that carries an image source, an optional MIME type and an origin, and its toString
 * labels it SourceFetchResult.
 */
package app.fetch

import coil3.decode.DataSource
import coil3.decode.ImageSource

data class SourceResult(
    val source: ImageSource,
    val mimeType: String?,
    val dataSource: DataSource,
) : FetchResult {
    override fun toString(): String =
        "SourceFetchResult(source=$source, mimeType=$mimeType, dataSource=$dataSource)"
}
