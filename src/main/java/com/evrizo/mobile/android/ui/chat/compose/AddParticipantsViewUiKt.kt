/*
 * Builds a Compose screen for choosing chat participants. While the view model's search query is
 * non-empty it lists search results, and otherwise it lists the participants already selected. The
 * view model is the only shared state. It supplies the query as LiveData, the results as a Flow
 * and the selection as a list, and it receives each tap, swipe or menu action back through
 * addParticipant or removeParticipant. AddParticipantsUI owns the theme, the confirmation dialog
 * and the floating button, and draws AddParticipants underneath them. The SearchView is passed
 * down unchanged so that addParticipant receives it with every result tap.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.appcompat.widget.SearchView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.chat.util.ConfirmationDialog
import com.evrizo.mobile.android.chat.util.SwipeActionButton
import com.evrizo.mobile.android.chat.util.SwipeBox
import com.evrizo.mobile.android.chat.util.SwipeDirection
import com.evrizo.mobile.android.chat.util.UserAvatar
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.chat.viewmodel.AddParticipantsViewModel
import kotlinx.coroutines.launch
import palette.DeleteActionBackground
import palette.DividerDark
import palette.DividerLight
import palette.ListBackgroundDark
import palette.ListBackgroundLight
import app.theme.DestinyTheme

/**
 * Top-level entry point that wraps the screen in DestinyTheme. When the view model's searchActive
 * state is true it first shows a discard confirmation and passes that same state object to the
 * dialog. Confirming calls dismiss, and what it dismisses is left to the caller.
 */
@Composable
fun AddParticipantsUI(viewModel: AddParticipantsViewModel, searchView: SearchView, dismiss: () -> Unit, onFabClicked: () -> Unit) {
    DestinyTheme {
        if (viewModel.searchActive.value) {
            ConfirmationDialog(
                stringResource(R.string.discard_changes),
                stringResource(R.string.discard),
                stringResource(R.string.button_cancel),
                viewModel.searchActive,
                { dismiss() }
            )
        }
        // The Scaffold padding is handed to AddParticipants, and the Box follows it in the same
        // content lambda, so the button is drawn on top of the list.
        Scaffold { padding ->
            AddParticipants(
                viewModel = viewModel,
                searchView = searchView,
                padding = padding,
                onFabClicked = onFabClicked
            )
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomEnd
            ) {
                // hasInvitees is checked twice, once for the click and once for the tint. With no
                // invitees the icon turns gray, but the button still takes clicks and just does
                // nothing.
                FloatingActionButton(
                    onClick = {
                        if (viewModel.hasInvitees()) {
                            onFabClicked()
                        }
                    },
                    modifier = Modifier.padding(16.dp),
                    backgroundColor = if (MaterialTheme.colors.isLight) ListBackgroundLight else ListBackgroundDark,
                    contentColor = if (viewModel.hasInvitees()) MaterialTheme.colors.onSurface else Color.Gray
                ) {
                    Icon(painterResource(R.drawable.ic_add_friend), contentDescription = null)
                }
            }
        }
    }
}

/**
 * Chooses between search results and the selected list on every recomposition, according to the
 * current query.
 */
@Composable
fun AddParticipants(viewModel: AddParticipantsViewModel, searchView: SearchView, padding: PaddingValues, onFabClicked: () -> Unit) {

    // observeAsState yields null until the LiveData has a value, and the check below relies on
    // that.
    val query by viewModel.searchQuery.observeAsState()

    // The Flow starts as an empty list, so the results list is empty until its first emission.
    val participants by viewModel.participantsFlow.collectAsState(initial = emptyList())

    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(bottom = 5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // A null query is rendered as "null", so it also counts as a search in progress
            if (query.toString().isNotEmpty()) {
                // One row per search result, each marked with a check when the view model already
                // contains that participant.
                LazyColumn(
                    modifier = Modifier
                        .background(if (MaterialTheme.colors.isLight) ListBackgroundLight else ListBackgroundDark)
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Tapping a result calls addParticipant with the SearchView, and the result
                    // row itself is never removed here.
                    items(participants) { participantsWrapper ->
                        DirectoryContactListItem(
                            participantsWrapper,
                            viewModel.containsParticipant(participantsWrapper),
                            onUserClick = { viewModel.addParticipant(participantsWrapper, searchView) }
                        )
                    }
                }
            } else {
                // Shown only for an empty query, so clearing the search field returns to the
                // selected list.
                UserList(viewModel, onFabClicked)
            }
        }
    }
}

/**
 * One selected participant row. Others can be removed by swiping to reveal a delete button or by
 * long-pressing for a menu, and the signed-in user gets neither.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@Composable
fun SwipeUserListItem(participant: ParticipantsWrapper, onUserDeleteClick: () -> Unit) {
    // Each row keeps its own menu flag. A long press sets it to true only when the row's user id
    // differs from the current user address.
    var menuOpen by remember { mutableStateOf(false) }
    // Needed because animateTo is a suspend call and the button's click handler is not.
    val scope = rememberCoroutineScope()

    SwipeBox(
        modifier = Modifier.fillMaxWidth(),
        swipeDir = SwipeDirection.EndToStart,
        // Only other users can be swiped away
        otherDistance = (if (MobileConfig.getInstance().getUserAddress() != participant.evrizoUserId) 60 else 0).dp,
        dismissAction = { swipeableState, _ ->
            SwipeActionButton(
                Icons.Filled.Delete,
                "Delete",
                Color.White,
                DeleteActionBackground,
                20.dp,
                1.0f
            ) {
                // The removal callback runs first and the swipe state is then animated back to
                // offset 0. Without that reset, a row that stays in the list would remain swiped
                // open.
                scope.launch {
                    onUserDeleteClick()
                    swipeableState.animateTo(0)
                }
            }
        },
        swipeableContent = { _, _, _ ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .combinedClickable(
                        onLongClick = {
                            menuOpen = MobileConfig.getInstance().getUserAddress() != participant.evrizoUserId
                        },
                        onClick = {}
                    ),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(8.dp))

                    Box {
                        // The menu sits inside its own Box so that it anchors to that spot in the
                        // row. Choosing the item closes the menu before calling the removal
                        // callback.
                        DropdownMenu(
                            expanded = menuOpen,
                            onDismissRequest = { menuOpen = false },
                            modifier = Modifier.align(Alignment.Center)
                        ) {
                            DropdownMenuItem(
                                onClick = { menuOpen = false; onUserDeleteClick() }
                            ) {
                                Text("Remove")
                            }
                        }
                    }

                    // The display name is converted with toString, so a null name would show as
                    // the text null.
                    UserAvatar(
                        participant.displayName.toString(),
                        null,
                        participant.avatarUrl,
                        size = 36.dp
                    )

                    Box(
                        modifier = Modifier
                            .padding(16.dp)
                            .width(235.dp)
                    ) {
                        // The signed-in user's row shows the localized you string instead of their
                        // name, and long names are cut to one line with an ellipsis.
                        Text(
                            if (MobileConfig.getInstance().getUserAddress() == participant.evrizoUserId) stringResource(R.string.you)
                            else participant.displayName.toString(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    )
    // The divider sits outside the SwipeBox, so it stays in place while the row content slides.
    Divider(color = if (MaterialTheme.colors.isLight) DividerLight else DividerDark, thickness = 1.dp)
}

/**
 * Shows a count header over the selected participants, with a removal callback wired to each row.
 */
@Composable
fun UserList(viewModel: AddParticipantsViewModel, onFabClicked: () -> Unit) {

    // The plural string is used only when the count is above 1. For example, 3 gives the plural
    // label, while both 1 and 0 give the singular one.
    val label = stringResource(
        if (viewModel.selectedParticipants.size > 1) R.string.participants else R.string.participant
    )
    Text(
        viewModel.selectedParticipants.size.toString() + " " + label,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
        color = colorResource(R.color.text_color_secondary),
        textAlign = TextAlign.Start
    )
    LazyColumn(
        modifier = Modifier
            .background(color = if (MaterialTheme.colors.isLight) ListBackgroundLight else ListBackgroundDark)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Rows are keyed by position only, and each delete passes that row's user to
        // removeParticipant.
        itemsIndexed(viewModel.selectedParticipants) { index, user ->
            SwipeUserListItem(participant = user, onUserDeleteClick = { viewModel.removeParticipant(user) })
            // The last row gets 80dp of empty space below it, so it can scroll clear of the
            // floating button that overlays the bottom end.
            if (index == viewModel.selectedParticipants.size - 1) {
                Spacer(modifier = Modifier.height(80.dp))
            }
        }
    }
}

/**
 * One search result row. The whole row is clickable, and a check icon appears at its end when
 * isAdded is true.
 */
@Composable
fun DirectoryContactListItem(
    participant: ParticipantsWrapper,
    isAdded: Boolean,
    onUserClick: () -> Unit
) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .clickable { onUserClick() }, verticalAlignment = Alignment.CenterVertically) {
        Spacer(modifier = Modifier.width(8.dp))
        // This call passes one more positional argument than the avatar in the selected list.
        UserAvatar(
            participant.displayName.toString(),
            null,
            participant.avatarUrl,
            true,
            36.dp
        )
        // The name box has a fixed 235dp width with padding inside it, so long names are
        // ellipsized on one line instead of pushing the check icon out.
        Box(
            modifier = Modifier
                .width(235.dp)
                .padding(16.dp)
        ) {
            Text(
                participant.displayName.toString(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // The weighted spacer takes up the remaining width, which pushes the check icon to the
        // row's end edge.
        Spacer(modifier = Modifier.weight(1f))
        if (isAdded) {
            CheckIcon()
        }
    }
    Divider(
        color = if (MaterialTheme.colors.isLight) DividerLight else DividerDark,
        thickness = 1.dp
    )
}

/**
 * Draws an 18dp check in the accent color. It is shifted 16dp left so that it does not touch the
 * row's end edge.
 */
@Composable
fun CheckIcon() {
    Image(
        painterResource(id = R.drawable.ic_content_check),
        "Added",
        modifier = Modifier
            .width(18.dp)
            .height(18.dp)
            .offset(x = (-16).dp),
        colorFilter = ColorFilter.tint(colorResource(R.color.accent_color))
    )
}
