/*
 * Renders one participant row of the lazy list by index and tells ParticipantListItem whether that
 * row is the last member.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModel

internal class GroupParticipantItemLambda(
    private val items: List<*>,
    private val groupDataWrapper: GroupDataWrapper,
    private val viewModel: CreateEditGroupViewModel
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        i: Int
    ) {
        // Throws if the item at i is not a ParticipantsWrapper.
        val participant: ParticipantsWrapper = items[i] as ParticipantsWrapper
        // Last is judged against members.size, not items.size: with 3 members, only index 2 counts
        // as last.
        val isLastParticipant = i == groupDataWrapper.members.size - 1
        ParticipantListItem(participant, viewModel, isLastParticipant)
    }
}
