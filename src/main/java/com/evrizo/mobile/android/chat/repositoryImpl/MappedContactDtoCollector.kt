/*
 * Adapts a single-contact collector to accept whole contact maps. It forwards the entry stored
 * under key, or null when the map lacks it.
 */
package com.evrizo.mobile.android.chat.repositoryImpl

import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import kotlinx.coroutines.flow.FlowCollector

class MappedContactDtoCollector(
    private val collector: FlowCollector<ContactDTO?>,
    private val key: String
) : FlowCollector<Map<String, ContactDTO>> {

    override suspend fun emit(value: Map<String, ContactDTO>) {
        collector.emit(value[key])
    }

}
