/*
 * Carries one non-null string that is stored in JSON under the key replacement_room.
 */
package org.gallarel.android.sdk.internal.session.room

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomUpgradeResponse(
        @Json(name = "replacement_room") val replacementRoomId: String
)
