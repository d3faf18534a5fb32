package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import com.evrizo.mobile.android.cloudberry.R

private class EditableTextLambda(
    private val text: String,
) : (Composer, Int) -> Unit {
    private fun renderText(`$composer`: Composer, `$changed`: Int) {
        // Mask 3 holds this block's own flags; 2 means unchanged, so drawing may be skipped.
        if (`$changed` and 3 == 2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1699484805, `$changed`, -1, "com.evrizo.mobile.android.ui.fragments.compose.EditableView.<anonymous>.<anonymous> (ProfileUI.kt:538)")
        }
        // text is fixed when the instance is built, so new text needs a new instance.
        Text(
            text,
            null,
            colorResource(R.color.actionbar_text_color, `$composer`, 6),
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            `$composer`,
            0,
            0,
            131066
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    override fun invoke(`$composer`: Composer, `$changed`: Int) = renderText(`$composer`, `$changed`)
}
