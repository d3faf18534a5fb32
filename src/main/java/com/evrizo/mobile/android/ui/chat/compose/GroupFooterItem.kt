/*
 * Renders the footer slot of the group list, using the view model's edit mode to decide whether
 * the leave-group row appears.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModel

/**
 * LeaveGroupItem appears only in edit mode. Otherwise this footer emits nothing.
 */
internal class GroupFooterItem(
    private val viewModel: CreateEditGroupViewModel,
    private val showDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        renderFooter(lazyItemScope)
    }

    @Composable
    fun renderFooter(
        lazyItemScope: LazyItemScope
    ) {
        // showDialog is passed through untouched, so LeaveGroupItem receives the same state object
        // this holder was built with.
        if (viewModel.isEditMode) {
            LeaveGroupItem(showDialog)
        }
    }
}
