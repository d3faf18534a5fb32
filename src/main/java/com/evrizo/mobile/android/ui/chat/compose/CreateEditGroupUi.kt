/*
 * Renders the screens for creating a new chat group and for viewing or editing an existing one,
 * all driven by a shared CreateEditGroupViewModel. CreateGroupUi collects the view model's group
 * state and passes the resulting GroupDataWrapper down to GroupUI, which lays out the cover
 * section, the add-participants row, one row per member and, in edit mode, a leave row. User
 * actions flow back up in two ways: through view model calls such as updateGroupName,
 * removeParticipant, setAvatar, leaveGroup and loadParticipants, or through callbacks supplied by
 * the host screen. Each dialog's visibility is a MutableState<Boolean> that is set to true by the
 * row that opens the dialog and is also handed to the dialog composable. viewModel.isEditMode
 * switches the titles, choosing between a name row and a name text field, and deciding whether
 * removing a participant asks for confirmation first.
 */
package com.evrizo.mobile.android.ui.chat.compose

import android.text.TextUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Divider
import androidx.compose.material.DrawerValue
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import coil3.request.ImageRequest
import coil3.request.crossfade
import colors.DialogBackgroundDark
import colors.DialogBackgroundLight
import colors.DividerColorDark
import colors.DividerColorLight
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.chat.util.ConfirmationDialog
import com.evrizo.mobile.android.chat.util.ConfirmationDialogWithTitle
import com.evrizo.mobile.android.chat.util.GroupAvatar
import com.evrizo.mobile.android.chat.util.UserAvatar
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModel
import com.evrizo.mobile.android.ui.fragments.compose.ImageSourceDialog
import logging.Logger2
import app.theme.DestinyTheme
import java.util.Locale

/**
 * Top-level screen that combines three sources: the discard flag held by the view model, the
 * loading LiveData and the group StateFlow. The back arrow either closes the screen or asks to
 * discard changes. The check action hands the current group to createGroup, but it appears only in
 * create mode and only while nothing is loading.
 */
@Composable
fun CreateGroupUi(
    dismiss: () -> Unit,
    viewModel: CreateEditGroupViewModel,
    openAddParticipant: () -> Unit,
    createGroup: (GroupDataWrapper) -> Unit,
    onLeaveGroup: () -> Unit,
    onPickFromGallery: () -> Unit,
    onTakePhoto: () -> Unit
) {
    DestinyTheme {
        val scaffoldState = rememberScaffoldState(rememberDrawerState(DrawerValue.Closed))

        // The MutableState object itself is kept, not its value, because both the back button and
        // ConfirmationDialog need to write to it.
        val showConfirmationPopUp = viewModel.showDiscardDialog
        // With an initial value of false, the create action is visible before the LiveData emits
        // its first value.
        val progress by viewModel.loading.observeAsState(initial = false)
        val group by viewModel.groupState.collectAsState()

        // The dialog stays composed while the flag is true. Its confirm lambda calls dismiss,
        // which closes the screen without creating or saving anything.
        if (showConfirmationPopUp.value) {
            val description = stringResource(com.evrizo.mobile.android.cloudberry.R.string.discard_changes)
            val confirm = stringResource(com.evrizo.mobile.android.cloudberry.R.string.discard)
            val dismissText = stringResource(com.evrizo.mobile.android.cloudberry.R.string.button_cancel)

            ConfirmationDialog(
                description,
                confirm,
                dismissText,
                showConfirmationPopUp,
                { dismiss.invoke() }
            )
        }

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(title = {
                    val text = if (viewModel.isEditMode) {
                        stringResource(com.evrizo.mobile.android.cloudberry.R.string.details_of_the_group)
                    } else {
                        stringResource(com.evrizo.mobile.android.cloudberry.R.string.new_group)
                    }
                    Text(
                        text = text,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis
                    )
                }, navigationIcon = {
                    IconButton(onClick = {
                        if (group.members.isNotEmpty()) {
                            // Having any member counts as unsaved work that needs confirmation.
                            // With zero members, the else branch closes the screen at once.
                            showConfirmationPopUp.value = true
                        } else {
                            dismiss.invoke()
                        }
                    }) {
                        Icon(
                            painter = painterResource(id = com.evrizo.mobile.android.cloudberry.R.drawable.ic_round_arrow_back_24),
                            contentDescription = null
                        )
                    }
                }, actions = {
                    if (!viewModel.isEditMode && !progress) {
                        // The lambda sends the group object read during the last recomposition.
                        // The create-mode name field writes its text into that same object, so the
                        // typed name travels with it.
                        IconButton(onClick = { createGroup(group) }) {
                            Icon(
                                painter = painterResource(id = com.evrizo.mobile.android.cloudberry.R.drawable.ic_baseline_check_24),
                                contentDescription = null
                            )
                        }
                    }
                })
            },
            content = {
                GroupUI(
                    viewModel,
                    openAddParticipant,
                    onLeaveGroup,
                    group,
                    onPickFromGallery,
                    onTakePhoto
                )
            }
        )
    }
}

/**
 * A modal dialog for renaming the group. The TextFieldValue is remembered without a key, so it is
 * seeded from currentGroupName only on first composition, and later name changes do not overwrite
 * what the user is typing. Cancel and an outside tap both clear openDialogCustom. OK passes the
 * raw text, even when it is empty, to onSaveGroupName and leaves the dialog open; closing it is up
 * to the caller, which receives the same flag.
 */
@Composable
fun EditGroupNameDialog(
    currentGroupName: String,
    openDialogCustom: MutableState<Boolean>,
    onSaveGroupName: (String) -> Unit
) {
    var groupNameValue by remember {
        mutableStateOf(TextFieldValue(text = currentGroupName))
    }

    // The selection handle uses the accent colour, and the selection highlight uses the same
    // colour at 60% alpha. The CompositionLocalProvider below scopes these colours to this
    // TextField only.
    val selectionColors = TextSelectionColors(
        handleColor = colorResource(com.evrizo.mobile.android.cloudberry.R.color.accent_color),
        backgroundColor = colorResource(com.evrizo.mobile.android.cloudberry.R.color.accent_color).copy(alpha = 0.6f)
    )

    Dialog(onDismissRequest = {
        openDialogCustom.value = false
    }) {
        Column(
            modifier = Modifier
                .background(
                    if (MaterialTheme.colors.isLight) DialogBackgroundLight else DialogBackgroundDark,
                    RoundedCornerShape(8.dp)
                )
                .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 8.dp)
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(com.evrizo.mobile.android.cloudberry.R.string.edit_group_name),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
                TextField(
                    value = groupNameValue,
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = { newText -> groupNameValue = newText },
                    singleLine = true
                )
            }
            // The Row is aligned to the end, so Cancel and OK sit at the right edge of the dialog.
            Row(modifier = Modifier.align(Alignment.End)) {
                TextButton(onClick = { openDialogCustom.value = false }) {
                    Text(text = stringResource(com.evrizo.mobile.android.cloudberry.R.string.button_cancel))
                }
                TextButton(onClick = {
                    onSaveGroupName(groupNameValue.text)
                }) {
                    Text(text = stringResource(com.evrizo.mobile.android.cloudberry.R.string.button_ok))
                }
            }
        }
    }
}

/**
 * A single clickable row with two roles chosen by isEdit. When isEdit is true it is the rename
 * entry, with a chevron. When false it is the add-participants header, with a plus icon and a
 * bottom divider. A non-null onClick takes over the click; a null onClick opens the rename dialog
 * instead. In this file the rename row passes null and the add row passes openAddParticipant.
 */
@Composable
fun GroupItem(
    isEdit: Boolean,
    viewModel: CreateEditGroupViewModel,
    groupDataWrapperState: GroupDataWrapper,
    onClick: (() -> Unit)?
) {
    // Kept local to the row, so the rename dialog's visibility belongs to this row only.
    val openDialogCustom = remember {
        mutableStateOf(false)
    }

    // A standalone row is fully rounded, otherwise it opens the participant list below it
    val shape = if (isEdit) {
        RoundedCornerShape(10.dp)
    } else {
        RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
    }

    Box(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(com.evrizo.mobile.android.cloudberry.R.color.profile_item_background), shape)
            .clickable {
                if (onClick == null) {
                    openDialogCustom.value = true
                } else {
                    onClick.invoke()
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // The row's label depends only on isEdit. The group's current name is not shown here.
        val groupName = if (isEdit) stringResource(com.evrizo.mobile.android.cloudberry.R.string.change_the_name) else stringResource(
            com.evrizo.mobile.android.cloudberry.R.string.add_participants
        )
        Text(
            text = groupName,
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.CenterStart),
            color = colorResource(com.evrizo.mobile.android.cloudberry.R.color.text_color_primary),
            fontSize = 16.sp,
            style = TextStyle(fontWeight = FontWeight.Light)
        )
        val icon = if (isEdit) {
            com.evrizo.mobile.android.cloudberry.R.drawable.ic_baseline_chevron_right_24
        } else {
            com.evrizo.mobile.android.cloudberry.R.drawable.circle_add_button
        }
        Icon(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 16.dp)
                .align(Alignment.CenterEnd),
            tint = colorResource(com.evrizo.mobile.android.cloudberry.R.color.accent_color)
        )
        // The divider separates the add-participants header from the first participant row beneath
        // it.
        if (!isEdit) {
            Divider(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .align(Alignment.BottomStart),
                color = if (MaterialTheme.colors.isLight) DividerColorLight else DividerColorDark,
                thickness = 1.dp
            )
        }
    }

    // Saving goes through viewModel.updateGroupName and passes the dialog flag along, so the view
    // model can decide when the dialog closes.
    if (openDialogCustom.value) {
        EditGroupNameDialog(
            currentGroupName = groupDataWrapperState.displayName,
            openDialogCustom = openDialogCustom,
            onSaveGroupName = {
                viewModel.updateGroupName(it, openDialogCustom)
            }
        )
    }
}

/**
 * The scrolling body of the screen. The participant order is recomputed only when a new
 * GroupDataWrapper arrives, because it is remembered with that object as its key. The layout order
 * is: cover and add row first, then members, then, in edit mode only, the leave row. The leave
 * confirmation dialog lives here, so that LeaveGroupItem only needs the flag.
 */
@Composable
fun GroupUI(
    viewModel: CreateEditGroupViewModel,
    openAddParticipant: () -> Unit,
    onLeaveGroup: () -> Unit,
    groupDataWrapper: GroupDataWrapper,
    onPickFromGallery: () -> Unit,
    onTakePhoto: () -> Unit
) {
    // The current user comes first, the other participants follow sorted by name
    val groupList = remember(groupDataWrapper) {
        // Both filters compare against the current user's address. sortedBy places entries with a
        // null displayName before the named ones. For example, members [Bob, me, alice] become
        // [me, alice, Bob] because the comparison is lowercase, and an unnamed member would come
        // right after me.
        groupDataWrapper.members.filter { it.evrizoUserId == MobileConfig.getInstance().getUserAddress() } +
                groupDataWrapper.members.filter { it.evrizoUserId != MobileConfig.getInstance().getUserAddress() }
                    .sortedBy { it.displayName?.lowercase(Locale.ROOT) }
    }

    val showPopUp = remember {
        mutableStateOf(false)
    }

    // Confirming hands onLeaveGroup to viewModel.leaveGroup, which decides when the host callback
    // runs.
    if (showPopUp.value) {
        val title = stringResource(com.evrizo.mobile.android.cloudberry.R.string.leave_the_group)
        val description = stringResource(com.evrizo.mobile.android.cloudberry.R.string.leave_group_desc)
        val confirm = stringResource(com.evrizo.mobile.android.cloudberry.R.string.collaboration_leave)
        val dismiss = stringResource(com.evrizo.mobile.android.cloudberry.R.string.button_cancel)

        ConfirmationDialogWithTitle(
            title,
            description,
            confirm,
            dismiss,
            showPopUp,
            { viewModel.leaveGroup(onLeaveGroup) }
        )
    }

    LazyColumn(
        modifier = Modifier
            .background(colorResource(com.evrizo.mobile.android.cloudberry.R.color.view_background_color))
            .fillMaxWidth()
            .fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both composables go into one lazy item, so they scroll as a unit. The add row's
        // top-rounded shape opens the block that the last participant row closes.
        item {
            ChangeCoverUi(onPickFromGallery, onTakePhoto, viewModel, groupDataWrapper)
            GroupItem(false, viewModel, groupDataWrapper, openAddParticipant)
        }

        // Keys must be unique within the list, so two participants with the same matrix user id make
        // LazyColumn throw. Keying by it keeps each row's remembered menu and dialog state
        // with its participant when rows shift.
        itemsIndexed(groupList, key = { _, item -> item.matrixUserId }) { index, data ->
            ParticipantListItem(data, viewModel, index == groupList.lastIndex)
        }

        // This item is present in both modes but has no content in create mode.
        item {
            if (viewModel.isEditMode) {
                LeaveGroupItem(showAlert = showPopUp)
            }
        }
    }
}

/**
 * The whole padded box and the inner TextButton both set the same flag, so a tap anywhere on the
 * row opens the leave confirmation owned by GroupUI.
 */
@Composable
fun LeaveGroupItem(showAlert: MutableState<Boolean>) {
    Box(
        modifier = Modifier
            .padding(start = 16.dp, top = 36.dp, end = 16.dp, bottom = 16.dp)
            .background(
                colorResource(com.evrizo.mobile.android.cloudberry.R.color.profile_item_background),
                RoundedCornerShape(8.dp)
            )
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { showAlert.value = true },
        contentAlignment = Alignment.Center
    ) {
        TextButton(onClick = { showAlert.value = true }) {
            Text(text = stringResource(id = com.evrizo.mobile.android.cloudberry.R.string.collaboration_leave))
        }
    }
}

/**
 * One member row. A long press opens a context menu, and the remove entry is offered only for
 * other members, never for the current user. Choosing remove sets showRemovePopUp. In edit mode
 * this shows a confirmation dialog; in create mode it removes the member immediately during the
 * next composition. The shape and divider depend on isLast, so that the rows form one rounded
 * block.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ParticipantListItem(
    participantsWrapper: ParticipantsWrapper,
    viewModel: CreateEditGroupViewModel,
    isLast: Boolean
) {
    var contextMenuOpen by remember { mutableStateOf(false) }
    // This identifies the current user by comparing evrizoUserId with the configured user address,
    // the same test GroupUI uses for ordering.
    val isMy = participantsWrapper.evrizoUserId == MobileConfig.getInstance().getUserAddress()

    // The last row closes the rounded participant block
    val shape = if (isLast) {
        RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp)
    } else {
        RoundedCornerShape(0.dp)
    }

    val showRemovePopUp = remember {
        mutableStateOf(false)
    }

    // In both branches the flag is cleared before removeParticipant is called, so a recomposition
    // caused by the removal does not start another removal for this row.
    if (showRemovePopUp.value) {
        // In edit mode the removal waits for confirmation. The confirm lambda clears the flag and
        // then calls removeParticipant with this row's wrapper.
        if (viewModel.isEditMode) {
            val title = stringResource(com.evrizo.mobile.android.cloudberry.R.string.remove_participant)
            val description = stringResource(com.evrizo.mobile.android.cloudberry.R.string.remove_participant_desc)
            val confirm = stringResource(com.evrizo.mobile.android.cloudberry.R.string.context_menu_remove)
            val dismiss = stringResource(com.evrizo.mobile.android.cloudberry.R.string.button_cancel)

            ConfirmationDialogWithTitle(
                title,
                description,
                confirm,
                dismiss,
                showRemovePopUp,
                {
                    showRemovePopUp.value = false
                    viewModel.removeParticipant(participantsWrapper)
                }
            )
        } else {
            // While creating a group the participant is removed without asking
            showRemovePopUp.value = false
            viewModel.removeParticipant(participantsWrapper)
        }
    }

    // combinedClickable requires an onClick, so it gets an empty lambda; only a long press does
    // anything on this row.
    Column(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .background(colorResource(com.evrizo.mobile.android.cloudberry.R.color.profile_item_background), shape)
            .combinedClickable(
                onLongClick = { contextMenuOpen = true },
                onClick = {}
            )
    ) {
        // The menu is placed inside the row's Column, so it is anchored to this participant.
        // Dismissing it only clears contextMenuOpen.
        DropdownMenu(
            expanded = contextMenuOpen,
            onDismissRequest = { contextMenuOpen = false }
        ) {
            if (!isMy) {
                DropdownMenuItem(onClick = {
                    showRemovePopUp.value = true
                    contextMenuOpen = false
                }) {
                    Text(text = stringResource(id = com.evrizo.mobile.android.cloudberry.R.string.context_menu_remove))
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // displayName is nullable here; a null value falls back to the matrix user id.
            UserAvatar((participantsWrapper.displayName ?: participantsWrapper.matrixUserId).toString(), null, participantsWrapper.avatarUrl, size = 36.dp)
            Spacer(modifier = Modifier.width(8.dp))
            // The current user's row shows the localized "you" label instead of a name, while the
            // avatar above still uses the display name or the matrix user id.
            val displayText = if (isMy) {
                stringResource(com.evrizo.mobile.android.cloudberry.R.string.you)
            } else {
                (participantsWrapper.displayName ?: participantsWrapper.matrixUserId).toString()
            }
            // The fixed 265 dp width, together with maxLines = 1 and Ellipsis, cuts long names off
            // on a single line instead of pushing the row wider.
            Box(modifier = Modifier.width(265.dp)) {
                Text(
                    text = displayText,
                    modifier = Modifier.padding(start = 8.dp),
                    color = colorResource(com.evrizo.mobile.android.cloudberry.R.color.text_color_primary),
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(fontWeight = FontWeight.Light)
                )
            }
        }

        // A divider is drawn between rows but left out on the last row, so the rounded bottom edge
        // stays clean.
        if (!isLast) {
            Divider(
                modifier = Modifier.padding(start = 16.dp),
                color = if (MaterialTheme.colors.isLight) DividerColorLight else DividerColorDark,
                thickness = 1.dp
            )
        }
    }
}

/**
 * The header section. It shows the group image area, a "change cover" link that opens
 * ImageSourceDialog with the camera and gallery callbacks, and below them either the rename row
 * (edit mode) or a name text field (create mode). The image area has three cases: with no members
 * it starts loadParticipants and stays empty; with members but no avatarUri it draws GroupAvatar;
 * with an avatarUri it loads the image and adds a remove badge.
 */
@Composable
fun ChangeCoverUi(
    onPickFromGallery: () -> Unit,
    onTakePhoto: () -> Unit,
    viewModel: CreateEditGroupViewModel,
    groupDataWrapper: GroupDataWrapper,
    modifier: Modifier = Modifier
) {
    // The field state is seeded from groupDataWrapper.name on first composition only, and after
    // that it holds whatever the user types.
    var groupNameValue by remember {
        mutableStateOf(TextFieldValue(text = groupDataWrapper.name))
    }

    val showImageSourceDialog = remember {
        mutableStateOf(false)
    }

    val showRemoveCoverImagePopUp = remember {
        mutableStateOf(false)
    }

    // The dialog receives its own flag so it can close itself. Confirming passes null to setAvatar
    // to clear the cover image.
    if (showRemoveCoverImagePopUp.value) {
        val title = stringResource(com.evrizo.mobile.android.cloudberry.R.string.remove_cover_image)
        val description = stringResource(com.evrizo.mobile.android.cloudberry.R.string.remove_cover_image_desc)
        val confirm = stringResource(com.evrizo.mobile.android.cloudberry.R.string.context_menu_remove)
        val dismissText = stringResource(com.evrizo.mobile.android.cloudberry.R.string.button_cancel)

        ConfirmationDialogWithTitle(
            title,
            description,
            confirm,
            dismissText,
            showRemoveCoverImagePopUp,
            { viewModel.setAvatar(null) }
        )
    }

    // The dialog is given the flag along with both source callbacks. Picking an image happens in
    // the host, not in this composable.
    if (showImageSourceDialog.value) {
        ImageSourceDialog(showImageSourceDialog, onTakePhoto, onPickFromGallery)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 24.dp, bottom = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The minimum size of 100 dp reserves space for the image even while the box has no
        // content, for example before members load.
        Box(
            modifier = Modifier
                .widthIn(min = 100.dp)
                .heightIn(min = 100.dp)
                .align(Alignment.CenterHorizontally)
        ) {
            if (groupDataWrapper.members.isEmpty()) {
                // Keyed on the members list, the effect runs once while the list is empty and runs
                // again only if a different empty list becomes the key.
                LaunchedEffect(groupDataWrapper.members) {
                    viewModel.loadParticipants()
                }
            } else if (groupDataWrapper.avatarUri == null) {
                GroupAvatar(groupDataWrapper, size = 96.dp)
            } else {
                // The request is rebuilt on every recomposition of this branch, and crossfade
                // animates the change from placeholder to image.
                val requestBuilder = ImageRequest.Builder(LocalContext.current)
                    .data(groupDataWrapper.avatarUri)
                    .crossfade(true)
                // Remote Matrix media is only served with the session's access token
                if (groupDataWrapper.avatarUri != null && !AppUtils.isLocalUri(groupDataWrapper.avatarUri)) {
                    // The token is read from the current Matrix session through safe calls and is
                    // added only for URIs that AppUtils does not treat as local. Local files are
                    // loaded without the header.
                    val accessToken = MatrixConfigManager.getSession()?.sessionParams?.credentials?.accessToken
                    requestBuilder.httpHeaders(
                        NetworkHeaders.Builder().set("Authorization", "Bearer $accessToken").build()
                    )
                }
                // Uses the app-wide singleton loader obtained from the application context. The
                // placeholder shows while loading, the error drawable replaces the image on
                // failure, and the failed result and its throwable are logged at debug level.
                AsyncImage(
                    model = requestBuilder.build(),
                    contentDescription = null,
                    imageLoader = SingletonImageLoader.get(EvrizoApplication.applicationContext()),
                    modifier = Modifier
                        .size(100.dp)
                        .clip(CircleShape)
                        .border(
                            1.5.dp,
                            colorResource(com.evrizo.mobile.android.cloudberry.R.color.profile_item_background),
                            CircleShape
                        ),
                    placeholder = painterResource(com.evrizo.mobile.android.cloudberry.R.drawable.ic_menu_groups),
                    error = painterResource(com.evrizo.mobile.android.cloudberry.R.drawable.placeholder),
                    onError = {
                        Logger2.debug("GroupImage", "On Error ${it.result} ${it.result.throwable} ${it.result.request}")
                    },
                    contentScale = ContentScale.Crop
                )

                // A cancel badge at the top-end corner, shifted 8 dp down, that opens the
                // remove-cover confirmation. It appears only when an avatarUri is set.
                Image(
                    painter = painterResource(id = com.evrizo.mobile.android.cloudberry.R.drawable.ic_baseline_cancel_24),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(25.dp)
                        .offset(y = 8.dp)
                        .background(
                            colorResource(com.evrizo.mobile.android.cloudberry.R.color.profile_item_background),
                            CircleShape
                        )
                        .border(
                            1.5.dp,
                            colorResource(com.evrizo.mobile.android.cloudberry.R.color.profile_item_background),
                            CircleShape
                        )
                        .clickable { showRemoveCoverImagePopUp.value = true },
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(colorResource(com.evrizo.mobile.android.cloudberry.R.color.accent_color))
                )
            }
        }

        // The text comes straight from the Context instead of stringResource, and tapping it shows
        // the image source dialog.
        Text(
            text = LocalContext.current.getString(com.evrizo.mobile.android.cloudberry.R.string.change_cover),
            modifier = Modifier
                .paddingFromBaseline(top = 4.dp, bottom = 32.dp)
                .align(Alignment.CenterHorizontally)
                .clickable { showImageSourceDialog.value = true },
            color = colorResource(com.evrizo.mobile.android.cloudberry.R.color.accent_color),
            maxLines = 1,
            style = MaterialTheme.typography.body2
        )

        // In edit mode the name is changed through the rename dialog; in create mode it is typed
        // directly into the field below.
        if (viewModel.isEditMode) {
            GroupItem(true, viewModel, groupDataWrapper, null)
        } else {
            // onValueChange writes the text into the object currently held by groupState instead
            // of assigning a new value to it. That object is what the top bar's create action
            // sends, so the typed name reaches createGroup.
            TextField(
                value = groupNameValue,
                onValueChange = {
                    groupNameValue = it
                    viewModel.groupState.value.name = groupNameValue.text
                    if (!TextUtils.isEmpty(groupNameValue.text)) {
                        // The create button is enabled as soon as the text is non-empty. This is
                        // the only call to enableCreateButton here, and it always passes true.
                        viewModel.enableCreateButton(true)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 16.dp, end = 16.dp),
                placeholder = {
                    Text(text = stringResource(com.evrizo.mobile.android.cloudberry.R.string.enter_group_name))
                },
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = colorResource(com.evrizo.mobile.android.cloudberry.R.color.light_gray),
                    focusedIndicatorColor = Color.Gray,
                    unfocusedIndicatorColor = Color.Gray
                )
            )
        }
    }
}
