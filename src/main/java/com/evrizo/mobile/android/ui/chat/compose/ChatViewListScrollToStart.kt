/*
 * Jumps straight to the first item without animation and suspends until the scroll is applied.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToStart(scrollState: LazyListState) {
    scrollState.scrollToItem(0)
}
