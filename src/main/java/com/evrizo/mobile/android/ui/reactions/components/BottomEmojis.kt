/*
 * Draws a fixed-height, non-scrolling strip of reaction emojis whose styling depends on
 * MaterialTheme.colors.isLight: shadow and white in light theme, border and BackgroundDark in dark
 * theme. BottomEmojis builds the strip and passes item creation to addEmojiItems. addEmojiItems
 * reads BottomEmojisModel and emits one EmojiItem per shown row, padded according to where the
 * current user's reaction sits, then may add a CountLastEmojis "+N" chip. A tap anywhere on the
 * strip calls the single onEmojiClick callback, because the items themselves have no click
 * handling.
 */
package com.evrizo.mobile.android.ui.reactions.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evrizo.mobile.android.cloudberry.R
import extensions.conditional
import emojis.BottomEmojisModel
import theme.BackgroundDark
import theme.HighlightDark
import theme.HighlightLight

@Composable
fun BottomEmojis(
    bottomEmojisModel: BottomEmojisModel,
    modifier: Modifier = Modifier,
    isLastMessage: Boolean = false,
    onEmojiClick: () -> Unit,
) {
    // Shadow or border comes before clip, so it is not cut by the rounded shape. Clip comes before
    // background and clickable, so the fill and the press indication stay inside the 8 dp corners.
    // With user scrolling disabled, items that don't fit are cut off rather than scrolled into
    // view.
    LazyRow(
        modifier = modifier
            .height(26.dp)
            .conditional(MaterialTheme.colors.isLight, shadowModifier)
            .conditional(!MaterialTheme.colors.isLight, borderModifier)
            .clip(RoundedCornerShape(8.dp))
            .background(
                color = if (MaterialTheme.colors.isLight) {
                    Color.White
                } else {
                    BackgroundDark
                },
            ).clickable { onEmojiClick() },
        verticalAlignment = Alignment.CenterVertically,
        contentPadding = PaddingValues(horizontal = 2.dp),
        userScrollEnabled = false,
    ) {
        addEmojiItems(bottomEmojisModel, isLastMessage)
    }
}

/**
 * Written as a Modifier receiver lambda so it can be passed to conditional. It uses the same 8 dp
 * rounded shape as the strip's clip, so the shadow follows the visible outline.
 */
private val shadowModifier: Modifier.() -> Modifier = {
    shadow(
        elevation = 1.dp,
        shape = RoundedCornerShape(8.dp),
    )
}

/**
 * Thin HighlightDark outline that takes the place of the shadow in dark theme.
 */
private val borderModifier: Modifier.() -> Modifier = {
    border(0.5.dp, HighlightDark, RoundedCornerShape(8.dp))
}

/**
 * Outer padding depends on each index's position relative to currentUserPosition. For example,
 * with totalRows 3 and currentUserPosition 1, index 0 gets start 6 and end 4, index 1 gets 0 and
 * 0, and index 2 gets 4 and 6. If currentUserPosition is 0, index 0 gets 0 on both sides.
 */
private fun LazyListScope.addEmojiItems(
    bottomEmojisModel: BottomEmojisModel,
    isLastMessage: Boolean,
) {
    // Keys are the emoji strings, so the model must not hold the same emoji twice, because a
    // LazyRow rejects duplicate keys. totalRows must also not exceed allEmojis.size, since each index
    // reads allEmojis[index].
    items(
        bottomEmojisModel.totalRows,
        { index ->
            bottomEmojisModel.allEmojis[index].key
        },
        itemContent = { index ->

            val startSymbol = if (index == 0) {
                (if (bottomEmojisModel.currentUserPosition == 0) 0 else 6).dp
            } else if (bottomEmojisModel.currentUserPosition == index) {
                // The selected item gets no outer padding because EmojiItem gives a selected item
                // 6 dp of horizontal padding inside its own background.
                0.dp
            } else {
                // Unselected neighbours get 4 dp on each side, so they sit 8 dp apart. The first
                // and last items get 6 dp on their outer edge instead.
                4.dp
            }

            val endSymbol = if (index == bottomEmojisModel.totalRows - 1) {
                (if (index == bottomEmojisModel.currentUserPosition) 0 else 6).dp
            } else if (bottomEmojisModel.currentUserPosition == index) {
                0.dp
            } else {
                // Same 4 dp rule as the start side, so spacing stays symmetric between unselected
                // neighbours.
                4.dp
            }

            EmojiItem(
                modifier = Modifier.animateItem()
                    .padding(start = startSymbol, end = endSymbol),
                emoji = bottomEmojisModel.allEmojis[index].key,
                isSelected = index == bottomEmojisModel.currentUserPosition,
                count = bottomEmojisModel.allEmojis[index].count,
                hideCount = isLastMessage,
            )
        },
    )

    // The "+N" chip appears only when some emojis are left out of the list, so a zero count adds
    // nothing. N counts the reactions past the shown rows; the chip is selected when the user's
    // own reaction is among them.
    val remainingCount = bottomEmojisModel.allEmojisCount - bottomEmojisModel.collapsedCount
    val isRemainingSelected = bottomEmojisModel.currentUserPosition >= bottomEmojisModel.totalRows
    // For example, allEmojisCount 7 and collapsedCount 5 give a "+2" chip. Equal counts skip the
    // chip entirely.
    if (remainingCount != 0) {
        // The key is an Int, so it cannot clash with the String emoji keys. When N changes, the
        // key changes and the chip is treated as a new item.
        item(key = remainingCount) {
            CountLastEmojis(
                modifier = Modifier.animateItem()
                    .padding(
                        start = (if (isRemainingSelected) 2 else 0).dp,
                        end = (if (isRemainingSelected) 6 else 0).dp,
                    ),
                count = remainingCount,
                isSelected = isRemainingSelected,
            )
        }
    }
}

/**
 * Colours are the reverse of EmojiItem's. The selected chip uses the plain strip background and
 * the unselected chip uses the highlight fill. Only the unselected chip pads its text by 5 dp,
 * because a selected chip gets 2 and 6 dp of outer padding from addEmojiItems.
 */
@Composable
fun CountLastEmojis(
    count: Int,
    modifier: Modifier = Modifier,
    isSelected: Boolean,
) {
    // fillMaxSize takes the strip's 26 dp height, and 2 dp of vertical padding leaves a 22 dp
    // pill, the same height as EmojiItem's content.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(vertical = 2.dp)
            .background(
                color =
                    if (isSelected) {
                        if (MaterialTheme.colors.isLight) {
                            Color.White
                        } else {
                            BackgroundDark
                        }
                    } else {
                        if (MaterialTheme.colors.isLight) {
                            HighlightLight
                        } else {
                            HighlightDark
                        }
                    },
                shape = RoundedCornerShape(6.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Keep the text size independent of the system font scale
        CompositionLocalProvider(
            LocalDensity provides Density(LocalDensity.current.density, fontScale = 1f),
        ) {
            // The count is shown with a leading plus sign, so a count of 3 reads "+3".
            Text(
                text = "+$count",
                modifier = Modifier
                    .padding(top = 1.dp)
                    .padding(horizontal = (if (!isSelected) 5 else 0).dp)
                    .align(Alignment.Center),
                color = colorResource(id = R.color.text_color_secondary),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light,
                ),
            )
        }
    }
}

/**
 * A highlighted, rounded background is drawn only when the item is selected and counts are
 * visible. A selected item with hideCount still gets its 6 dp horizontal padding but keeps the
 * plain background.
 */
@Composable
fun EmojiItem(
    emoji: String,
    isSelected: Boolean,
    count: Int,
    hideCount: Boolean,
    modifier: Modifier = Modifier,
) {
    // Vertical padding comes before clip and background, so the highlight is 22 dp tall.
    // Horizontal padding comes after background, so the 6 dp sits inside the fill.
    Row(
        verticalAlignment = Alignment.Top,
        modifier = modifier
            .height(26.dp)
            .padding(vertical = 2.dp)
            .clip(
                shape = if (isSelected && !hideCount) {
                    RoundedCornerShape(6.dp)
                } else {
                    RoundedCornerShape(0.dp)
                },
            ).background(
                color = if (isSelected && !hideCount) {
                    if (MaterialTheme.colors.isLight) {
                        HighlightLight
                    } else {
                        HighlightDark
                    }
                } else {
                    if (MaterialTheme.colors.isLight) {
                        Color.White
                    } else {
                        BackgroundDark
                    }
                },
            ).padding(
                horizontal = (if (isSelected) 6 else 0).dp,
            ),
    ) {
        // Keep the text size independent of the system font scale
        CompositionLocalProvider(
            LocalDensity provides Density(LocalDensity.current.density, fontScale = 1f),
        ) {
            // fillMaxHeight stretches the emoji over the Row's height, while the count Text is
            // centred vertically on its own.
            EmojiView(
                emoji = emoji,
                size = 16f,
                modifier = Modifier.fillMaxHeight(),
            )

            // hideCount comes from isLastMessage in addEmojiItems, so on the last message emojis
            // are shown without numbers.
            if (!hideCount) {
                Text(
                    text = count.toString(),
                    modifier = Modifier.align(Alignment.CenterVertically)
                        .padding(start = 2.dp),
                    color = colorResource(id = R.color.text_color_primary),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
