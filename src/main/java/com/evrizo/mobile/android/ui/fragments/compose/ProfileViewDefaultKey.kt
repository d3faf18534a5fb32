package com.evrizo.mobile.android.ui.fragments.compose

// Default content type for the phone number list: no type.
object ProfileViewDefaultKey : (Any?) -> Any? {
    /**
     * Ignores the item and always returns null, whatever is passed.
     */
    override fun invoke(item: Any?): Any? = null
}
