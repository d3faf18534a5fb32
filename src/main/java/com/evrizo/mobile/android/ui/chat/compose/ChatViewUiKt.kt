package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.chat.util.ConfirmationDialog
import com.evrizo.mobile.android.chat.util.ContactAvatar
import com.evrizo.mobile.android.chat.util.UnreadCountBadge
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.chat.model.AppBarAction
import com.evrizo.mobile.android.ui.chat.ui.ChatViewCenterContent
import com.evrizo.mobile.android.ui.chat.ui.ChatViewLeadingContent
import com.evrizo.mobile.android.ui.chat.ui.ChatViewTrailingContent
import com.evrizo.mobile.android.ui.chat.ui.ChatUiEvent
import com.evrizo.mobile.android.ui.chat.ui.appBar.CustomAppBar
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import com.evrizo.mobile.android.ui.chat.viewmodel.MessageState
import com.evrizo.mobile.android.ui.reactions.components.ModalEmojiSheetLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger2
import emojis.ReactionItem
import scrolling.smoothScrollToItem
import theme.DividerDarkColor
import theme.DividerLightColor
import theme.FailedToSendTextColor
import theme.ScrollFabDarkColor
import theme.ScrollFabLightColor
import java.util.Date

/**
 * @Description This file contains the Compose UI for the Chat view.
 */
private val AppBarHeight = 56.dp

@Composable
fun MembershipHeader(message: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            message,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colors.onBackground.copy(alpha = 0.6f),
            textAlign = TextAlign.Center,
            style = TextStyle(fontWeight = FontWeight.Light)
        )
    }
}

@Composable
fun ChatSectionHeader(
    dayString: String,
    showDivider: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Lines are drawn on both sides of the text, or on neither.
        if (showDivider) {
            DayHeaderLine()
        }
        Text(
            text = dayString,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colors.onSurface,
            style = TextStyle(fontWeight = FontWeight.Medium)
        )
        if (showDivider) {
            DayHeaderLine()
        }
    }
}

@Composable
fun ItemEdited(isSender: Boolean = false) {
    val resolvedIconTint = if (isSender) {
        MaterialTheme.colors.onBackground.copy(alpha = 0.3f)
    } else {
        MaterialTheme.colors.onBackground.copy(alpha = 0.3f)
    }
    Icon(
        painter = painterResource(id = R.drawable.ic_content_edit),
        contentDescription = stringResource(R.string.edited),
        modifier = Modifier.size(16.dp).offset(y = 2.dp),
        tint = resolvedIconTint
    )
}

/**
 * Shows the date line above the "chat created" line.
 */
@Composable
fun CreatedHeader(dayString: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = dayString,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colors.onBackground.copy(alpha = 0.6f),
            style = TextStyle(fontWeight = FontWeight.Light)
        )
        Text(
            text = stringResource(R.string.chat_created),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colors.onBackground.copy(alpha = 0.6f),
            style = TextStyle(fontWeight = FontWeight.Medium)
        )
    }
}

/**
 * Needs a RowScope. weight(1f) gives each line an equal share of the width left beside the text.
 */
@Composable
private fun RowScope.DayHeaderLine() {
    Divider(
        modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
        color = MaterialTheme.colors.onSurface.copy(alpha = 0.1f)
    )
}

@Composable
fun FailedToSendMessage(onResendMessage: () -> Unit, onDeleteMessage: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background)
            .padding(horizontal = 0.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        var isDropDownMenuExpanded by remember { mutableStateOf(false) }
        // The Box anchors the menu to the text. Each menu item closes the menu before running its
        // callback.
        Box {
            DropdownMenu(
                expanded = isDropDownMenuExpanded,
                onDismissRequest = { isDropDownMenuExpanded = false }
            ) {
                DropdownMenuItem(onClick = {
                    isDropDownMenuExpanded = false
                    onResendMessage()
                }) {
                    Text(text = stringResource(R.string.resend))
                }
                DropdownMenuItem(onClick = {
                    isDropDownMenuExpanded = false
                    onDeleteMessage()
                }) {
                    Text(text = stringResource(R.string.delete))
                }
            }
            val isClickEnabled by remember { mutableStateOf(true) }
            Text(
                text = stringResource(id = R.string.failed_to_send_tap_to_see_options),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable(enabled = isClickEnabled) {
                        isDropDownMenuExpanded = true
                    },
                color = FailedToSendTextColor,
                fontSize = 11.sp
            )
        }
        // The 28 dp spacer sets the row's minimum height.
        Spacer(modifier = Modifier.height(28.dp))
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChatViewUI(
    viewModel: ChatViewViewModel,
    onBackPressed: () -> Unit,
    onDetailsClick: () -> Unit,
    onPhoneClick: () -> Unit,
    onReplyClick: () -> Unit,
) {
    val scrollState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // confirmValueChange always returns true, so no sheet change is vetoed. When the sheet is
    // hidden by a gesture while the reactions flag is on, the flag is cleared here so the view
    // model and the sheet agree.
    val bottomState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { state ->
            if (viewModel.reactionsBottomSheetVisibility.value && state == ModalBottomSheetValue.Hidden) {
                viewModel.reactionsBottomSheetVisibility.update { false }
            }
            true
        }
    )

    val reactionsBottomSheetVisibility by viewModel.reactionsBottomSheetVisibility.collectAsState(initial = false)

    // Closes the sheet when the view model turns the reactions flag off. The isVisible check skips
    // hide() on a sheet that is already hidden.
    LaunchedEffect(reactionsBottomSheetVisibility) {
        if (!reactionsBottomSheetVisibility && bottomState.isVisible) {
            bottomState.hide()
        }
    }

    val messageSelectedState by viewModel.messageStateFlow.collectAsState()
    var openAllEmojiSheet by remember { mutableStateOf(true) }
    var selectedMessage by remember { mutableStateOf<MessageWrapper?>(null) }

    val keyboardController = LocalSoftwareKeyboardController.current

    // Hiding the sheet by any route clears the message selection, and opening it hides the soft
    // keyboard. This also runs once on first composition with Hidden, so the selection starts
    // cleared.
    LaunchedEffect(bottomState.currentValue) {
        if (bottomState.currentValue == ModalBottomSheetValue.Hidden) {
            viewModel.onEvent(ChatUiEvent.MessageSelected(null))
        } else {
            keyboardController?.hide()
        }
    }

    // Closes an open sheet when the selection is cleared elsewhere, for example from the app bar.
    LaunchedEffect(messageSelectedState) {
        if (bottomState.currentValue != ModalBottomSheetValue.Hidden && messageSelectedState is MessageState.Idle) {
            bottomState.hide()
        }
    }

    // openAllEmojiSheet is passed to ModalEmojiSheetLayout. Both click handlers set it before
    // calling show(). Only the reactions click updates selectedMessage, so the add-reaction path
    // keeps whichever message was selected last.
    ModalEmojiSheetLayout(
        openAllEmojiSheet,
        {
            // The sheet is hidden only after sendReaction returns, in the same coroutine.
            coroutineScope.launch {
                viewModel.selectCustomReaction(ReactionItem(it))
                bottomState.hide()
            }
        },
        { reactionOption, message ->
            coroutineScope.launch {
                viewModel.removeReaction(reactionOption, message)
                bottomState.hide()
            }
        },
        selectedMessage,
        bottomState,
        viewModel
    ) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                AppBar(viewModel, onBackPressed, onDetailsClick, onPhoneClick, onReplyClick)
            },
            bottomBar = {
                ChatViewInputSection(viewModel, coroutineScope, scrollState)()
            }
        ) { paddingValues ->
            ChatViewList(
                paddingValues = paddingValues,
                viewModel = viewModel,
                scrollState = scrollState,
                coroutineScope = coroutineScope,
                onEvent = { event -> viewModel.onEvent(event) },
                onReplyClick = onReplyClick,
                onReactionsClick = { message ->
                    selectedMessage = message
                    openAllEmojiSheet = true
                    coroutineScope.launch { bottomState.show() }
                },
                onAddReactionClick = {
                    openAllEmojiSheet = false
                    coroutineScope.launch { bottomState.show() }
                }
            )
        }
    }
}

// The list is laid out in reverse, so the last visible item is the topmost one.
private fun isTopReached(state: LazyListState, thresholdFromTop: Int): Boolean {
    // Example: with 50 items and a threshold of 6, loading starts once item index 43 or higher is
    // visible. With no visible items the result is true.
    return state.layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisibleItem ->
        lastVisibleItem.index >= state.layoutInfo.totalItemsCount - 1 - thresholdFromTop
    } ?: true
}

@Composable
private fun OnTopReached(
    state: LazyListState,
    loadMore: () -> Unit
) {
    // derivedStateOf recalculates only when the layout info it reads changes, and snapshotFlow
    // emits only when the Boolean changes. As a result, loadMore runs once each time the top
    // region is entered, not on every scroll frame. It also runs once at start if the top is
    // already within reach.
    val shouldLoadMore = remember {
        derivedStateOf {
            isTopReached(state, 6)
        }
    }

    LaunchedEffect(shouldLoadMore) {
        snapshotFlow { shouldLoadMore.value }.collect {
            if (it) {
                loadMore()
            }
        }
    }
}

@Composable
private fun AppBar(
    viewModel: ChatViewViewModel,
    onBackPressed: () -> Unit,
    onDetailsClick: () -> Unit,
    onPhoneClick: () -> Unit,
    onReplyClick: () -> Unit
) {
    val state = viewModel.uiState.collectAsState()
    val selectedMessageState by viewModel.messageStateFlow.collectAsState()
    val appBarOption = ArrayList<AppBarAction>()
    val selectedMessage: MessageWrapper? =
        (selectedMessageState as? MessageState.Selected)?.message

    // Edit is added only for messages the view model allows editing, while reply and copy are
    // always listed. The list is rebuilt on every recomposition.
    if (viewModel.canEdit(selectedMessage)) {
        appBarOption.add(
            AppBarAction(
                icon = Icons.Outlined.Edit,
                onClick = {
                    val message = (selectedMessageState as MessageState.Selected).message
                    if (message != null) {
                        viewModel.setEditingMessage(message)
                        viewModel.onEvent(ChatUiEvent.MessageSelected(null))
                    }
                })
        )
    }

    // The selection is cleared before setMessageAction, which receives null when nothing is
    // selected.
    appBarOption.add(
        AppBarAction(
            icon = ImageVector.vectorResource(R.drawable.ic_reply_24px),
            onClick = {
                val message = (selectedMessageState as? MessageState.Selected)?.message
                viewModel.onEvent(ChatUiEvent.MessageSelected(null))
                viewModel.setMessageAction(message, MessageState.MessageActionType.Reply)
                onReplyClick()
            })
    )

    // Copy trims the body. A missing message or body passes null to copyToClipboard.
    appBarOption.add(
        AppBarAction(
            icon = Icons.Outlined.ContentCopy,
            onClick = {
                val message = (selectedMessageState as MessageState.Selected).message
                AppUtils.copyToClipboard(message?.messageContent?.trim())
                viewModel.onEvent(ChatUiEvent.MessageSelected(null))
            })
    )

    // Options show only while a message is selected. Closing the app bar clears the selection.
    val showAppBarOptions = selectedMessageState is MessageState.Selected
    CustomAppBar(
        isContextual = showAppBarOptions,
        actions = appBarOption.toList(),
        leading = {
            ChatViewLeadingContent(onBackPressed)
        },
        trailing = {
            ChatViewCenterContent(
                state.value,
                Modifier.weight(1f).align(Alignment.CenterVertically)
            )
        },
        footer = {
            ChatViewTrailingContent(
                state.value.showCallOption,
                state.value.showDetailOption,
                onDetailsClick,
                onPhoneClick
            )
        },
        onBack = {
            viewModel.onEvent(ChatUiEvent.MessageSelected(null))
        }
    )
}

@Composable
private fun ChatViewList(
    paddingValues: PaddingValues,
    viewModel: ChatViewViewModel,
    scrollState: LazyListState,
    coroutineScope: CoroutineScope,
    modifier: Modifier = Modifier,
    onEvent: (ChatUiEvent) -> Unit,
    onReplyClick: () -> Unit,
    onReactionsClick: (MessageWrapper) -> Unit,
    onAddReactionClick: () -> Unit
) {
    Logger2.d("ChatViewList", "ChatViewList Compose called")

    val messageListState = viewModel.messages.observeAsState()
    val messageList by messageListState

    // This state holds the date shown in the sticky header, which is kept outside the LazyColumn.
    val stickyDateHeaderState = remember { mutableStateOf(Date()) }
    var stickyDateHeader by stickyDateHeaderState
    // Uses the room data the screen opened with until the LiveData emits.
    val roomDataState = viewModel.roomDataLiveData.observeAsState(viewModel.roomData)
    val unreadMessageCount by viewModel.unreadCount.observeAsState(viewModel.unreadCount.value)

    // fragmentPaused is set to true when the fragment is paused; read markers are not sent while paused.
    var fragmentPaused by remember { mutableStateOf(false) }

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current

    val highlightedItemIdState = viewModel.highlightedItemId.collectAsState(initial = "")
    val highlightedItemId by highlightedItemIdState
    val scrollToSpecificMessage by viewModel.eventFoundFlow.collectAsState()

    // Shown when loading the message to scroll to has to ask for confirmation first.
    val showExpensivePathDialog = viewModel.showExpensivePathDialog

    // LaunchedEffect restarts only when the flag changes value. scrollToReplyItem therefore sets
    // it back to false after each jump; otherwise a later request that sets it to true again would
    // not fire.
    LaunchedEffect(scrollToSpecificMessage) {
        if (scrollToSpecificMessage) {
            scrollToReplyItem(messageList, highlightedItemId, viewModel, scrollState)
        }
    }

    OnLifecycleEvent { _, event ->
        when (event) {
            // The read position is saved only when no messages are unread.
            Lifecycle.Event.ON_PAUSE -> {
                if (unreadMessageCount == 0) {
                    viewModel.refresh()
                }
                fragmentPaused = true
                focusManager.clearFocus()
                keyboardController?.hide()
            }
            Lifecycle.Event.ON_RESUME -> {
                fragmentPaused = false
                if (unreadMessageCount!! > 0) {
                    viewModel.refreshUnreadMessages()
                    coroutineScope.launch {
                        // The newest unread messages sit at indices 0 to count-1, so index
                        // unreadMessageCount is the item just older than them. It is scrolled to
                        // with half the screen height, negated, as the offset. Example:
                        // screenHeightDp 800 gives 400 dp, which is 1100 px at density 2.75.
                        val offset = with(density) { (configuration.screenHeightDp / 2).dp.roundToPx() }
                        scrollState.scrollToItem(unreadMessageCount!!, -offset)
                    }
                }
            }
            else -> {}
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentAlignment = Alignment.BottomCenter
    ) {
        val isAtBottom by remember {
            derivedStateOf { scrollState.canScrollBackward }
        }

        val firstVisibleItemIndex by remember {
            derivedStateOf { scrollState.firstVisibleItemIndex }
        }

        val appBarHeightPx = with(LocalDensity.current) { AppBarHeight.toPx() }
        // The button shows once the list is past its second item, or once the first visible item
        // is scrolled beyond one app bar height. For example, 56 dp is 168 px at density 3.
        val jumpToBottomButtonEnabled by remember {
            derivedStateOf {
                scrollState.firstVisibleItemIndex > 1 || scrollState.firstVisibleItemScrollOffset > appBarHeightPx
            }
        }

        val visibleIndices = calculateVisibleIndices(scrollState)

        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = scrollState,
            contentPadding = PaddingValues(bottom = 2.dp),
            reverseLayout = true
        ) {
            if (messageList != null) {
                // eventId is the item key, so it must be unique across the list, because
                // LazyColumn throws on duplicate keys. Keys also keep item state attached to its
                // message when older pages are added.
                itemsIndexed(messageList!!, key = { _, item -> item.messageId }) { index, messageItem ->
                    if (shouldUpdateStickyHeader(visibleIndices, index, messageItem, stickyDateHeader)) {
                        stickyDateHeader = messageItem.timeStamp
                    }
                    // The row scrolls to a tapped quote's original itself, through the same
                    // scrollToReplyItem.
                    ChatViewListItem(
                        items = messageList!!,
                        viewModel = viewModel,
                        modifier = modifier,
                        onReplyClick = onReplyClick,
                        visibleIndices = visibleIndices,
                        messageList = messageListState,
                        onMessageAction = { message -> onEvent(ChatUiEvent.MessageSelected(message)) },
                        coroutineScope = coroutineScope,
                        scrollState = scrollState,
                        showReactions = onReactionsClick,
                        onAddReactionClick = onAddReactionClick,
                        stickyDateHeader = stickyDateHeaderState,
                        highlightedItemId = highlightedItemIdState,
                        roomDataWrapperLive = roomDataState
                    )(this, index)
                }
            }
        }

        // The top is watched only for a non-empty list, because isTopReached returns true when
        // nothing is laid out.
        if (messageList != null && messageList!!.isNotEmpty()) {
            OnTopReached(scrollState) { viewModel.loadPreviousMessages() }
        }

        // Placed after the LazyColumn in the Box, so it draws above the list.
        StickyHeaderView(stickyDateHeader, isAtBottom)

        // Runs whenever the list or the bottom-most visible index changes. Index 0 is the newest
        // item in the reversed list, so the message at firstVisibleItemIndex is the newest one on
        // screen, and it decides which read state is reported.
        LaunchedEffect(messageList, firstVisibleItemIndex) {
            if (!jumpToBottomButtonEnabled && firstVisibleItemIndex != 0) {
                if (unreadMessageCount!! > 0) {
                    scrollState.scrollToItem(0)
                }
            }
            if (!fragmentPaused) {
                // getOrNull gives null when the list is not loaded yet or the index is past its
                // end, and then nothing is reported.
                val message = messageList?.getOrNull(firstVisibleItemIndex)
                if (message != null) {
                    // Incoming text, reply and media messages get a read marker, and outgoing ones
                    // only update the last visible event. All other types also update the last
                    // visible event, except HEADER_CHAT and HEADER_NEW_MESSAGES, which report
                    // nothing.
                    if (message.type != MessageWrapper.MessageType.MESSAGE && message.type != MessageWrapper.MessageType.REPLY_MESSAGE && message.type != MessageWrapper.MessageType.MEDIA_MESSAGE) {
                        if (message.type != MessageWrapper.MessageType.HEADER_CHAT && message.type != MessageWrapper.MessageType.HEADER_NEW_MESSAGES) {
                            viewModel.markEventAsRead(message.messageId)
                        }
                    } else if (message.isReceivedMessage) {
                        Logger2.d("ChatViewUi", "going to send readMarker for eventId " + message.messageId + " and Message is " + message.messageContent)
                        viewModel.markReadMarker(message.messageId)
                    } else {
                        viewModel.markEventAsRead(message.messageId)
                    }
                }
            }
            // Called on every run, whatever the read-state branch did.
            viewModel.markAllMessageEventsAsRead()
        }

        ScrollToBottomFab(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 6.dp),
            {
                // Index 0 is the newest message in the reversed list.
                coroutineScope.launch {
                    scrollState.animateScrollToItem(0)
                }
            },
            jumpToBottomButtonEnabled,
            unreadMessageCount
        )

        PleaseWaitDialog(viewModel)

        // The dialog receives showExpensivePathDialog itself so it can close it. Confirming loads
        // the context for highlightedItemId, which scrollToReplyItem set before showing the
        // dialog.
        if (showExpensivePathDialog.value) {
            ConfirmationDialog(
                stringResource(R.string.expensive_path),
                stringResource(R.string.yes_yes),
                stringResource(R.string.no_no),
                showExpensivePathDialog,
                { viewModel.loadMessageToSpecificEvent(highlightedItemId) }
            ) {}
        }
    }
}

@Composable
private fun StickyHeaderView(stickyHeader: Date, isAtBottom: Boolean) {
    val density = LocalDensity.current
    // Appears with a 120 ms fade. It leaves by sliding 100 dp upward after a 700 ms delay, so it
    // is gone 1100 ms after isAtBottom turns false.
    AnimatedVisibility(
        visible = isAtBottom,
        modifier = Modifier.padding(top = 6.dp).fillMaxSize(1f),
        enter = fadeIn(
            animationSpec = keyframes {
                durationMillis = 120
            }),
        exit = slideOutVertically(
            animationSpec = keyframes {
                durationMillis = 400
                delayMillis = 700
            },
            targetOffsetY = { -with(density) { 100.dp.roundToPx() } }
        )
    ) {
        Box(modifier = Modifier.fillMaxSize(1f), contentAlignment = Alignment.TopCenter) {
            Text(
                ChatUtil.formatDate(stickyHeader, false),
                modifier = Modifier
                    .background(MaterialTheme.colors.surface, RoundedCornerShape(3.dp))
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                color = MaterialTheme.colors.onSurface,
                style = TextStyle(fontWeight = FontWeight.ExtraLight)
            )
        }
    }
}

/**
 * Scrolls to the message with messageId and highlights it. A null or empty id does nothing. If the
 * message is not in messageList, it is fetched instead of scrolled to: directly on Wi-Fi, after
 * confirmation on other networks, and not at all without a network. In each of those cases the
 * function returns with the highlight still set.
 */
internal suspend fun scrollToReplyItem(
    messageList: List<MessageWrapper>?,
    messageId: String?,
    viewModel: ChatViewViewModel,
    scrollState: LazyListState
) {
    if (messageId.isNullOrEmpty()) {
        return
    }
    // Set before any scrolling, so the item is highlighted as soon as it is composed, and so the
    // confirmation dialog can read the id back from highlightedItemId.
    viewModel.highlightedItemId.update { messageId }
    val index = messageList?.indexOfFirst { it.messageId == messageId }
    if (index != null && index == -1) {
        // The message is not loaded yet, so it has to be fetched first.
        if (AppUtils.isNetworkConnected(EvrizoApplication.getInstance())) {
            if (!AppUtils.isWifiConnected(EvrizoApplication.getInstance())) {
                viewModel.showExpensivePathDialog.value = true
            } else {
                viewModel.loadMessageToSpecificEvent(messageId)
            }
        }
        return
    }
    smoothScrollToItem(scrollState, index!!)
    // Keep the item highlighted for a while before resetting.
    delay(3000L)
    // Both values are reset only after the 3 s delay. If the coroutine is cancelled during the
    // delay, the highlight and the flag stay set.
    viewModel.eventFoundFlow.update { false }
    viewModel.highlightedItemId.update { "" }
}

/**
 * && binds tighter than ||, so the result is true whenever visibleIndices is empty. Otherwise it
 * is true only for the last visible index, which is the topmost item in the reversed list, and
 * only when that item's date differs from the current header.
 */
internal fun shouldUpdateStickyHeader(
    visibleIndices: List<Int>,
    index: Int,
    messageItem: MessageWrapper,
    stickyDateHeader: Date?
): Boolean {
    return visibleIndices.isEmpty() || visibleIndices.contains(index) &&
            visibleIndices.last() == index &&
            stickyDateHeader != messageItem.timeStamp
}

/**
 * A horizontal drag moves swipeOffsetX within startOffset..maxOffset. Releasing at or beyond
 * replyThreshold calls onReply, and the offset then animates back to startOffset either way.
 * replyThreshold must lie inside that range to be reachable.
 */
fun Modifier.swipeToReply(
    swipeOffsetX: Animatable<Float, *>,
    onReply: () -> Unit,
    startOffset: Float = 0f,
    maxOffset: Float = 300f,
    replyThreshold: Float,
    scope: CoroutineScope
): Modifier = composed {
    pointerInput(Unit) {
        detectHorizontalDragGestures(
            onDragEnd = {
                if (swipeOffsetX.value >= replyThreshold) {
                    // onReply fires before the return animation starts.
                    onReply()
                }
                scope.launch {
                    swipeOffsetX.animateTo(startOffset)
                }
            }
        ) { _, dragAmount ->
            scope.launch {
                // Each delta is added and then clamped. With the defaults 0 and 300, a value of
                // 280 plus a drag of 50 gives 300, and any leftward drag from 0 stays at 0.
                swipeOffsetX.snapTo((swipeOffsetX.value + dragAmount).coerceIn(startOffset, maxOffset))
            }
        }
    }
}

@Composable
private fun calculateVisibleIndices(
    lazyListState: LazyListState
): List<Int> {
    // derivedStateOf makes callers recompose only when the list of visible indices changes, not on
    // every scrolled pixel. It yields an empty list before anything is laid out.
    val visibleIndices by remember {
        derivedStateOf {
            val visibleItems = lazyListState.layoutInfo.visibleItemsInfo
            if (visibleItems.isEmpty()) {
                emptyList()
            } else {
                visibleItems.map { it.index }
            }
        }
    }
    return visibleIndices
}

/**
 * Fades in and out over 120 ms. The unread badge is drawn after the button in the Box, so it sits
 * on top, and it shows only for a count above zero.
 */
@Composable
private fun ScrollToBottomFab(
    modifier: Modifier,
    onClick: () -> Unit,
    jumpButtonState: Boolean,
    unreadMessageCount: Int?
) {
    AnimatedVisibility(
        visible = jumpButtonState,
        modifier = modifier,
        enter = fadeIn(
            animationSpec = keyframes {
                durationMillis = 120
            }
        ),
        exit = fadeOut(
            animationSpec = keyframes {
                durationMillis = 120
            }
        )
    ) {
        Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.TopEnd) {
            Button(
                onClick = onClick,
                modifier = Modifier
                    .width(72.dp)
                    .height(36.dp)
                    .shadow(0.dp),
                elevation = ButtonDefaults.elevation(defaultElevation = 2.dp),
                shape = RoundedCornerShape(28.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = if (MaterialTheme.colors.isLight) ScrollFabLightColor else ScrollFabDarkColor
                )
            ) {
                Icon(imageVector = Icons.Filled.KeyboardArrowDown, contentDescription = null)
            }
            if (unreadMessageCount!! > 0) {
                UnreadCountBadge(unreadMessageCount, true)
            }
        }
    }
}

@Composable
fun TabContent(
    messageWrapper: MessageWrapper,
    viewModel: ChatViewViewModel,
    selectedTabPosition: Int,
    onRemoveEmoji: (ReactionItem, MessageWrapper) -> Unit
) {
    val roomData by viewModel.roomDataLiveData.observeAsState(viewModel.roomData)
    // Requires bottomEmojisModel to be non-null and selectedTabPosition to be a valid index into
    // allEmojis.
    val selectedEmojiModel = messageWrapper.bottomEmojisModel!!.allEmojis[selectedTabPosition]
    val myUserId = MatrixConfigManager.getSession()?.myUserId ?: ""
    // The current user is listed first.
    val userList: List<String> = if (selectedEmojiModel.senderIds.contains(myUserId)) {
        // Other users keep their original order behind the current user.
        listOf(myUserId) + selectedEmojiModel.senderIds.filter { it != myUserId }
    } else {
        selectedEmojiModel.senderIds
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(userList) { userId ->
            TabItem(roomData, userId, selectedEmojiModel, onRemoveEmoji, messageWrapper)
        }
    }
}

@Composable
fun AllTabContent(
    messageWrapper: MessageWrapper,
    viewModel: ChatViewViewModel,
    onRemoveEmoji: (ReactionItem, MessageWrapper) -> Unit
) {
    val roomData by viewModel.roomDataLiveData.observeAsState(viewModel.roomData)
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // toMap keeps the last pair for a repeated key. A user with several reactions therefore
        // appears once, with the option that comes last in allEmojis.
        val userReactions = messageWrapper.bottomEmojisModel?.allEmojis
            ?.flatMap { reactionOption -> reactionOption.senderIds.map { userId -> userId to reactionOption } }
            ?.toMap() ?: emptyMap()
        val myUserId = MatrixConfigManager.getSession()?.myUserId ?: ""
        // The current user's reaction is listed first.
        val sortedReactions = emptyMap<String, ReactionItem>().toMutableMap()
        if (userReactions.containsKey(myUserId)) {
            sortedReactions[myUserId] = userReactions[myUserId]!!
            for ((userId, reactionOption) in userReactions) {
                if (userId != myUserId) {
                    sortedReactions[userId] = reactionOption
                }
            }
        } else {
            sortedReactions.putAll(userReactions)
        }
        val userIds = sortedReactions.keys.toList()
        // Every key comes from sortedReactions, so this lookup is never null.
        items(userIds) { userId ->
            TabItem(roomData, userId, sortedReactions[userId]!!, onRemoveEmoji, messageWrapper)
        }
    }
}

@Composable
fun PleaseWaitDialog(viewModel: ChatViewViewModel) {
    val showPleaseWaitDialog by viewModel.busyFlow.collectAsState(initial = false)
    Box(modifier = Modifier.padding(16.dp)) {
        if (showPleaseWaitDialog) {
            // The dialog stays as long as the flag is true, so dismissing by back press or an
            // outside tap has to clear it.
            Dialog(
                onDismissRequest = {
                    viewModel.busyFlow.value = false
                },
                properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
            ) {
                CircularProgressIndicator()
            }
        }
    }
}

@Composable
internal fun TabItem(
    roomData: RoomDataWrapper,
    userId: String,
    selectedEmojiModel: ReactionItem,
    onRemoveSelectedEmoji: (ReactionItem, MessageWrapper) -> Unit,
    messageWrapper: MessageWrapper
) {
    // participant is null when userId is not among the room's participants. The name is then empty
    // and the avatar gets no user name.
    val participant = roomData.participants.find { it.matrixUserId == userId }
    val contact = participant?.contactDTO
    val senderDisplayName: String = contact?.getDisplayName() ?: ""
    val userName = contact?.matrixId ?: participant?.matrixUserId
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 8.dp, top = 16.dp, end = 12.dp, bottom = 16.dp)
            .defaultMinSize(minHeight = 24.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            ContactAvatar(senderDisplayName, null, userName, true, 36.dp)
            Column(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .height(IntrinsicSize.Min)
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                // Shows the "you" string when the participant's address equals the signed-in
                // user's address.
                Text(
                    text = if (participant != null && participant.evrizoUserId == MobileConfig.getInstance()
                            .getUserAddress()
                    ) stringResource(R.string.you) else senderDisplayName,
                    modifier = Modifier.fillMaxWidth(0.8f),
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(fontWeight = FontWeight.ExtraLight)
                )
                if (selectedEmojiModel.addedByMe) {
                    // Removal is offered only for a selected option, and only on the current
                    // user's row.
                    if (participant?.contactDTO?.id == MobileConfig.getInstance().getUserAddress()) {
                        Text(
                            text = stringResource(R.string.tap_to_remove),
                            modifier = Modifier.clickable {
                                onRemoveSelectedEmoji(selectedEmojiModel, messageWrapper)
                            },
                            color = colorResource(R.color.text_color_secondary),
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }

        val emoji = selectedEmojiModel.key
        Text(
            text = emoji,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 12.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(fontWeight = FontWeight.ExtraLight)
        )
    }

    Divider(
        modifier = Modifier.padding(start = 12.dp, end = 12.dp),
        color = if (MaterialTheme.colors.isLight) DividerLightColor else DividerDarkColor,
        thickness = 1.dp
    )
}
