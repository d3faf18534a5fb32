/*
 * Maps a list index to the content type that the given function assigns to the item at that index.
 */
package com.evrizo.mobile.android.ui.fragments.compose

class ProfileViewContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
