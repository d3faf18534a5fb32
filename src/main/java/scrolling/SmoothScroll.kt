package scrolling

import androidx.compose.foundation.lazy.LazyListState

/** Scrolls the list to [index] with an animation rather than a jump. */
suspend fun smoothScrollToItem(state: LazyListState, index: Int) {
    state.animateScrollToItem(index)
}
