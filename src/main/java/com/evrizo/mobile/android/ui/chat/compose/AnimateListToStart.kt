/*
 * Smoothly scrolls the list to index 0, suspending until the animation ends.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.lazy.LazyListState

private suspend fun animateListToStart(scrollState: LazyListState) {
    scrollState.animateScrollToItem(0)
}
