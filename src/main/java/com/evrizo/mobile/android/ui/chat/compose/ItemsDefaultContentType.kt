/*
 * Content-type function that returns null for every item, whatever it holds.
 */
package com.evrizo.mobile.android.ui.chat.compose

internal object ItemsDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
