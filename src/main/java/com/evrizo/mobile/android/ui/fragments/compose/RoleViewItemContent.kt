/*
 * Draws one role of a lazy list by index. A divider goes above every role except the first, then
 * comes the role row. The row is marked selected when its id equals the selected role's id, and
 * its click passes that role to the callback.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.Role
import com.evrizo.mobile.android.cloudberry.R

class RoleViewItemContent(
    private val items: List<Role>,
    private val selectedRole: Role?,
    private val onClickItem: (Role) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item: Role = items[index]
        // Divider between roles, not above the first one
        if (index != 0) {
            // Zero padding on all four sides leaves the divider with no inset.
            val dividerPadding = 0
            Divider(
                Modifier.padding(
                    dividerPadding.dp,
                    dividerPadding.dp,
                    dividerPadding.dp,
                    dividerPadding.dp),
                colorResource(R.color.evrizo_divider_color)
            )
        }
        // With no selected role, the id is compared with false instead of a role id.
        RoleListItems(item, item.id == (selectedRole?.id ?: false), { onClickItem(item) })
    }
}
