package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO

class ProfileViewTelItemContent(
    private val items: List<VcardDTO.Description.Tel>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(`$this$items`: LazyItemScope, index: Int, `$composer`: Composer, `$changed`: Int) {
        // Change flags for the item scope and the index
        var `$dirty` = `$changed`
        // Ask the composer only when the caller left the scope bits (mask 6) unset; 4 marks
        // changed, 2 unchanged.
        if (`$dirty` and 6 == 0) {
            `$dirty` = `$dirty` or (if (`$composer`.changed(`$this$items`)) 4 else 2)
        }
        // Same for the index, in bits 16 and 32 (mask 48).
        if (`$dirty` and 48 == 0) {
            `$dirty` = `$dirty` or (if (`$composer`.changed(index)) 32 else 16)
        }
        // Skip only when the masked flags equal 146, which holds both unchanged bits, 2 and 16.
        if (`$dirty` and 147 == 146 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-632812321, `$dirty`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        val item: VcardDTO.Description.Tel = items[index]
        `$composer`.startReplaceGroup(-285610263)
        val title: String = stringResource(AppUtils.getPhoneLabelTitle(item.joinTypes()), `$composer`, 0)
        val label: String = item.value
        // Empty id, and false and null where field rows pass isEditable and the edit callback,
        // keep phone rows read-only.
        showOptionsItemStyle("", title, label, false, false, false, false, null, null, `$composer`, 115043334)
        `$composer`.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
