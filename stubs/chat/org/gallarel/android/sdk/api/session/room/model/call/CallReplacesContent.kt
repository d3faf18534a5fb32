// Stand-in for the outside chat SDK: the content of a call-transfer event; only the user the call moves to,
// as the tree's CallReplacesContent_TargetUserJsonAdapter reads and writes it.
package org.gallarel.android.sdk.api.session.room.model.call

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class CallReplacesContent {
    @JsonClass(generateAdapter = true)
    data class TargetUser(
            @Json(name = "id") val id: String,
            @Json(name = "display_name") val displayName: String?,
            @Json(name = "avatar_url") val avatarUrl: String?
    )
}
