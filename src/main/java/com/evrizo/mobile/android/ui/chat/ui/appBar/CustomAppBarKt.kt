/*
 * Draws a top app bar as a full-width Surface of fixed height and fills it with one of two
 * layouts, chosen by isContextual. CustomAppBar owns the Surface styling (shape, color, elevation)
 * and passes the padding and the slot content down to the chosen layout. DefaultAppBar places its
 * three composable slots in one padded row. The slots are RowScope lambdas, so callers can use
 * Row-only modifiers such as weight inside them.
 */
package com.evrizo.mobile.android.ui.chat.ui.appBar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.ui.chat.model.AppBarAction

@Composable
fun CustomAppBar(
    modifier: Modifier = Modifier,
    isContextual: Boolean = false,
    contentPadding: PaddingValues = AppBarDefaults.ContentPadding,
    shape: Shape = RectangleShape,
    color: Color = MaterialTheme.colors.surface,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    actions: List<AppBarAction> = emptyList(),
    leading: @Composable (RowScope.() -> Unit) = {},
    trailing: @Composable (RowScope.() -> Unit) = {},
    footer: @Composable (RowScope.() -> Unit) = {},
    onBack: (() -> Unit)? = null
) {
    // The height is fixed at 56 dp whatever the slots hold, so their content has to fit in that
    // height. The height is chained after the caller's modifier.
    val appBarHeight = 56
    val appBarModifier = modifier.fillMaxWidth().height(appBarHeight.dp)

    Surface(
        modifier = appBarModifier,
        shape = shape,
        color = color,
        elevation = elevation,
        content = {
            if (isContextual) {
                // In contextual mode only actions and onBack are used, and leading, trailing and
                // footer are ignored. The default bar uses neither actions nor onBack.
                ContextualAppBar(actions, contentPadding, onBack)
            } else {
                DefaultAppBar(contentPadding, leading, trailing, footer)
            }
        }
    )
}

@Composable
fun DefaultAppBar(
    contentPadding: PaddingValues,
    leading: @Composable (RowScope.() -> Unit) = {},
    trailing: @Composable (RowScope.() -> Unit) = {},
    footer: @Composable (RowScope.() -> Unit) = {}
) {
    // Arrangement.Start packs the slots against the start edge with no gap between them. So
    // trailing and footer sit right after leading, in call order, rather than at the end or below.
    // contentPadding is applied inside the full width.
    Row(
        Modifier.fillMaxWidth().padding(contentPadding),
        Arrangement.Start,
        Alignment.CenterVertically
    ) {
        leading()
        trailing()
        footer()
    }
}
