package com.evrizo.mobile.android.ui.chat.ui.appBar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.ui.chat.model.ChatAppBarModel
import com.evrizo.mobile.android.ui.chat.ui.ChatViewLeadingContent
import com.evrizo.mobile.android.ui.chat.ui.ChatViewTrailingContent
import com.evrizo.mobile.android.ui.chat.ui.ChatViewCenterContent

/**
 * Composable lambdas for the CustomAppBar slots.
 */
object CustomAppBarComposables {
    /** Empty app bar slot content. */
    val emptyAppBarContent: @Composable RowScope.() -> Unit = {}
    /** Empty app bar slot content. */
    val emptyAppBarActions: @Composable RowScope.() -> Unit = {}
    /** Empty app bar slot content. */
    val emptyAppBarNavigation: @Composable RowScope.() -> Unit = {}
    /** Empty app bar slot content. */
    val emptyAppBarTrailing: @Composable RowScope.() -> Unit = {}
    /** Empty app bar slot content. */
    val emptyAppBarLeading: @Composable RowScope.() -> Unit = {}
    /** Empty app bar slot content. */
    val emptyAppBarFooter: @Composable RowScope.() -> Unit = {}

    /** Leading content with a no-op click handler. */
    private val appBarNoopClickContent: @Composable RowScope.() -> Unit = {
        ChatViewLeadingContent(onClick = {})
    }

    /**
     * Center content with a static title/subtitle model. weight and align are RowScope
     * extensions; the padding afterwards insets the weighted, aligned area by 2 dp vertically.
     */
    private val titledAppBarContent: @Composable RowScope.() -> Unit = {
        ChatViewCenterContent(
            chatAppBarModel = ChatAppBarModel(
                title = "Title",
                subtitle = "subtitle"
            ),
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically).padding(vertical = 2.dp)
        )
    }

    /** Trailing content: the first option shown, the second hidden, both with no-op actions. */
    private val appBarToggleContent: @Composable RowScope.() -> Unit = {
        ChatViewTrailingContent(
            showCallOption = true,
            showDetailOption = false,
            onDetailsClick = {},
            onCallClick = {}
        )
    }
}
