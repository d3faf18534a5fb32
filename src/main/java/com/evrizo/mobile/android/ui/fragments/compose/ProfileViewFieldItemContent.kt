package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.evrizo.mobile.android.DirectoryField
import com.evrizo.mobile.android.DirectoryFieldsManager

class ProfileViewFieldItemContent(
    private val items: List<DirectoryField>,
    private val openProfileItemEditView: (String?, String?, String?, String?) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(`$this$items`: LazyItemScope, index: Int, `$composer`: Composer, `$changed`: Int) {
        var `$dirty` = `$changed`
        if (`$dirty` and 6 == 0) {
            `$dirty` = `$dirty` or (if (`$composer`.changed(`$this$items`)) 4 else 2)
        }
        if (`$dirty` and 48 == 0) {
            `$dirty` = `$dirty` or (if (`$composer`.changed(index)) 32 else 16)
        }
        // Same flag scheme as the phone rows: skipped only when scope and index are both
        // unchanged.
        if (`$dirty` and 147 == 146 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-632812321, `$dirty`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        // Read before the group starts, so an out-of-range index throws with no group open.
        val item: DirectoryField = items[index]
        `$composer`.startReplaceGroup(-284965153)
        // A missing title falls back to the directory title for the field id.
        val label: String =
            item.title ?: DirectoryFieldsManager.getInstance().getFieldTitle(item.id)
        // value wins over defaultValue; with both null the row shows an empty string.
        val text: String = item.value ?: item.defaultValue ?: ""
        // Only editable fields open the edit view on click
        val openProfileItemEditView: ((String?, String?, String?, String?) -> Unit)? = if (item.isEditable) {
            this.openProfileItemEditView
        } else {
            null
        }
        val fieldId = item.id
        showOptionsItemStyle(fieldId, label, text, item.isEditable, false, false, item.isPrimary, null, openProfileItemEditView, `$composer`, 12804096)
        `$composer`.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
