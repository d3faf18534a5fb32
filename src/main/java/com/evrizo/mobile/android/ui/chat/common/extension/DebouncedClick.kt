/*
 * Builds a click handler that drops clicks arriving too soon after the previous one, keeping the
 * last click time in remembered state.
 */
package com.evrizo.mobile.android.ui.chat.common.extension

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

// Clicks that follow the previous one within intervalMillis are ignored.
@Composable
internal inline fun debouncedClick(
    intervalMillis: Long,
    crossinline onClick: () -> Unit,
): () -> Unit {
    var lastClickTime by remember { mutableLongStateOf(0L) }

    return {
        val now = SystemClock.uptimeMillis()
        val elapsedTime = now - lastClickTime

        if (elapsedTime > intervalMillis) onClick()
        // Set even for ignored clicks, so with interval 500, taps 400 ms apart fire only the
        // first.
        lastClickTime = now
    }
}
