/*
 * Renders the e-mail row of the profile list by reading the current contact state and passing its
 * vCard e-mail address to OptionsItemStyle each time it composes.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo

/**
 * Content of the e-mail item in the profile list.
 */
class EmailItem(
    private val contactInfo: State<CombinedContactInfo?>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // The contact state must hold a value during composition, because the !! throws otherwise;
        // a contact with no e-mail shows an empty string, and both callbacks are null.
        OptionsItemStyle(
            "",
            stringResource(R.string.detail_email_title),
            contactInfo.value!!.vcardDTO.description.email?.value ?: "",
            false,
            false,
            false,
            false,
            openRoleView = null,
            openProfileItemEditView = null
        )
    }
}
