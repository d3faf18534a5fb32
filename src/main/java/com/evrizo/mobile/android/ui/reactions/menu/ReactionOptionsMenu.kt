/*
 * Shows a popup of reaction choices anchored near the touched point of a message, with its content
 * animated in and out by a scale-and-fade wrapper. A local visible flag is seeded from inspection
 * mode and then follows showAnimation. The menu height is converted to pixels and passed, with the
 * touch offset, to the position provider that places the Popup. Inside, ReactionsOptions gets a
 * shadowed, rounded, theme-coloured surface.
 */
package com.evrizo.mobile.android.ui.reactions.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.evrizo.mobile.android.ui.reactions.animations.ScaleFadeAnimation
import com.evrizo.mobile.android.ui.reactions.components.ReactionsOptions
import kotlin.math.roundToInt
import palette.DarkMenuBackground
import app.chat.reactions.ReactionsMenuPositionProvider
import emojis.ReactionItem
import extensions.dpToPx

/**
 * Used only for positioning, converted to pixels; it does not size the menu.
 */
private val MenuHeight = 56.dp

@Composable
fun ReactionOptionsMenu(
    onReactionOptionSelected: (ReactionItem) -> Unit,
    onAddReactionClick: () -> Unit,
    reactionsMenuModel: List<ReactionItem>,
    modifier: Modifier = Modifier,
    showAnimation: Boolean,
    messageTouchOffset: Offset = Offset.Zero,
    onDismiss: (() -> Unit)? = null
) {
    // Static previews do not run effects, so seeding visible from this keeps the menu shown there.
    val showPreview = LocalInspectionMode.current

    // Previews start visible; otherwise visibility follows showAnimation
    var visible by remember { mutableStateOf(showPreview) }
    // Outside previews visible starts false and is set after the first frame, so showing the menu
    // animates in from hidden.
    LaunchedEffect(showAnimation) { visible = showAnimation }

    // For example, 56dp at density 2.75 gives 154 px.
    val menuHeight = dpToPx(MenuHeight).roundToInt()
    val popupPositionProvider = ReactionsMenuPositionProvider(messageTouchOffset, menuHeight)

    Popup(popupPositionProvider = popupPositionProvider, onDismissRequest = onDismiss) {

        ScaleFadeAnimation(visible) {
            val shape = RoundedCornerShape(8.dp)

            // Shadow comes before clip so it is drawn outside the rounded edge, and background
            // comes after clip so the fill follows the corners.
            ReactionsOptions(
                onReactionOptionSelected = onReactionOptionSelected,
                onAddReactionClick = onAddReactionClick,
                reactionsMenuModel = reactionsMenuModel,
                modifier = modifier
                    .shadow(2.dp, shape)
                    .clip(shape)
                    .background(
                        color = if (MaterialTheme.colors.isLight) Color.White else DarkMenuBackground
                    )
            )
        }
    }
}
