/*
 * Builds a list item key from an index by handing the index and its item to the supplied key
 * function.
 */
package com.evrizo.mobile.android.ui.chat.compose

private class ChatViewListItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
