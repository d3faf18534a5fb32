// Stand-in for the outside chat SDK: the content of a typing event, as the tree's
// TypingEventContentJsonAdapter reads and writes it.
package org.gallarel.android.sdk.internal.session.room.typing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TypingEventContent(
        @Json(name = "user_ids") val typingUserIds: List<String> = emptyList()
)
