package com.evrizo.mobile.android.ui.chat.compose

private class ChatViewListContentType(private val items: List<Any>) : (Int) -> Any? {
    // Items have no content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // Reading the item makes an out-of-range index throw instead of returning null.
        items[index]
        return null
    }
}
