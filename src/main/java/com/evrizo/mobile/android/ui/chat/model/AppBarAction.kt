/*
 * Describes one app bar button: its vector icon, click callback and accessibility label.
 */
package com.evrizo.mobile.android.ui.chat.model

import androidx.compose.ui.graphics.vector.ImageVector

data class AppBarAction(
    val icon: ImageVector,
    val onClick: () -> Unit,
    val contentDescription: String = ""
)
