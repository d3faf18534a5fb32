/*
 * Location and target of one detected link, as start and end offsets.
 */
package com.evrizo.mobile.android.chat.util

internal data class LinkInfo(
    val url: String,
    val start: Int,
    val end: Int,
)
