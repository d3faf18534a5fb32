/*
 * Wraps the optional event list read from the "events" key; a missing key leaves events null.
 */
package org.gallarel.android.sdk.api.session.sync.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.gallarel.android.sdk.api.session.events.model.Event

@JsonClass(generateAdapter = true)
internal data class RoomSyncEphemeral(
        @Json(name = "events") val events: List<Event>? = null
)
