package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo

/**
 * Content of the e-mail item in the profile list.
 */
class EmailItem(
    private val contactInfo: State<CombinedContactInfo?>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    @Composable
    override operator fun invoke(scope: LazyItemScope, composer: Composer, changed: Int){
        // Bit 0 clear means no forced recomposition. When the composer is also skipping, the body
        // is left out and skipToGroupEnd keeps the group balanced.
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(948884574, changed, -1, "com.evrizo.mobile.android.ui.fragments.compose.ProfileView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProfileUI.kt:204)")
            }

            // contactInfo.value must be non-null when this item composes, or the !! throws. A null
            // email value is shown as an empty string. Unlike the note item, no click handler is
            // passed.
            showOptionsItemStyle(
                "",
                stringResource(R.string.detail_email_title),
                contactInfo.value!!.vcardDTO.vcard.email.value ?: "",
                false,
                false,
                false,
                false,
                onFault = null,
                onClick = null
            )

            // This closes the trace section opened above, so the two checks must stay paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
