/*
 * Gives icon content a centered, clickable box with an unbounded ripple by default, and dims the
 * content when the button is disabled.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Only sets the default ripple radius; the Box takes its size from the modifier and content, not
 * from this value.
 */
private val IconButtonSize = 24.dp

/**
 * The default interaction source is remembered so it survives recomposition; a caller can pass its
 * own to observe presses.
 */
@Composable
internal fun IndicatingIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    indication: Indication? = ripple(
        bounded = false,
        radius = IconButtonSize
    ),
    content: @Composable () -> Unit
) {
    // With enabled false, clickable ignores taps and shows no ripple, while the button keeps its
    // Button role for accessibility.
    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            role = Role.Button,
            onClick = onClick
        ),
        contentAlignment = Alignment.Center
    ) {
        // When enabled, the alpha an ancestor already provided is kept unchanged; when disabled,
        // the fixed disabled alpha overrides it for all content.
        val contentAlpha = if (enabled) {
            LocalContentAlpha.current
        } else {
            ContentAlpha.disabled
        }
        CompositionLocalProvider(
            LocalContentAlpha provides contentAlpha, content = content
        )
    }
}
