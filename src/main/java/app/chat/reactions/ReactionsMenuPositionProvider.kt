/*
 * Places the reactions popup vertically so that it stays below the app bar, using the touch offset
 * inside the message and the app bar height given at construction. calculatePosition first tries
 * to put the popup just above the message's top edge. Otherwise it places the popup above the
 * touch point and pushes it down to a minimum. The x position is always the anchor's left edge.
 */
package app.chat.reactions

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.roundToInt

class ReactionsMenuPositionProvider(
    private val messageTouchOffset: Offset,
    private val appBarHeight: Int,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // This branch needs top to be at least twice the bar height plus the popup height. For
        // example, with a bar of 100 and a popup of 150, top must be at least 350, which gives y =
        // top - 150 - 32.
        if (anchorBounds.top >= 0 &&
            anchorBounds.top - appBarHeight >= appBarHeight + popupContentSize.height
        ) {
            return IntOffset(
                anchorBounds.left,
                anchorBounds.top - popupContentSize.height - ReactionSpacing.spacing.value.toInt()
            )
        }

        var yPosition =
            (anchorBounds.top + messageTouchOffset.y.roundToInt()) - popupContentSize.height -
                ReactionSpacing.spacing.value.toInt()

        // For example, with top -200, touch y 300, popup 150 and bar 100, y = 100 - 150 - 32 =
        // -82, which is raised to 100 + 150 + 32 = 282.
        if (yPosition < (appBarHeight + popupContentSize.height + ReactionSpacing.spacing.value.toInt())) {
            yPosition = appBarHeight + popupContentSize.height + ReactionSpacing.spacing.value.toInt()
        }

        return IntOffset(anchorBounds.left, yPosition)
    }
}
