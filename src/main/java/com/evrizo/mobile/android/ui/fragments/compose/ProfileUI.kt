/*
 * Builds the Compose screens for the user's own profile: a main screen, a role picker, an edit
 * screen for a single field, and the dialogs these open. MainView wraps ProfileView in a scaffold
 * with a back button and swipe-to-refresh. ProfileView lists a header (avatar, display name,
 * company), then presence, email, phone, calling and directory-field rows, each drawn by
 * OptionsItemStyle. A tap on a row marks it opened, and its next composition calls the role or
 * edit callback the caller supplied. The role picker (TopBarWithRoleView, RoleView, RoleListItems)
 * and EditableView with ItemEditView report choices and edits only through callbacks. The dialogs
 * show while a caller-owned MutableState<Boolean> is true and set it to false to close.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.Role
import com.evrizo.mobile.android.UserConfigManager
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo
import com.evrizo.mobile.android.ui.viewmodels.ProfileViewViewModel

/**
 * Top-level profile screen: a scaffold whose top bar's back arrow calls dismiss, and whose body is
 * a SwipeRefresh around ProfileView. Pulling down calls viewModel.refreshData(), and the spinner
 * stays visible while the view model's refreshing value is true. The gallery and camera callbacks
 * are passed to ProfileView in that order, where they arrive as openCropView and openCamera. The
 * scaffold's content padding becomes ProfileView's modifier, so the list starts below the top bar.
 */
@Composable
fun MainView(
    viewModel: ProfileViewViewModel,
    dismiss: () -> Unit,
    onPickFromGallery: () -> Unit,
    onTakePhoto: () -> Unit,
    openRoleView: (String) -> Unit,
    openProfileItemEditView: (String, String, String, Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val scaffoldState = rememberScaffoldState()
    // collectAsState recomposes this screen on each new refreshing value, and
    // rememberSwipeRefreshState below follows it, so the indicator's visibility is driven by the
    // view model rather than by the gesture alone.
    val isRefreshing by viewModel.refreshing.collectAsState()

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = {
                        dismiss()
                    }) {
                        Icon(
                            painter = painterResource(R.drawable.back_arrow),
                            contentDescription = stringResource(
                                id = R.string.close
                            ),
                            tint = colorResource(id = R.color.accent_color)
                        )
                    }
                },
                backgroundColor = colorResource(id = R.color.actionbar_color),
            )
        },
    ) { padding ->
        SwipeRefresh(
            state = rememberSwipeRefreshState(isRefreshing),
            // refresh triggers
            onRefresh = { viewModel.refreshData() }) {

            // profile items view
            ProfileView(
                viewModel,
                onPickFromGallery,
                onTakePhoto,
                openRoleView,
                openProfileItemEditView,
                Modifier.padding(padding)
            )
        }
    }
}

/**
 * Draws the profile as one LazyColumn, in this order: header, presence role, presence note, email,
 * one row per phone number, the calling row, then the directory fields. Feature flags from
 * MobileConfig can hide the role and note rows. Only the role, note and editable directory rows
 * react to taps, and each hands its data to openRoleView or openProfileItemEditView through
 * OptionsItemStyle.
 */
@Composable
fun ProfileView(
    viewModel: ProfileViewViewModel,
    openCropView: () -> Unit,
    openCamera: () -> Unit,
    openRoleView: (String) -> Unit,
    openProfileItemEditView: (String, String, String, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // observeAsState yields null until the LiveData holds a value, so both values here start as
    // null on first composition.
    val contactInfo by viewModel.contactInfo.observeAsState()
    val directoryFields by viewModel.directoryFields.observeAsState()

    // While contact info is still null, nothing is drawn at all, not even the header, so the
    // screen stays blank until the first load arrives.
    if (contactInfo != null) {
        // profile items view
        LazyColumn(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = modifier
                .background(colorResource(id = R.color.view_background_color))
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            item {
                // The header receives the whole combined contact, because it needs both the bitmap
                // and the contact's company.
                HeaderView(openCropView, openCamera, contactInfo!!)
                ItemDivider()
            }

            // The role row is shown unless the FeaturePresenceRole flag is false; a missing key
            // counts as true. Its value is the name of the role looked up by the presence role id.
            // It falls back to "" when any step is null, such as no presence, no role, or an id
            // the manager doesn't know.
            if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceRole, true)) {
                item {
                    ItemDivider()
                    OptionsItemStyle(
                        "",
                        stringResource(id = R.string.profile_presence_role),
                        contactInfo?.contactDTO?.presence?.role?.let { UserConfigManager.getInstance().getRole(it)?.name } ?: "",
                        isClickable = true,
                        isEmpty = false,
                        isRole = true,
                        isAwaitingApproval = false,
                        openRoleView = openRoleView,
                        openProfileItemEditView = null
                    )
                }
            }

            // The note row follows the same flag rule with FeaturePresenceNote. It adds an extra
            // divider item after the note, so two dividers sit between it and the email row.
            if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceNote, true)) {
                item {
                    ItemDivider()
                    // The note row has an empty key, which makes the edit view save it as the note.
                    OptionsItemStyle(
                        "",
                        stringResource(id = R.string.profile_presence_note),
                        contactInfo?.contactDTO?.presence?.note ?: "",
                        isClickable = true,
                        isEmpty = false,
                        isRole = false,
                        isAwaitingApproval = false,
                        openRoleView = null,
                        openProfileItemEditView = openProfileItemEditView
                    )
                }

                item { ItemDivider() }
            }

            // The email row is read-only: isClickable is false and no callbacks are passed, so
            // tapping it does nothing. Its value is still selectable for copying.
            item {
                ItemDivider()
                OptionsItemStyle(
                    "",
                    stringResource(id = R.string.profile_email),
                    contactInfo?.vcardDTO?.description?.email?.value ?: "",
                    isClickable = false,
                    isEmpty = false,
                    isRole = false,
                    isAwaitingApproval = false,
                    openRoleView = null,
                    openProfileItemEditView = null
                )
                ItemDivider()
            }

            // tel is read without a null check, so ProfileView relies on the description always
            // carrying a phone list. An empty list simply adds no rows.
            val telPhones = contactInfo!!.vcardDTO.description.tel

            // Each phone gives one read-only row; the label is the result of joinTypes(), and both
            // label and number fall back to "" when null.
            items(telPhones) { telPhone ->
                OptionsItemStyle(
                    "",
                    telPhone.joinTypes() ?: "",
                    telPhone.value ?: "",
                    isClickable = false,
                    isEmpty = false,
                    isRole = false,
                    isAwaitingApproval = false,
                    openRoleView = null,
                    openProfileItemEditView = null
                )
            }

            // A fixed, read-only row whose label and value both come from string resources, not
            // from contact data.
            item {
                OptionsItemStyle(
                    "",
                    stringResource(id = R.string.profile_presence_calling),
                    stringResource(id = R.string.cancel_all),
                    isClickable = false,
                    isEmpty = false,
                    isRole = false,
                    isAwaitingApproval = false,
                    openRoleView = null,
                    openProfileItemEditView = null
                )
            }

            // Directory rows are added only for a non-null, non-empty list.
            if (directoryFields != null && directoryFields!!.size > 0) {
                items(directoryFields!!) { directoryField ->
                    val directoryFieldValue = directoryField.value

                    // The field id becomes the key handed to the edit view. Rows are editable
                    // only when isEditable is true. The empty flag is true for a null or ""
                    // value.
                    OptionsItemStyle(
                        directoryField.id.toString(),
                        directoryField.title,
                        directoryFieldValue ?: "",
                        directoryField.isEditable,
                        directoryFieldValue.isNullOrEmpty(),
                        isRole = false,
                        isAwaitingApproval = false,
                        openRoleView = null,
                        openProfileItemEditView = openProfileItemEditView
                    )
                }
            }
        }
    }
}


/**
 * Card holding a lazy list of every role known to UserConfigManager. The row whose id equals
 * currentRole's id gets a check mark; a null currentRole leaves all rows unchecked. A tap passes
 * that role's id to onClickItem.
 */
@Composable
fun RoleView(
    currentRole: Role?,
    onClickItem: (String) -> Unit,
    modifier: Modifier

) {

    Card(
        modifier = Modifier
            .wrapContentSize()
            .padding(12.dp),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = colorResource(id = R.color.profile_item_background),
        elevation = 5.dp
    ) {
        LazyColumn(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .background(colorResource(id = R.color.profile_item_background))
                .padding(start = 24.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .fillMaxWidth()
        ) {
            // The role list is copied into a List on each run of the lazy content block, so
            // itemsIndexed gets a stable indexed collection. The index itself is ignored.
            val roles = UserConfigManager.getInstance().roles.toList()

            itemsIndexed(roles) { _, role ->
                RoleListItems(
                    role,
                    currentRole != null && currentRole.id == role.id,
                    onClickItem
                )
            }
        }
    }
}

/**
 * Full role-picker screen: a titled top bar whose back arrow calls dismiss, over RoleView. The
 * scaffold's content padding is handed on as RoleView's modifier argument.
 */
@Composable
fun TopBarWithRoleView(
    currentRole: Role?,
    onClickItem: (String) -> Unit,
    dismiss: () -> Unit
) {
    val scaffoldState = rememberScaffoldState()

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(id = R.string.roles_popup_list_title)) },
                navigationIcon = {
                    IconButton(onClick = {
                        dismiss()
                    }) {
                        Icon(
                            painter = painterResource(R.drawable.back_arrow),
                            contentDescription = stringResource(
                                id = R.string.close
                            ),
                            tint = colorResource(id = R.color.accent_color)
                        )
                    }
                },
                backgroundColor = colorResource(id = R.color.actionbar_color),
            )
        },
        backgroundColor = colorResource(id = R.color.view_background_color)
    ) {
        RoleView(currentRole, onClickItem, Modifier.padding(it))
    }
}

/**
 * One role row, at least 54dp tall, across the full width. The entire row, not just the text, is
 * clickable and reports role.id.
 */
@Composable
fun RoleListItems(
    role: Role,
    isSelected: Boolean,
    onClickItem: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = Modifier
            .heightIn(min = 54.dp)
            .fillMaxWidth()
            .clickable { onClickItem(role.id) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {

        // With fill = false, the 3:2 weights only cap the share the text and check icon may take,
        // so a long role name cannot push the icon off the row.
        Text(
            text = role.name,
            style = MaterialTheme.typography.body1,
            color = colorResource(id = R.color.text_color_primary),
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .weight(3f, false)
        )

        // The check icon exists only for the selected role. Unselected rows have only the text.
        if (isSelected) {
            Icon(
                painter = painterResource(id = R.drawable.ic_modal_check),
                contentDescription = "item.title",
                modifier = Modifier
                    .weight(2f, false)
                    .padding(0.dp, 0.dp, 12.dp, 0.dp),
                tint = colorResource(id = R.color.accent_color)
            )
        }
    }
}

/**
 * Shows the bitmap full width inside a dialog while openDialog is true. Dismissing it, by tapping
 * outside or pressing back, writes false into the same state the caller reads, so the caller's own
 * check also stops drawing it.
 */
@Composable
fun ProfileImageView(
    openDialog: MutableState<Boolean>,
    bitmap: Bitmap
) {
    if (openDialog.value) {
        Dialog(
            onDismissRequest = {
                openDialog.value = false
            }
        ) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "",
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            )
        }
    }
}

/**
 * Dialog offering "take photo" or "choose from gallery" while showDialog is true. Each option
 * first sets showDialog to false and then calls its callback, so the dialog is gone whichever
 * action is picked. Dismissing it without a choice calls neither callback.
 */
@Composable
fun ImageSourceDialog(
    showDialog: MutableState<Boolean>,
    onTakePhoto: () -> Unit,
    onPickFromGallery: () -> Unit
) {

    if (showDialog.value) {
        Dialog(onDismissRequest = {
            showDialog.value = false
        }) {

            androidx.compose.material3.Card(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth()
                    .wrapContentSize(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.profile_item_background)
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(top = 12.dp, end = 0.dp, start = 0.dp, bottom = 0.dp)
                        .background(colorResource(id = R.color.profile_item_background))
                ) {
                    Text(
                        text = stringResource(id = R.string.choose),
                        fontSize = 20.sp
                    )
                    Text(
                        text = stringResource(id = R.string.take_photo),
                        fontSize = 18.sp,
                        modifier = Modifier.clickable() {
                            // The dialog is closed before the action runs; the gallery option
                            // below uses the same order.
                            showDialog.value = false

                            onTakePhoto()
                        })
                    Text(
                        text = stringResource(id = R.string.choose_from_gallery),
                        fontSize = 18.sp,
                        modifier = Modifier.clickable() {
                            showDialog.value = false

                            onPickFromGallery()
                        })
                }
            }
        }
    }
}

/**
 * Edit screen for one text value. It keeps its own copy of the text, passes each edit to
 * ItemEditView, and on the check action sends the text to onNoteChange when isNote is true, or to
 * onFieldChange together with fieldId otherwise. The close icon calls dismiss without sending
 * anything, so unsaved edits are dropped. EditableView never calls dismiss after a save on its
 * own.
 */
@Composable
fun EditableView(
    fieldId: String,
    label: String,
    value: String,
    isNote: Boolean,
    onFieldChange: (String, String) -> Unit,
    onNoteChange: (String) -> Unit,
    dismiss: () -> Unit
) {
    val scaffoldState = rememberScaffoldState()

    // remember has no key, so value is read only on first composition; a later change to the value
    // argument does not reset text the user has typed.
    var textState by remember { mutableStateOf(value) }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { Text(text = label) },
                navigationIcon = {
                    IconButton(onClick = {
                        dismiss()
                    }) {
                        Icon(
                            painter = painterResource(R.drawable.close),
                            contentDescription = stringResource(
                                id = R.string.close
                            ),
                            tint = colorResource(id = R.color.accent_color)
                        )
                    }
                },
                actions = {
                    IconButton(onClick = {
                        when (isNote) {
                            // Notes are saved without a field id; fieldId is unused on this path.
                            true  -> onNoteChange(textState)
                            false -> onFieldChange(fieldId, textState)
                        }
                    }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_check_accent_24),
                            contentDescription = stringResource(
                                id = R.string.done
                            ),
                            tint = colorResource(id = R.color.accent_color)
                        )
                    }
                },
                backgroundColor = colorResource(id = R.color.actionbar_color),
            )
        },
    ) { padding ->
        val maxlen = 255

        // Edits are cut to 255 characters before they are stored. Pasting 300 characters keeps the
        // first 255, and the counter then shows "255 / 255". The clear action empties the text
        // without saving.
        ItemEditView(
            label,
            textState,
            onInputChanged = { newValue -> textState = newValue.take(maxlen) },
            onClearInput = { textState = "" },
            maxLength = maxlen,
            modifier = Modifier.padding(padding)
        )
    }
}

/**
 * Text field with a clear/edit trailing icon and a character counter. The field holds no state: it
 * shows value, and every edit goes out through onInputChanged after line breaks are turned into
 * spaces. Length limits are up to the caller; maxLength here only feeds the counter text.
 */
@Composable
fun ItemEditView(
    label: String,
    value: String,
    onInputChanged: (String) -> Unit,
    onClearInput: () -> Unit,
    maxLength: Int,
    modifier: Modifier
) {
    val owner = LocalSoftwareKeyboardController.current

    Surface(modifier = Modifier.fillMaxSize(), color = colorResource(id = R.color.view_background_color)) {

        fun doKeyboardAction() {
            // Pressing the keyboard's Done action only hides the keyboard; it does not save.
            owner?.hide() // Hide the software keyboard
        }

        // Line breaks are replaced by spaces
        fun onChange(s: String) {
            // Each System.lineSeparator() becomes a space, so "a\nb" arrives as "a b" when the
            // separator is "\n". The field can therefore wrap onto up to 15 lines but never holds
            // a real line break.
            onInputChanged((if (s.contains(System.lineSeparator())) s.replace(System.lineSeparator(), " ") else s))
        }

        Box(modifier = Modifier.imePadding())
        {
            Column {
                TextField(
                    value = value,
                    onValueChange = {
                        newValue -> onChange(newValue)
                    },
                    modifier = Modifier
                        .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 0.dp)
                        .fillMaxWidth(),
                    label = {
                        if (label.takeLast(1) != "*") {
                            Text(text = label)
                        } else {
                            Text(text = label.dropLast(1), color = Color.Black)
                            Text(
                                text = stringResource(id = R.string.evrizo_required_field_asterisk),
                                color = Color.Red
                            )
                        }
                    },
                    trailingIcon = {
                        IconButton(onClick = {
                            if (value.isNotEmpty()) {
                                onClearInput()
                            }
                        }) {
                            Icon(
                                painter = if (value.isNotEmpty()) painterResource(R.drawable.round_clear_24) else painterResource(R.drawable.edit),
                                contentDescription = stringResource(
                                    id = R.string.remove
                                ),
                                tint = colorResource(id = R.color.accent_color)
                            )
                        }
                    },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = colorResource(id = R.color.profile_item_background),
                        focusedLabelColor = colorResource(id = R.color.accent_color),
                        focusedIndicatorColor = colorResource(id = R.color.accent_color),
                        cursorColor = colorResource(id = R.color.accent_color),
                        textColor = colorResource(id = R.color.text_color_primary),
                        placeholderColor = colorResource(id = R.color.text_color_secondary),
                        disabledTextColor = colorResource(id = R.color.text_color_primary),
                        unfocusedLabelColor = colorResource(id = R.color.accent_color)
                    ),
                    maxLines = 15,
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = { doKeyboardAction() }
                    )
                )

                // The counter counts the Kotlin string length, which is UTF-16 units, so "hello"
                // shows "5 / 255" when EditableView passes 255.
                Text(
                    text = "${value.length} / $maxLength",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 16.dp),
                    style = MaterialTheme.typography.caption,
                    textAlign = TextAlign.End,
                    color = colorResource(id = R.color.text_color_secondary)
                )
            }
        }
    }
}

/**
 * Profile header: a 100dp round avatar, a display name and, when present, the contact's company.
 * Two remembered flags control the full-size image dialog and the image source dialog. The avatar
 * opens the first only when the contact has its own bitmap. The camera overlay, shown only when
 * the FeatureUpdateUserPhoto flag is true, opens the second.
 */
@Composable
fun HeaderView(
    openCropView: () -> Unit,
    openCamera: () -> Unit,
    contactInfo: CombinedContactInfo,
    modifier: Modifier = Modifier
) {
    val profileImageView = remember {
        mutableStateOf(false)
    }

    val imageSourceView = remember {
        mutableStateOf(false)
    }

    // Without a contact bitmap, the bundled ic_avatar resource is decoded on each composition and
    // used instead.
    val bitmap = contactInfo.bitmap ?: BitmapFactory.decodeResource(
        LocalContext.current.resources,
        R.drawable.ic_avatar
    )

    // ProfileImageView checks the same flag itself; this outer check just avoids composing it
    // while the flag is false.
    if (profileImageView.value) {
        ProfileImageView(profileImageView, bitmap!!)
    }

    if (imageSourceView.value) {
        // The camera callback goes to the take-photo option and openCropView to the gallery
        // option.
        ImageSourceDialog(imageSourceView, openCamera, openCropView)
    }


    // profile image view
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Box(
                modifier = Modifier
                    .widthIn(min = 100.dp)
                    .heightIn(min = 100.dp)
                    .align(Alignment.CenterHorizontally)
            ) {
                // The tap checks contactInfo.bitmap rather than the bitmap drawn here, so the
                // fallback avatar never opens the full-size dialog.
                Image(
                    bitmap = bitmap!!.asImageBitmap(),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(3.dp)
                        .background(colorResource(id = R.color.profile_item_background), CircleShape)
                        .size(100.dp)
                        .clip(CircleShape)
                        .clickable { if (contactInfo.bitmap != null) profileImageView.value = true }
                )

                // The flag defaults to false, so the camera overlay is hidden unless the config
                // turns it on.
                val value: Boolean =
                    MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureUpdateUserPhoto, false)
                // Action only if the photo is updatable
                if (value) {
                    // The overlay sits at the avatar's bottom edge and is moved up 3dp to match
                    // the image's 3dp padding. Only its bottom corners are rounded.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .offset(y = (-3).dp)
                            .widthIn(min = 100.dp)
                            .heightIn(min = 32.dp)
                            .clip(shape = RoundedCornerShape(0.dp, 0.dp, bottomStart = 10.dp, bottomEnd = 10.dp))
                            .background(colorResource(id = R.color.header_view_image_box))
                            .clickable { imageSourceView.value = true }
                    ) {


                        Image(
                            painter = painterResource(id = R.drawable.ic_baseline_camera_alt_24),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(25.dp),
                            colorFilter = ColorFilter.tint(colorResource(id = R.color.accent_color))
                        )
                    }
                }
            }
        }

        // The name shown comes from MobileConfig, not from the contact info, and is "" when the
        // key is missing. It is capped at 296dp wide and one ellipsized line.
        val displayName: String = MobileConfig.getInstance().getString(
            MobileConfig.Keys.UserDisplayName, ""
        )

        Text(
            text = displayName,
            modifier = Modifier
                .widthIn(0.dp, 296.dp)
                .paddingFromBaseline(16.dp, 0.dp)
                .align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.h6,
            overflow = TextOverflow.Ellipsis,
            color = colorResource(id = R.color.text_color_primary),
            maxLines = 1,
        )

        // The company line appears only when the contact has a value; an empty string still
        // produces an empty line.
        val company = contactInfo.contactDTO.company

        // The company line appears only when the contact has a value.
        if (company != null) {
            Text(
                text = company,
                modifier = Modifier
                    .paddingFromBaseline(4.dp, 32.dp)
                    .align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.body2,
                color = colorResource(id = R.color.text_color_secondary),
                maxLines = 1
            )
        }
    }
}

// Lazy column item
@Composable
fun ItemDivider() {
    // Thin 0.5dp rule, inset 16dp at the sides, with more space below it (16dp) than above (8dp).
    Divider(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
        color = colorResource(id = R.color.evrizo_divider_color),
        thickness = 0.5.dp
    )
}

/**
 * One label/value row of the profile list. When isClickable is true, a tap sets isOpened. On the
 * next composition a role row calls openRoleView with its value, and any other row calls
 * openProfileItemEditView with key, label, value and a note flag that is true exactly when key is
 * empty. isOpened is then reset so the callback runs once per tap.
 */
@Composable
internal fun OptionsItemStyle(
    key: String,
    label: String,
    value: String,
    isClickable: Boolean,
    isEmpty: Boolean,
    isRole: Boolean,
    isAwaitingApproval: Boolean,
    openRoleView: ((String) -> Unit)?,
    openProfileItemEditView: ((String, String, String, Boolean) -> Unit)?
) {

    // The opened flag belongs to this row's composition, so each row tracks its own taps.
    var isOpened by remember { mutableStateOf(false) }

    // The callback runs during composition, not inside the click handler. If the callback for the
    // row's kind is null, isOpened stays true and nothing is called.
    if (isOpened) {
        if (isRole) {
            if (openRoleView != null) {
                // The role row passes its displayed value, which is the role name built in
                // ProfileView, not the role id.
                openRoleView(value)
                isOpened = false
            }
        } else if (openProfileItemEditView != null) {
            // The note row's key is "", so it sends true. A directory field with id 7 sends "7"
            // and false, which EditableView's isNote parameter can use to choose between
            // onNoteChange and onFieldChange.
            openProfileItemEditView(key, label, value, key.isEmpty())
            isOpened = false
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp, 0.dp, 16.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The background and full-width sizing are set first; the clickable is added only for
        // clickable rows, so read-only rows get no ripple and no tap handling.
        var itemModifier = Modifier
            .background(
                color = colorResource(id = R.color.profile_item_background),
                shape = RoundedCornerShape(4.dp)
            )
            .wrapContentSize()
            .fillMaxWidth()

        if (isClickable) {
            itemModifier = itemModifier.then(Modifier.clickable { isOpened = true })
        }

        Row(
            modifier = itemModifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Text view
            Column(
                modifier = Modifier
                    .weight(3f, false)
                    .padding(start = 16.dp, top = 8.dp, bottom = 8.dp)
            ) {
                Text(
                    modifier = Modifier.widthIn(0.dp, 150.dp),
                    color = colorResource(id = R.color.text_color_secondary),
                    text = label,
                    style = MaterialTheme.typography.caption,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(2.dp))
                // SelectionContainer lets the user select and copy the value text even on rows
                // that are not clickable.
                SelectionContainer {
                    Text(
                        color = colorResource(id = R.color.text_color_primary),
                        text = value,
                        style = MaterialTheme.typography.subtitle1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Spacer(modifier = Modifier.height(2.dp))

                // The red "awaiting approval" line shows only when isAwaitingApproval is true;
                // every call in this file passes false.
                if (isAwaitingApproval) {
                    Text(
                        text = stringResource(id = R.string.awaiting_approval),
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.caption,
                        color = Color.Red
                    )
                }
            }

            Box(contentAlignment = Alignment.CenterEnd) {
                // The chevron appears under the same condition as the clickable modifier, so it
                // marks exactly the rows that respond to taps.
                if (isClickable) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_baseline_chevron_right_24),
                        contentDescription = "",
                        modifier = Modifier.padding(end = 16.dp),
                        tint = colorResource(id = R.color.accent_color)
                    )
                }
            }
        }
    }
}
