/*
 * Renders a horizontal reaction picker in which each menu item becomes an animated, tappable emoji
 * image, followed by an add button when the list is short. ReactionsOptions feeds the items to a
 * LazyRow, and both row entry types wrap their content in AnimatedItem with their position index,
 * so the add button continues the sequence right after the last reaction.
 */
package com.evrizo.mobile.android.ui.reactions.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddReaction
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.ui.chat.common.extension.bouncingClickable
import com.evrizo.mobile.android.ui.reactions.animations.AnimatedItem
import emojis.ReactionItem as ReactionMenuItem

@Composable
fun ReactionsOptions(
    onReactionOptionSelected: (item: ReactionMenuItem) -> Unit,
    onAddReactionClick: () -> Unit,
    reactionsMenuModel: List<ReactionMenuItem>,
    modifier: Modifier = Modifier
) {
    LazyRow(
        modifier = modifier
            .defaultMinSize(minWidth = 240.dp, minHeight = 44.dp)
            .fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        contentPadding = PaddingValues(horizontal = 12.dp)
    ) {
        itemsIndexed(
            items = reactionsMenuModel,
            key = { _, reaction -> reaction.key }
        ) { index, reaction ->
            ReactionItem(index, reaction, onReactionOptionSelected)
        }
        // The add button is only offered while the list holds at most six reactions
        if (reactionsMenuModel.size <= 6) {
            // This fixed key must not equal any reaction key in the same row.
            item(key = "addButtonKey") {
                AddReactionButton(
                    index = reactionsMenuModel.size,
                    onAddReactionClick = onAddReactionClick
                )
            }
        }
    }
}

@Composable
private fun ReactionItem(index: Int, reaction: ReactionMenuItem, onReactionOptionSelected: (item: ReactionMenuItem) -> Unit) {
    AnimatedItem(index = index) {
        ReactionImage(
            modifier = Modifier
                .size(32.dp)
                .bouncingClickable({ onReactionOptionSelected(reaction) }, 1000L),
            reaction = reaction
        )
    }
}

@Composable
private fun AddReactionButton(index: Int, onAddReactionClick: () -> Unit) {
    AnimatedItem(index = index) {
        Icon(
            imageVector = Icons.Outlined.AddReaction,
            contentDescription = "",
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false, radius = 20.dp),
                onClick = onAddReactionClick,
            ),
            tint = if (isSystemInDarkTheme()) Color.White else Color.Black,
        )
    }
}
