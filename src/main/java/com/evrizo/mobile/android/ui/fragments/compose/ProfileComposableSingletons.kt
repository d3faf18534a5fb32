package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.evrizo.mobile.android.cloudberry.R

/**
 * Cached composable lambdas used by ProfileUI.
 */
object ProfileComposableSingletons {

    /**
     * Title text for the presence tab, tinted with actionbar_text_color.
     */
    val presenceTitleLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.tab_title_presence), color = colorResource(R.color.actionbar_text_color))
    }

    /**
     * Draws the same icon with the same accent tint as accentIconAltLambda; the two are separate
     * cached instances.
     */
    val accentIconLambda: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "", tint = colorResource(R.color.accent_color))
    }

    /**
     * Lazy list item content that only draws a divider; the LazyItemScope receiver is never read.
     */
    val firstLazyItemLambda: @Composable LazyItemScope.() -> Unit = {
        ItemDivider()
    }

    /**
     * Matches firstLazyItemLambda, so each call site keeps its own cached instance.
     */
    val secondLazyItemLambda: @Composable LazyItemScope.() -> Unit = {
        ItemDivider()
    }

    /**
     * Accent-tinted icon that differs from themedIconBLambda only in the vector it draws.
     */
    val themedIconALambda: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, "", tint = colorResource(R.color.accent_color))
    }

    val themedIconBLambda: @Composable () -> Unit = {
        Icon(Icons.Default.Check, "", tint = colorResource(R.color.accent_color))
    }

    /**
     * Title for the set-role dialog, drawn in the same text color as the presence tab title.
     */
    val roleDialogTitleLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.dialog_set_role_title), color = colorResource(R.color.actionbar_text_color))
    }

    /**
     * Same icon and tint as accentIconLambda, used at a different place in ProfileUI.
     */
    val accentIconAltLambda: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "", tint = colorResource(R.color.accent_color))
    }

    /**
     * Cancel label for a Row-based button, drawn in text_color_secondary; the RowScope receiver is
     * unused.
     */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.button_cancel), color = colorResource(R.color.text_color_secondary))
    }
}
