/*
 * Emits a single display name to the producer and closes it: the localized "you" string for the
 * current user, otherwise the contact's own name.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import kotlinx.coroutines.channels.ProducerScope

fun ProducerScope<String?>.sendDisplayName(dto: ContactDTO?) {
    // A null dto gives a null name unless userAddress is also null, which then matches.
    val displayName = if (dto?.id == MobileConfig.getInstance().userAddress) EvrizoApplication.requireInstance().getString(
                    R.string.you
            )
            else dto?.getDisplayName()
    trySend(displayName)
    close()
}
