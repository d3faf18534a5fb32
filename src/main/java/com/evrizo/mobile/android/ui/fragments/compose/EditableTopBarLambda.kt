package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

private class EditableTopBarLambda(
    private val original: String,
    private val onUnchanged: () -> Unit,
    private val isSingleField: Boolean,
    private val onSingleField: (String) -> Unit,
    private val onMultiField: (String, String) -> Unit,
    private val fieldId: String,
    private val fieldState: MutableState<String>,
) : (RowScope, Composer, Int) -> Unit {
    /**
     * Decides what saving does: unchanged text calls onUnchanged, a single field passes the new
     * value, multiple fields also pass fieldId.
     */
    private fun handleEdit(
        original: String,
        onUnchanged: () -> Unit,
        isSingleField: Boolean,
        onSingleField: (String) -> Unit,
        onMultiField: (String, String) -> Unit,
        fieldId: String,
        fieldState: MutableState<String>,
    ) {
        when {
            // Checked first, so an unmodified value never reaches either save callback.
            original == fieldState.value -> onUnchanged()
            isSingleField -> onSingleField(fieldState.value)
            else -> onMultiField(fieldId, fieldState.value)
        }
    }

    private fun renderTopBar(`$this$TopAppBar`: RowScope, `$composer`: Composer, `$changed`: Int) {
        // Skip only when the masked flags equal 16 and the composer allows skipping.
        if (`$changed` and 17 == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-34130566, `$changed`, -1, "com.evrizo.mobile.android.ui.fragments.compose.EditableView.<anonymous>.<anonymous> (ProfileUI.kt:548)")
        }
        `$composer`.startReplaceGroup(43487206)
        // Non-short-circuit or, so every changed() call runs on each pass. fieldState is left out
        // because the lambda reads its value at click time, so current text is used without
        // rebuilding.
        val shouldUpdate = `$composer`.changed(original) or
            `$composer`.changed(onUnchanged) or
            `$composer`.changed(isSingleField) or
            `$composer`.changed(onSingleField) or
            `$composer`.changed(onMultiField) or
            `$composer`.changed(fieldId)
        val original2 = original
        val onUnchanged2 = onUnchanged
        val isSingleField2 = isSingleField
        val onSingleField2 = onSingleField
        val onMultiField2 = onMultiField
        val fieldId2 = fieldId
        val fieldState2 = fieldState
        var it = `$composer`.rememberedValue()
        if (shouldUpdate || it === Composer.Empty) {
            it = {
                handleEdit(
                    original2,
                    onUnchanged2,
                    isSingleField2,
                    onSingleField2,
                    onMultiField2,
                    fieldId2,
                    fieldState2
                )
            }
            `$composer`.updateRememberedValue(it)
        }
        `$composer`.endReplaceGroup()
        // The cast holds because this slot only ever receives the lambda built above.
        IconButton(it as () -> Unit, null, false, null, ProfileComposableSingletons.getThemedIconBLambda(), `$composer`, 24576, 14)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    override fun invoke(`$this$TopAppBar`: RowScope, `$composer`: Composer, `$changed`: Int) = renderTopBar(`$this$TopAppBar`, `$composer`, `$changed`)
}
