/*
 * Composes the top bar of the group create/edit screen: a one-line title, a back arrow and a
 * check-mark save button. invoke only forwards to renderAppBar, which builds fresh
 * GroupAppBarTitleContent and GroupAppBarActionsContent holders on each composition and invokes
 * them inside the TopAppBar slots. While the view model reports changes, the back arrow does not
 * leave; it sets showDialog to true instead, and nothing in this file sets it back. The title
 * reads the groupState passed in, while the save button sends viewModel.groupState.value.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModel

internal class GroupAppBarContent(
    private val viewModel: CreateEditGroupViewModel,
    private val groupState: State<GroupDataWrapper?>,
    private val showDialog: MutableState<Boolean>,
    private val onBack: () -> Unit,
    private val onSave: (groupDataWrapper: GroupDataWrapper) -> Unit,
    private val isSaveEnabled: State<Boolean>
) {
    @Composable
    operator fun invoke() {
        renderAppBar()
    }

    @Composable
    fun renderAppBar() {
        val backgroundColor = colorResource(R.color.actionbar_color)
        TopAppBar(
            title = { GroupAppBarTitleContent(viewModel, groupState)() },
            navigationIcon = { IconButton(onClick = {
                handleNavigationClick(viewModel, showDialog, onBack)
            }) { Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null) } },
            actions = { GroupAppBarActionsContent(viewModel, onSave, isSaveEnabled)() },
            backgroundColor = backgroundColor
        )
    }

    private fun handleNavigationClick(
        model: CreateEditGroupViewModel,
        showDialog: MutableState<Boolean>,
        onBack: () -> Unit
    ) {
        // hasChanges is read at click time, so edits made after the last composition still decide
        // whether back opens the dialog or calls onBack.
        if (model.hasChanges) {
            showDialog.value = true
        } else {
            onBack()
        }
    }
}

/**
 * The group's name once it has one, otherwise the screen's title (the group's details while
 * editing, a new group otherwise).
 */
private class GroupAppBarTitleContent(
    private val viewModel: CreateEditGroupViewModel,
    private val groupState: State<GroupDataWrapper?>
) {
    @Composable
    operator fun invoke() {
        // A null group state becomes an empty string here, so it reaches the fallback below.
        val name = groupState.value?.getNameOrDisplayName().orEmpty()
        // ifBlank also catches whitespace-only names: a name of three spaces in create mode shows
        // the new-group string.
        val text = name.ifBlank {
            stringResource(if (viewModel.isEditMode) R.string.details_of_the_group else R.string.new_group)
        }
        Text(text = text, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** The save action: hands the current group to onSave, only while saving is enabled. */
private class GroupAppBarActionsContent(
    private val viewModel: CreateEditGroupViewModel,
    private val onSave: (groupDataWrapper: GroupDataWrapper) -> Unit,
    private val isSaveEnabled: State<Boolean>
) {
    @Composable
    operator fun invoke() {
        // isSaveEnabled.value is read during composition, so the button enables or disables as
        // that state changes; the group itself is read only when the button is clicked.
        IconButton(onClick = { onSave(viewModel.groupState.value) }, enabled = isSaveEnabled.value) {
            Icon(painter = painterResource(id = R.drawable.ic_baseline_check_24), contentDescription = null)
        }
    }
}
