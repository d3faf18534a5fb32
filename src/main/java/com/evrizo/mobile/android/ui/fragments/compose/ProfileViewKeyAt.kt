/*
 * Maps a list index to the key that the given function derives from the item at that index.
 */
package com.evrizo.mobile.android.ui.fragments.compose

class ProfileViewKeyAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
