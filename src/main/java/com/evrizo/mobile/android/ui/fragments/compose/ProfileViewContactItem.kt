package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo

internal class ProfileViewContactItem(
    private val onBack: () -> Unit,
    private val onEdit: () -> Unit,
    private val contactInfo: State<CombinedContactInfo?>,
) {
    @Composable
    public fun drawContactItem(lazyItemScope: LazyItemScope) {
        // The !! throws NullPointerException if the contact info is null, so this item must only
        // be shown once contact info is present.
        HeaderView(onBack, onEdit, contactInfo.value!!, Modifier.padding(8.dp))
    }

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) = drawContactItem(lazyItemScope)
}
