package com.evrizo.mobile.android.ui.chat.compose

internal class GroupItemsContentTypeLambda(
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * Reading items[index] still throws for an out-of-range index even though null is returned.
     */
    override fun invoke(index: Int): Any? {
        // No content type is set for group items.
        items[index]
        return null
    }
}
