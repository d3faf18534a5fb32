/*
 * Composes the header block above the group's participant rows: the cover-change area, a
 * participant count line, then a GroupItem row that carries onAdd. The count comes from the
 * groupDataWrapper captured at construction rather than from any state object.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModel

internal class GroupMemberHeaderItem(
    private val onEdit: () -> Unit,
    private val onCover: () -> Unit,
    private val viewModel: CreateEditGroupViewModel,
    private val groupDataWrapper: GroupDataWrapper,
    private val onAdd: () -> Unit,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        renderMemberHeader(lazyItemScope)
    }

    @Composable
    fun renderMemberHeader(
        lazyItemScope: LazyItemScope
    ) {
        ChangeCoverUi(onEdit, onCover, viewModel, groupDataWrapper)
        val count = groupDataWrapper.members.size
        // Only counts above one take the plural string. Counts of 0 and 1 both use the singular,
        // so an empty group reads as 0 followed by the singular word.
        val stringId =
            if (count > 1) {
                R.string.participants
            } else {
                R.string.participant
            }
        val stringResource = stringResource(id = stringId)
        // The number and the localized word are joined by a space; for example, 4 members give 4,
        // a space, then the plural string.
        val headerText = "${groupDataWrapper.members.size} $stringResource"
        val textAlign = TextAlign.Start
        val textColor = colorResource(R.color.text_color_secondary)
        val modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 8.dp, bottom = 8.dp)
        Text(
            text = headerText,
            modifier = modifier,
            color = textColor,
            textAlign = textAlign
        )
        GroupItem(
            false,
            viewModel,
            groupDataWrapper,
            onAdd
        )
    }
}
