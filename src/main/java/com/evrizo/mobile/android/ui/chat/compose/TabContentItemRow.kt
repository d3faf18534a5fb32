package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.State
import com.evrizo.mobile.android.chat.data.MessageWrapper
import emojis.ReactionItem

/**
 * Draws one reaction-tab row by index; every row shares the same reaction, message and room state.
 */
internal class TabContentItemRow(
    private val items: List<String>,
    private val reactionOption: ReactionItem,
    private val onRemoveEmoji: Function2<ReactionItem, MessageWrapper, Unit>,
    private val messageWrapper: MessageWrapper,
    private val roomDataWrapperLive: State<RoomDataWrapper>
): Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    /**
     * Skips redrawing when the scope and index are unchanged and the composer allows skipping.
     */
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer?,
        `$changed`: Int,
    ) {
        var tmp0_dirty: Int = `$changed`
        // When the caller gives no changed bits for the scope, asks the composer whether it
        // changed and records the answer.
        if ((`$changed` and 0b0110) == 0) {
            tmp0_dirty = `$changed` or
                    (if (`$composer`!!.changed(`$this$items`)) 0b0100 else 0b0010)
        }
        // Does the same for index, using its own pair of bits so it does not clash with the scope
        // bits.
        if ((`$changed` and 0b00110000) == 0) {
            tmp0_dirty = tmp0_dirty or
                    (if (`$composer`!!.changed(index)) 0b00100000 else 0b00010000)
        }
        // Any change, or a composer that is not skipping, forces the body to run again.
        if (tmp0_dirty and 0b10010011 != 0b10010010 || !`$composer`!!.skipping) {
            if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(
            -632812321,
            tmp0_dirty,
            -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
        )
    }
    // Throws when index is outside items, so the row count must come from this same list.
    val item: String = items.get(index)
            // The group key must pair with endReplaceableGroup below; calls inside it must keep
            // their order on every pass.
            `$composer`!!.startReplaceableGroup(-734593804)
    // Changed flags of 0 make TabItemEntry check all of its own arguments.
    TabItemEntry(getRoomDataState(roomDataWrapperLive), item, reactionOption, onRemoveEmoji, messageWrapper, `$composer`, 0)
    `$composer`.endReplaceableGroup()
    if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
    }
        } else {
            // Keeps the output from the previous pass untouched.
            `$composer`!!.skipToGroupEnd()
        }
    }
}
