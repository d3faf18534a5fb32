/*
 * Detects a single-finger tap in each gesture and reports where the pointer lifted. After the
 * first down, it reads events on the given pass until that pointer goes up. It gives up when an
 * event has other than one change, when the long-press timeout has passed, or when the finger
 * moves beyond touch slop.
 */
package com.evrizo.mobile.android.ui.chat.common.extension

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope

suspend fun PointerInputScope.detectTapGestureIfMatch(
    pass: PointerEventPass = PointerEventPass.Initial,
    onTap: ((Offset) -> Unit)? = null,
) = coroutineScope {
    // Without a callback, no gesture loop is started.
    if (onTap == null) return@coroutineScope
    awaitEachGesture {
        val down = awaitFirstDown(pass = pass)
        var inputEvent: PointerEvent
        val currentTime = System.currentTimeMillis()
        val timeout = viewConfiguration.longPressTimeoutMillis
        val tapPointStart = down.position

        while (true) {
            inputEvent = this.awaitPointerEvent(pass = pass)
            val currentEventTime = System.currentTimeMillis()

            // These checks run before the up test, so a lift after the timeout or alongside a
            // second finger is not a tap.
            if (inputEvent.changes.size != 1 || (currentEventTime - currentTime) >= timeout) break

            val currentEventPointerInputChange = inputEvent.changes[0]
            val distanceToStart = currentEventPointerInputChange.position - tapPointStart

            if (distanceToStart.getDistance() > viewConfiguration.touchSlop) break

            val isMatchChange = currentEventPointerInputChange.id == down.id
            val isPointerUp = !currentEventPointerInputChange.pressed
            if (isMatchChange && isPointerUp) {
                // Consuming marks the up as handled for other pointer handlers.
                currentEventPointerInputChange.consume()
                onTap(currentEventPointerInputChange.position)
            }

            val isListenEventExist = inputEvent.changes.any { it.id == down.id && it.pressed }
            if(!isListenEventExist) return@awaitEachGesture
        }
    }
}
