/*
 * Animates the list to its first item, suspending until the scroll finishes.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.lazy.LazyListState

private suspend fun animateListToStartAgain(scrollState: LazyListState) {
    scrollState.animateScrollToItem(0)
}
