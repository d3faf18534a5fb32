// Stand-in for the outside chat SDK: what a queued send task stores, as the tree's SendEventTaskInfo
// overrides it, and the redaction task that RedactEventTaskInfoJsonAdapter reads and writes.
package org.gallarel.android.sdk.internal.session.room.send.queue

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

interface TaskInfo {
    val type: String
    val order: Int
}

@JsonClass(generateAdapter = true)
data class RedactEventTaskInfo(
        @Json(name = "type") override val type: String = "TYPE_REDACT",
        @Json(name = "redactionLocalEcho") val redactionLocalEcho: String?,
        @Json(name = "order") override val order: Int
) : TaskInfo
