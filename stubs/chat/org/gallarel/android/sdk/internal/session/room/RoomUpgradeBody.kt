// Stand-in for the outside chat SDK: the body of a room upgrade request, as the tree's
// RoomUpgradeBodyJsonAdapter reads and writes it.
package org.gallarel.android.sdk.internal.session.room

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomUpgradeBody(
        @Json(name = "new_version") val newVersion: String
)
