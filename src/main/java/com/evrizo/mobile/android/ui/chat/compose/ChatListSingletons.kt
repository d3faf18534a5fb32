/*
 * Keeps four reusable composable lambdas for the chat list in one object: an empty-list message,
 * the leave and call menu item labels, and a please-wait indicator. Each field is created once, on
 * first access of the object, and is shared by every caller after that.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.evrizo.mobile.android.cloudberry.R

internal object ChatListSingletons {
    val noChatsText = composableLambdaInstance(
        854274667, false
    ) @Composable {
        // Uses the theme's onBackground color so the message shows against the screen background.
        Text(
            stringResource(R.string.no_chats),
            color = MaterialTheme.colors.onBackground
        )
    } as Function2<Composer, Int, Unit>
    val leaveMenuItemText = composableLambdaInstance(
        606945271, false
    ) @Composable { _: RowScope ->
        Text(stringResource(R.string.collaboration_leave))
    } as Function3<RowScope, Composer, Int, Unit>
    val callMenuItemText = composableLambdaInstance(
        427805408, false
    ) @Composable { _: RowScope ->
        Text(stringResource(R.string.call))
    } as Function3<RowScope, Composer, Int, Unit>
    val pleaseWaitContent = composableLambdaInstance(
        -1139721682, false
    ) @Composable {
        // wrapContentWidth lets the indicator take only the width it needs instead of filling its
        // parent.
        PleaseWaitView(
            message = stringResource(R.string.please_wait),
            modifier = Modifier.wrapContentWidth()
        )
    } as Function2<Composer, Int, Unit>
}
