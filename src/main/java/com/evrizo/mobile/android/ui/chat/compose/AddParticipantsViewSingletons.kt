/*
 * Holds two composable lambdas as fields of a singleton object: a close icon and the text for a
 * remove menu item. Each field is built once, when the object is first accessed, and the same
 * instance is reused on every composition.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.evrizo.mobile.android.cloudberry.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close

internal object AddParticipantsViewSingletons {
    val iconContent = composableLambdaInstance(
        -1708228601, false
    ) @Composable {
        Icon(
            imageVector = Icons.Outlined.Close,
            contentDescription = ""
        )
    } as Function2<Composer, Int, Unit>
    /**
     * Takes a RowScope receiver it never reads, which fits row-shaped slots such as menu item
     * content.
     */
    val removeMenuItemText = composableLambdaInstance(
        1621628576, false
    ) @Composable { _: RowScope ->
        Text(stringResource(R.string.context_menu_remove))
    } as Function3<RowScope, Composer, Int, Unit>
}
