/*
 * Builds a composable RowScope action that draws an IconButton with the second themed icon and, on
 * click, decides what to do with an edited field value. The current text lives in a shared
 * MutableState that is read at click time, not at composition, so the click always sees the latest
 * typed value.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class EditableTopBarLambda(
    private val original: String,
    private val onUnchanged: () -> Unit,
    private val isSingleField: Boolean,
    private val onSingleField: (String) -> Unit,
    private val onMultiField: (String, String) -> Unit,
    private val fieldId: String,
    private val fieldState: MutableState<String>,
) : @Composable (RowScope) -> Unit {
    private fun handleEdit(
        original: String,
        onUnchanged: () -> Unit,
        isSingleField: Boolean,
        onSingleField: (String) -> Unit,
        onMultiField: (String, String) -> Unit,
        fieldId: String,
        fieldState: MutableState<String>,
    ) {
        // Order matters: the unchanged check runs first, so the single and multi field callbacks
        // fire only on a real change. Example: original "Ann" and state "Ann" call onUnchanged;
        // state "Anna" calls onSingleField("Anna"), or onMultiField(fieldId, "Anna") when
        // isSingleField is false.
        when {
            original == fieldState.value -> onUnchanged()
            isSingleField -> onSingleField(fieldState.value)
            else -> onMultiField(fieldId, fieldState.value)
        }
    }

    @Composable
    private fun renderTopBar(scope: RowScope) {
        IconButton(
            onClick = { handleEdit(original, onUnchanged, isSingleField, onSingleField, onMultiField, fieldId, fieldState) },
            content = ProfileComposableSingletons.themedIconBLambda
        )
    }

    @Composable
    override fun invoke(scope: RowScope) = renderTopBar(scope)
}
