/*
 * Shows or hides content with a combined slide, size and fade transition, all parts sharing one
 * duration.
 */
package com.evrizo.mobile.android.ui.reactions.animations

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/**
 * Animation type: Scale + Fade
 */
@Composable
fun ScaleFadeAnimation(
    visible: Boolean,
    durationMillis: Int = 100,
    content: @Composable () -> Unit
) {
    // Converts the fixed 40.dp slide offset to pixels; the content height given to the slide
    // lambda is not used.
    val density = LocalDensity.current
    // The exit slide offset is 0, so on hide the content stays in place while it shrinks and fades
    // to alpha 0.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(animationSpec = tween(durationMillis = durationMillis, delayMillis = 0)) { fullHeightInt: Int -> -with(density){
            // The offset is negative, so on show the content starts 40.dp above its place, grows
            // from the centre and fades in from alpha 0.3f.
            40.dp.roundToPx()
        } } +
                expandIn(animationSpec = tween(durationMillis = durationMillis), expandFrom = Alignment.Center) +
                fadeIn(tween(durationMillis = durationMillis), 0.3f),
        exit = slideOutVertically(
            animationSpec = tween(durationMillis = durationMillis)
        ) { fullHeightInt ->
            0
        } + shrinkOut(tween(durationMillis = durationMillis)) + fadeOut(tween(durationMillis = durationMillis), targetAlpha = 0.0f),
    ) {
        content()
    }
}
