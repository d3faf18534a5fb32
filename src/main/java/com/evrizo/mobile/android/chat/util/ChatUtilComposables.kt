package com.evrizo.mobile.android.chat.util

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evrizo.mobile.android.cloudberry.R
import kotlin.math.roundToInt

/**
 * A question with a confirm and a dismiss button, shown while [showDialog] holds true. Either
 * button, like a tap outside, closes it; only confirming runs [onConfirm], and dismissing runs
 * [onDismiss].
 */
@Composable
fun ConfirmationDialog(
    description: String,
    confirmText: String,
    dismissText: String,
    showDialog: MutableState<Boolean>,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit = {}
) {
    ShowAlertDialog(null, description, confirmText, dismissText, showDialog, onConfirm, onDismiss)
}

/** [ConfirmationDialog] with a title above the question. */
@Composable
fun ConfirmationDialogWithTitle(
    title: String,
    description: String,
    confirmText: String,
    dismissText: String,
    showDialog: MutableState<Boolean>,
    onConfirm: () -> Unit
) {
    ShowAlertDialog(title, description, confirmText, dismissText, showDialog, onConfirm, {})
}

@Composable
private fun ShowAlertDialog(
    title: String?,
    description: String,
    confirmText: String,
    dismissText: String,
    showDialog: MutableState<Boolean>,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    if (!showDialog.value) return
    val dismiss = {
        showDialog.value = false
        onDismiss()
    }
    AlertDialog(
        onDismissRequest = dismiss,
        title = title?.let { { Text(it, fontWeight = FontWeight.Bold) } },
        text = { Text(description) },
        confirmButton = {
            TextButton(onClick = {
                showDialog.value = false
                onConfirm()
            }) {
                Text(confirmText, color = colorResource(R.color.accent_color))
            }
        },
        dismissButton = {
            TextButton(onClick = dismiss) {
                Text(dismissText, color = colorResource(R.color.accent_color))
            }
        }
    )
}

/**
 * The count of unread messages in a small red circle; more than 99 shows "99+". [overlay] lifts
 * the badge onto the top-end corner of what it is drawn over (the scroll-to-bottom button).
 */
@Composable
fun UnreadCountBadge(count: Int, overlay: Boolean = false, modifier: Modifier = Modifier) {
    if (count <= 0) return
    Box(
        modifier = modifier
            .then(if (overlay) Modifier.offset(x = 4.dp, y = (-4).dp) else Modifier)
            .defaultMinSize(minWidth = 20.dp, minHeight = 20.dp)
            .background(MaterialTheme.colors.error, CircleShape)
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = if (count > 99) "99+" else count.toString(),
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * A row that can be dragged sideways by [otherDistance] (in [swipeDir]) to uncover
 * [dismissAction] behind it; a distance of 0 keeps it still. The state's value is 0 when closed
 * and 1 when open, so `animateTo(0)` closes it. [swipeableContent] gets the state, the current
 * offset in pixels and whether the row is open.
 */
@Composable
fun SwipeBox(
    modifier: Modifier = Modifier,
    swipeDir: SwipeDirection = SwipeDirection.EndToStart,
    otherDistance: Dp,
    dismissAction: @Composable (state: AnchoredDraggableState<Int>, progress: Float) -> Unit,
    swipeableContent: @Composable (state: AnchoredDraggableState<Int>, offset: Float, isOpen: Boolean) -> Unit
) {
    val distance = with(LocalDensity.current) { otherDistance.toPx() }
    val state = remember { AnchoredDraggableState(initialValue = 0) }
    val anchors = remember(distance, swipeDir) {
        DraggableAnchors {
            0 at 0f
            if (distance > 0f) {
                when (swipeDir) {
                    SwipeDirection.EndToStart -> 1 at -distance
                    SwipeDirection.StartToEnd -> 1 at distance
                    SwipeDirection.Both -> {
                        1 at -distance
                        2 at distance
                    }
                }
            }
        }
    }
    SideEffect { state.updateAnchors(anchors) }
    val offset = if (state.offset.isNaN()) 0f else state.offset
    Box(
        modifier = modifier.anchoredDraggable(state, Orientation.Horizontal, enabled = distance > 0f)
    ) {
        if (offset != 0f) {
            Row(
                modifier = Modifier.matchParentSize(),
                horizontalArrangement = if (offset < 0f) Arrangement.End else Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.width(otherDistance).fillMaxHeight()) {
                    dismissAction(state, if (distance > 0f) minOf(1f, kotlin.math.abs(offset) / distance) else 0f)
                }
            }
        }
        Box(modifier = Modifier.offset { IntOffset(offset.roundToInt(), 0) }) {
            swipeableContent(state, offset, state.currentValue != 0)
        }
    }
}

/** The button uncovered behind a [SwipeBox] row: an icon on a coloured ground. */
@Composable
fun SwipeActionButton(
    icon: ImageVector,
    contentDescription: String,
    tint: Color,
    background: Color,
    iconSize: Dp,
    alpha: Float,
    onClick: () -> Unit
) {
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxHeight()
            .width(60.dp)
            .background(background.copy(alpha = background.alpha * alpha))
    ) {
        Icon(icon, contentDescription, tint = tint, modifier = Modifier.size(iconSize))
    }
}

/**
 * Draws the content in its own layer through [onDraw] (which calls drawContent itself), so that
 * blend modes such as Clear cut through the content only, not what lies beneath it.
 */
fun Modifier.drawWithLayer(onDraw: ContentDrawScope.() -> Unit): Modifier =
    graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithContent(onDraw)

/** This painter drawn through [colorFilter] (as it is when the filter is null). */
fun Painter.withColorFilter(colorFilter: ColorFilter?): Painter =
    drawWithFilter(this, colorFilter = colorFilter)
