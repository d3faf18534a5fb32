package com.evrizo.mobile.android.ui.reactions.components

import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Divider for the tab row
internal val tabRowDivider: @Composable () -> Unit = {
    TabRowDefaults.Divider(color = Color.Transparent)
}
