// Stand-in for the outside chat SDK: the relation summaries an event's unsigned data carries, as the
// tree's AggregatedReplaceJsonAdapter and DefaultUnsignedRelationInfo use them.
package org.gallarel.android.sdk.api.session.events.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AggregatedReplace(
        @Json(name = "event_id") val eventId: String? = null,
        @Json(name = "origin_server_ts") val originServerTs: Long? = null,
        @Json(name = "sender") val senderId: String? = null
)

interface UnsignedRelationInfo {
    val limited: Boolean?
    val count: Int?
}
