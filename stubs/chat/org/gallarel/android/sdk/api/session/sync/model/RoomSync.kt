// Stand-in for the outside chat SDK: one room's part of a sync response, as the tree's RoomSyncJsonAdapter
// reads and writes it.
package org.gallarel.android.sdk.api.session.sync.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RoomSync(
        @Json(name = "state") val state: RoomSyncState? = null,
        @Json(name = "timeline") val timeline: RoomSyncTimeline? = null,
        @Json(name = "ephemeral") val ephemeral: LazyRoomSyncEphemeral? = null,
        @Json(name = "account_data") val accountData: RoomSyncAccountData? = null,
        @Json(name = "unread_notifications") val unreadNotifications: RoomSyncUnreadNotifications? = null,
        @Json(name = "unread_thread_notifications")
        val unreadThreadNotifications: Map<String, RoomSyncUnreadThreadNotifications>? = null,
        @Json(name = "summary") val summary: RoomSyncSummary? = null
)
