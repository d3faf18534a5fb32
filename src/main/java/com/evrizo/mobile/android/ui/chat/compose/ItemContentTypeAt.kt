/*
 * Maps a list index to a content type by applying contentType to items[index]; an out-of-range
 * index throws.
 */
package com.evrizo.mobile.android.ui.chat.compose

internal class ItemContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
): Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
