/*
 * Chat app bar display state; each property has a default, so a no-argument instance is valid.
 */
package com.evrizo.mobile.android.ui.chat.model

import android.graphics.drawable.Drawable

data class ChatAppBarModel(
    val title: String = "",
    val subtitle: String = "",
    val icon: Drawable? = null,
    val showCallOption: Boolean = false,
    val showDetailOption: Boolean = false
)
