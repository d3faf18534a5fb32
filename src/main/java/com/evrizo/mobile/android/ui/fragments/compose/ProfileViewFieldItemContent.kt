/*
 * Draws one profile field row of a lazy list by index. It resolves the row's label and text, then
 * passes the edit callback on only when the field is editable.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evrizo.mobile.android.DirectoryField
import com.evrizo.mobile.android.DirectoryFieldsManager

class ProfileViewFieldItemContent(
    private val items: List<DirectoryField>,
    private val openProfileItemEditView: (String, String, String, Boolean) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item: DirectoryField = items[index]
        // A null title falls back to the field manager's title for this field id.
        val label: String =
            item.title ?: DirectoryFieldsManager.getInstance().getFieldTitle(item.id)
        // The value wins over the default; if both are null the row shows an empty string.
        val text: String = item.value ?: item.defaultValue ?: ""
        // Only editable fields open the edit view on click
        val openProfileItemEditView: ((String, String, String, Boolean) -> Unit)? = if (item.isEditable) {
            this.openProfileItemEditView
        } else {
            null
        }
        val fieldId = item.id
        OptionsItemStyle(fieldId, label, text, item.isEditable, false, false, item.isPrimary, null, openProfileItemEditView)
    }
}
