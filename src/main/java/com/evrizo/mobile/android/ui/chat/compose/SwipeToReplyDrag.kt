/*
 * Turns horizontal drags on a chat row into a swipe-to-reply gesture that drives a shared offset
 * Animatable. From rest, a drag moves the offset only to the right, and never past
 * maxSwipeDistance. Releasing past the threshold fires onReply. Both release and cancel animate
 * the offset back to 0 through the given scope, and cancel never replies.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun PointerInputScope.swipeToReplyDrag(
    swipeOffsetX: Animatable<Float, AnimationVector1D>,
    swipeThresholdToTriggerAction: Float,
    onReply: () -> Unit,
    scope: CoroutineScope,
    startPadding: Float,
    maxSwipeDistance: Float
) {
    detectHorizontalDragGestures(
        onDragEnd = { onSwipeRelease(swipeOffsetX, swipeThresholdToTriggerAction, onReply, scope) },
        onDragCancel = { scope.launch { swipeOffsetX.animateTo(0f) } },
        onHorizontalDrag = { change, dragAmount -> onSwipeDrag(swipeOffsetX, startPadding, scope, maxSwipeDistance, change, dragAmount) }
    )
}

private fun onSwipeRelease(
    animatable: Animatable<Float, AnimationVector1D>,
    threshold: Float,
    onReply: () -> Unit,
    scope: CoroutineScope
) {
    // The comparison is strictly greater, so an offset equal to the threshold does not reply.
    // onReply runs before the return animation is launched.
    if (animatable.value > threshold) {
        onReply()
        scope.launch { animatable.animateTo(0f) }
    } else {
        scope.launch { animatable.animateTo(0f) }
    }
}

private fun onSwipeDrag(
    animatable: Animatable<Float, AnimationVector1D>,
    startPadding: Float,
    scope: CoroutineScope,
    maxSwipeDistance: Float,
    change: PointerInputChange,
    dragAmount: Float
) {
    // Example with startPadding 20, starting at rest: a drag of +15 gives 15, which is ignored; a
    // later drag of +25 gives 25, and the row snaps there, capped at maxSwipeDistance.
    val newOffset = animatable.value + dragAmount
    // Follow the drag once the row is already offset, or when dragged right past the start padding.
    if (animatable.value > 0 || (dragAmount > 0 && newOffset >= startPadding)) {
        scope.launch { animatable.snapTo(newOffset.coerceAtMost(maxSwipeDistance)) }
    }
}
