package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

private class EditableIconLambda(
    private val onClick: () -> Unit,
) : (Composer, Int) -> Unit {
    private fun renderIconButton(`$composer`: Composer, `$changed`: Int) {
        // Mask 3 holds this block's own flags; 2 means unchanged and allows skipping.
        if (`$changed` and 3 == 2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(825819203, `$changed`, -1, "com.evrizo.mobile.android.ui.fragments.compose.EditableView.<anonymous>.<anonymous> (ProfileUI.kt:542)")
        }
        `$composer`.startReplaceGroup(43479430)
        // A new onClick instance makes the slot's wrapper stale and rebuilds it below.
        val invalid = `$composer`.changed(onClick)
        val onClick2 = onClick
        // Reuse the remembered click handler unless onClick changed
        var it = `$composer`.rememberedValue()
        if (invalid || it === Composer.Empty) {
            it = {
                onClick2()
            }
            `$composer`.updateRememberedValue(it)
        }
        `$composer`.endReplaceGroup()
        // The cast holds because this slot only ever receives the lambda built above.
        IconButton(it as () -> Unit, null, false, null, ProfileComposableSingletons.getThemedIconALambda(), `$composer`, 24576, 14)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    override fun invoke(`$composer`: Composer, `$changed`: Int) = renderIconButton(`$composer`, `$changed`)
}
