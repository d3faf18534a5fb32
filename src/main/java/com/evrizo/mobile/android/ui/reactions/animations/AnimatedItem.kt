/*
 * Fades content from a starting alpha to a target alpha after a per-index delay, so a row of these
 * items appears as a wave.
 */
package com.evrizo.mobile.android.ui.reactions.animations

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalInspectionMode

/**
 * Individual animated item - STATIC content, only alpha animates
 */
@Composable
fun AnimatedItem(
    index: Int,
    alpha: Float = 0f,  // Start invisible
    targetValue: Float = 1f,  // Fully visible
    durationMillis: Int = 125,
    content: @Composable () -> Unit
) {
    val isPreview = LocalInspectionMode.current

    // Keyed on index, so a changed index restarts from the start alpha; in inspection mode it
    // starts at 1f instead.
    val animatedAlpha = remember(index) { Animatable(if (isPreview) 1f else alpha) }

    LaunchedEffect(index) {
        // The delay is index * 25 ms, so index 4 waits 100 ms and then fades over the default 125
        // ms, finishing at 225 ms.
        animatedAlpha.animateTo(
            targetValue,
            tween(durationMillis, index * 25, LinearEasing) // key for wave
        )
    }

    Box(
        Modifier.alpha(animatedAlpha.value)
    ) {
        content()
    }
}
