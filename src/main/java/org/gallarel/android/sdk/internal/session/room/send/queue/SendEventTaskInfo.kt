/*
 * Describes one queued send of a local echo event for Moshi; type defaults to TYPE_SEND, so JSON
 * lacking that key still parses.
 */
package org.gallarel.android.sdk.internal.session.room.send.queue

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SendEventTaskInfo(
    @Json(name = "type") override val type: String = "TYPE_SEND",
    @Json(name = "localEchoId") val localEchoId: String,
    @Json(name = "encrypt") val encrypt: Boolean?,
    @Json(name = "order") override val order: Int,
) : TaskInfo
