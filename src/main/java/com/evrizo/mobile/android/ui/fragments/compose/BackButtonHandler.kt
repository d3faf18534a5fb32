package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class BackButtonHandler(
    private val onBack: ()->Unit
) : Function2<Composer, Int, Unit> {

    @Composable
    override operator fun invoke(composer: Composer, changed: Int) {
        // Bit 0 clear means no forced recomposition. When the composer is also skipping, the
        // button is not recomposed.
        if ((changed and 0x3) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-2014282744, changed, -1, "com.evrizo.mobile.android.ui.fragments.compose.TopBarWithRoleView.<anonymous>.<anonymous> (ProfileUI.kt:684)")
            }
            // The click lambda calls onBack only when the button is tapped, not while composing.
            IconButton(
                onClick = { onBack() },
                content = `ComposableSingletons$ProfileUIKt`.`lambda-8`

            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
