// Stand-in for the outside chat SDK: the to-device part of a sync response, as the tree's
// ToDeviceSyncResponseJsonAdapter reads and writes it.
package org.gallarel.android.sdk.api.session.sync.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.gallarel.android.sdk.api.session.events.model.Event

@JsonClass(generateAdapter = true)
data class ToDeviceSyncResponse(
        @Json(name = "events") val events: List<Event>? = null
)
