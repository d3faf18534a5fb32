/*
 * Gathers the chat screen's reusable composable lambdas in one object: a description text, a
 * scroll-to-bottom button body, resend and delete menu labels, a loading indicator and an item
 * body for a lazy list. Each is built once, on first access of the object, and every caller gets
 * the same instance. The casts give each lambda its callable shape: a Composer and an Int of
 * change flags follow any receiver and parameters.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.cloudberry.R
import theme.AppColors

internal object ChatViewSingletons {
    val expensivePathDescriptionText = composableLambdaInstance(
        1277922692, false
    ) @Composable {
        Text(stringResource(R.string.expensive_path_description))
    } as Function2<Composer, Int, Unit>
    /**
     * Its RowScope receiver is unused, and the icon sits inside a Box that centers its content.
     */
    val scrollToBottomButtonContent = composableLambdaInstance(
        -4599270, false
    ) @Composable { _: RowScope ->
        Box(
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.scroll_bottom_arrow),
                contentDescription = "scrollToBottomIcon",
                modifier = Modifier.size(18.dp).align(
                    Alignment.BottomCenter
                ),
                tint = Color.LightGray
            )
        }
    } as Function3<RowScope, Composer, Int, Unit>
    val resendMenuItemText = composableLambdaInstance(
        -1505932461, false
    ) @Composable { _: RowScope ->
        Text(stringResource(R.string.resend))
    } as Function3<RowScope, Composer, Int, Unit>
    val deleteMenuItemText = composableLambdaInstance(
        175310986, false
    ) @Composable { _: RowScope ->
        Text(
            stringResource(R.string.delete),
            color = AppColors.deleteTextColor()
        )
    } as Function3<RowScope, Composer, Int, Unit>
    val loadingContent = composableLambdaInstance(
        -2058167392, false
    ) @Composable {
        PleaseWaitView(
            message = stringResource(R.string.loading),
            modifier = Modifier.wrapContentWidth()
        )
    } as Function2<Composer, Int, Unit>
    /**
     * Declared with an explicit Function4 type: an unused LazyItemScope receiver and an unused Int
     * index, followed by the Composer and change flags.
     */
    val tabTwoItemContent: Function4<LazyItemScope, Int, Composer, Int, Unit> = composableLambdaInstance(
        -2128535359, false
    ) @Composable { _: LazyItemScope, _: Int ->
        Text("Content of Tab 2")
    } as Function4<LazyItemScope, Int, Composer, Int, Unit>
}
