/*
 * Draws one phone number row of a lazy list by index, as a non-editable, non-primary item with an
 * empty field id and no edit callback.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO

class ProfileViewTelItemContent(
    private val items: List<VcardDTO.Description.Tel>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item: VcardDTO.Description.Tel = items[index]
        // The title is a string resource chosen from the joined phone types, so it follows the
        // current locale.
        val title: String = stringResource(AppUtils.getPhoneLabelTitle(item.joinTypes()))
        val label: String = item.value
        OptionsItemStyle("", title, label, false, false, false, false, null, null)
    }
}
