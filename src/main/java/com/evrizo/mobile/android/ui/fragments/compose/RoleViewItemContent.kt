package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.Role
import com.evrizo.mobile.android.cloudberry.R

class RoleViewItemContent(
    private val items: List<Role>,
    private val selectedRole: Role?,
    private val onClickItem: (Role) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(`$this$itemsIndexed`: LazyItemScope, index: Int, `$composer`: Composer, `$changed`: Int) {
        var `$dirty` = `$changed`
        if (`$dirty` and 6 == 0) {
            `$dirty` = `$dirty` or (if (`$composer`.changed(`$this$itemsIndexed`)) 4 else 2)
        }
        if (`$dirty` and 48 == 0) {
            `$dirty` = `$dirty` or (if (`$composer`.changed(index)) 32 else 16)
        }
        // Skip only when the masked flags equal 146, holding scope unchanged (2) and index
        // unchanged (16).
        if (`$dirty` and 147 == 146 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-1091073711, `$dirty`, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
        }
        // Read before any group starts, so a bad index throws with no group open.
        val item: Role = items[index]
        `$composer`.startReplaceGroup(-381818287)
        // The conditional divider sits in its own group, apart from the role row after it.
        `$composer`.startReplaceGroup(1096061745)
        // Divider between roles, not above the first one
        if (index != 0) {
            // Padding in dp on every side; 0 leaves the divider unindented.
            val f = 0
            Divider(
                Modifier.padding(
                    f.dp,
                    f.dp,
                    f.dp,
                    f.dp),
                colorResource(R.color.evrizo_divider_color, `$composer`, 6),
                0.0f,
                0.0f,
                `$composer`,
                6,
                12
            )
        }
        `$composer`.endReplaceGroup()
        // Selection compares ids, not Role instances; with no selected role the id is compared
        // with false.
        roleListItems(item, item.id == (selectedRole?.id ?: false), onClickItem, null, `$composer`, 0, 8)
        `$composer`.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
