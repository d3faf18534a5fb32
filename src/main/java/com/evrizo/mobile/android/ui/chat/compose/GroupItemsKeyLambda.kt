/*
 * Turns a key function of index and item into a key lookup that takes only the index.
 */
package com.evrizo.mobile.android.ui.chat.compose

internal class GroupItemsKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
