/*
 * Renders one lazy-list row per index: it looks up the user id at that index in items and draws a
 * TabItem with the shared reaction option, message and removal callback. The room data is read
 * from the State during composition, so later changes to it cause the row to recompose with the
 * new value. An index outside items throws.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import emojis.ReactionItem

internal class TabContentItemRow(
    private val items: List<String>,
    private val reactionOption: ReactionItem,
    private val onRemoveEmoji: (ReactionItem, MessageWrapper) -> Unit,
    private val messageWrapper: MessageWrapper,
    private val roomDataWrapperLive: State<RoomDataWrapper>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val userId: String = items.get(index)
        TabItem(roomDataWrapperLive.value, userId, reactionOption, onRemoveEmoji, messageWrapper)
    }
}
