/*
 * Content type function that returns null for every item.
 */
package com.evrizo.mobile.android.ui.fragments.compose

object ProfileViewDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
