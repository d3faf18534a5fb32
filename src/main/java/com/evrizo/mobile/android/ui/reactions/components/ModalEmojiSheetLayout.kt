/*
 * Shows a modal bottom sheet over the caller's content, holding either an emoji picker or a tabbed
 * breakdown of one message's reactions. ModalEmojiSheetLayout picks the sheet body from
 * showEmojiPicker. The picker wraps the platform EmojiPickerView and passes each picked emoji
 * string to the caller. The other branch shows SwipeableTabs only when a message wrapper is
 * supplied. SwipeableTabs keeps a tab row and a horizontal pager in step through one shared pager
 * state: page 0 is the "All" summary, and page n+1 belongs to the reaction at index n. Showing and
 * hiding the sheet is left to the caller through the sheet state it passes in.
 */
package com.evrizo.mobile.android.ui.reactions.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.emoji2.emojipicker.EmojiPickerView

import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.chat.compose.AllTabContent
import com.evrizo.mobile.android.ui.chat.compose.TabContent
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel

import emojis.ReactionItem

import theme.DarkTabBackground
import theme.LightTabBackground

import kotlinx.coroutines.launch

@Composable
fun EmojiSheetContent(modifier: Modifier = Modifier,
    onSelectEmoji: (String) -> Unit
) {
    // The listener is installed once, inside the factory, so it reads the callback through this
    // updated state; after a recomposition it calls the newest lambda, not the one captured when
    // the view was first created.
    val currentOnSelectEmoji = rememberUpdatedState(onSelectEmoji)
    AndroidView(
        factory = { context ->
            EmojiPickerView(context).apply {
                // Of each picked item, only its emoji string is passed on to the caller.
                setOnEmojiPickedListener { emojiViewItem ->
                    currentOnSelectEmoji.value(emojiViewItem.emoji)
                }
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}

@androidx.compose.material.ExperimentalMaterialApi
@Composable
fun ModalEmojiSheetLayout(showEmojiPicker: Boolean = true,
    onSelectEmoji: (String) -> Unit,
    onRemoveEmoji: (ReactionItem,MessageWrapper) -> Unit,
    messageWrapper: MessageWrapper? = null,
    sheetState: ModalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    ),
    viewModel: ChatViewViewModel,
    content: @Composable () -> Unit
) {
    // The sheet's visibility comes entirely from sheetState, so the caller must hold that state to
    // open or hide the sheet; content is always drawn underneath.
    ModalBottomSheetLayout(
        sheetContent = {
            if (showEmojiPicker) {
                EmojiSheetContent(
                    onSelectEmoji = onSelectEmoji,
                )

            } else {
                // When the picker is off and messageWrapper is null, the sheet body is left empty.
                messageWrapper?.let {
                    SwipeableTabs(  messageWrapper ,viewModel,onRemoveEmoji)

                }
            }
        },
        sheetState = sheetState,
        content = {
            content()
        },
    )

}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SwipeableTabs(
    messageWrapper: MessageWrapper,
    viewModel: ChatViewViewModel,
    onRemoveEmoji: (ReactionItem, MessageWrapper) -> Unit) {
    // First, create a function to calculate the number of pages
    fun countPages(): Int {
        // The count is one page for "All" plus one per reaction entry, so three entries give four
        // pages. The !! throws if the wrapper has no bottomEmojisModel.
        return 1 + messageWrapper.bottomEmojisModel!!.allEmojis.size
    }
    // The page count is given as a lambda, so the pager reads the count again and follows changes
    // in the number of reaction entries.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = {
       countPages()
    })
    // animateScrollToPage suspends, so tab clicks launch it in this scope, which is tied to the
    // composition.
    val coroutineScope = rememberCoroutineScope()
    Column {
        // Both the selected index and the indicator position read pagerState.currentPage, so
        // swiping the pager also moves the highlighted tab.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = if (MaterialTheme.colors.isLight) LightTabBackground else DarkTabBackground,
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                    color = Color.White
                )
            },
            divider = {}
        ) {
            // Tab for "All"
            Tab(
                selected = pagerState.currentPage == 0,
                onClick = { coroutineScope.launch { pagerState.animateScrollToPage(0) } },
                modifier = Modifier.weight(1f).fillMaxWidth(),
                text = {
                    val tabText = stringResource(R.string.all)
                    Text("$tabText ${messageWrapper.bottomEmojisModel!!.allEmojisCount}", modifier = Modifier.fillMaxWidth())
                }
            )
            // Tab indices are shifted by one because index 0 belongs to the "All" tab; for
            // example, the reaction at index 2 owns page 3.
            messageWrapper.bottomEmojisModel!!.allEmojis.forEachIndexed { index, reactionItem ->
                Tab(
                    selected = pagerState.currentPage == index + 1,
                    onClick = { coroutineScope.launch { pagerState.animateScrollToPage(index + 1) } },
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    text = {
                        Text(
                            "${reactionItem.key} ${reactionItem.count}",
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                )
            }
        }
        // Each page above 0 maps back to a reaction index by subtracting one before it is passed
        // to TabContent.
        HorizontalPager(
            state = pagerState,
        ) { page ->
            if (page == 0) {
                // Content for "All" tab
                AllTabContent(messageWrapper, viewModel, onRemoveEmoji )
            }
            else  {
                // Content for specific emoji tabs
                TabContent(messageWrapper,viewModel,page-1, onRemoveEmoji)
            }
        }
    }
}
