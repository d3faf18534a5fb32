/*
 * Builds the role row of the profile list from the contact's presence. A non-empty role id is
 * looked up through UserConfigManager and its name is shown under the role title. A tap on the row
 * is reported through onRoleClick.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.evrizo.mobile.android.IllegalRoleIdException
import com.evrizo.mobile.android.UserConfigManager
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo

internal class ProfileViewRoleItem(
    private val onRoleClick: (id: String) -> Unit,
    private val contactInfo: State<CombinedContactInfo?>,
) {

    /**
     * Throws NullPointerException when the contact info is null.
     */
    @Composable
    fun drawRoleItem(lazyItemScope: LazyItemScope) {
        // Starting from an empty string means a missing presence, an empty id, a failed lookup or
        // an unknown id all leave the row showing an empty value.
        var role: String? = ""
        // role id from the contact's presence, resolved to its display name when known
        val roleId = if (contactInfo.value!!.contactDTO.presence != null) contactInfo.value!!.contactDTO.presence?.role else ""
        if (!roleId.isNullOrEmpty()) {
            try {
                // A null role or a role with a null name falls back to an empty string through the
                // elvis operator.
                role = UserConfigManager.getInstance().getRole(roleId)?.name ?: ""
            } catch (e: IllegalRoleIdException) {
                // unknown role ids leave the role empty
            }
        }

        // Every assignment to role is non-null, so the !! on role cannot throw here.
        OptionsItemStyle(
            "",
            stringResource(R.string.detail_role_title),
            role!!,
            true,
            false,
            true,
            false,
            onRoleClick,
            null
        )
    }

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) = drawRoleItem(lazyItemScope)

}
