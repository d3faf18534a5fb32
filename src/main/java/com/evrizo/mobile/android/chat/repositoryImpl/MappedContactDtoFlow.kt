/*
 * A flow of one contact picked out of a source flow of contact maps. Collecting it collects the
 * source through MappedContactDtoCollector, so each emitted map yields exactly one value, possibly
 * null.
 */
package com.evrizo.mobile.android.chat.repositoryImpl

import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedContactDtoFlow(
    private val source: Flow<Map<String, ContactDTO>>,
    private val key: String
) : Flow<ContactDTO?> {

    override suspend fun collect(collector: FlowCollector<ContactDTO?>) {
        source.collect(MappedContactDtoCollector(collector, key))
    }

}
