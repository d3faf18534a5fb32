/*
 * Defines the composable content pieces of a group create/edit screen: a back-arrow icon, name
 * prompts, and the remove, cancel, OK and leave-group labels. Each lambda is a val on a singleton
 * object, so it is built once and every read returns the same instance.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import colors.leaveGroupTextColor
import com.evrizo.mobile.android.cloudberry.R

internal object CreateEditGroupSingletons {
    /**
     * The back arrow is tinted with the accent color and given an empty content description.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Outlined.ArrowBack,
            "",
            tint = colorResource(R.color.accent_color),
        )
    }

    /**
     * Shows the same prompt string as enterNameLambda, but in the secondary text color.
     */
    val textLambda: @Composable () -> Unit = {
        Text(
            stringResource(R.string.enter_a_name),
            color = colorResource(R.color.text_color_secondary),
        )
    }

    val removeItemLambda: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.context_menu_remove),
        )
    }

    /**
     * Uses the primary text color and is capped at one line.
     */
    val enterNameLambda: @Composable () -> Unit = {
        Text(
            stringResource(R.string.enter_a_name),
            color = colorResource(R.color.text_color_primary),
            maxLines = 1,
        )
    }

    /**
     * The RowScope receiver lets these labels fill Row-based slots such as Material button
     * content.
     */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.button_cancel),
            color = colorResource(R.color.accent_color),
        )
    }

    val okButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.button_ok),
            color = colorResource(R.color.accent_color),
        )
    }

    /**
     * The arguments are positional: text, a default Modifier, leaveGroupTextColor and a 16 sp
     * size. These explicit values win over the style, which only adds light weight.
     */
    val leaveGroupLambda: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.leave_group),
            Modifier,
            leaveGroupTextColor,
            16.sp,
            style = TextStyle(
                fontWeight = FontWeight.Light,
            ),
        )
    }
}
