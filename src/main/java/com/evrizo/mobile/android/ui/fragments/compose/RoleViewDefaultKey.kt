/*
 * Gives every role list index a null key, but the item lookup still throws for an index outside
 * the list.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import com.evrizo.mobile.android.Role

class RoleViewDefaultKey(private val items: List<Role>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
