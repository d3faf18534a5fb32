// Stand-in for the outside chat SDK: the input of the worker that sends several local echoes, as the tree's
// MultipleEventSendingDispatcherWorker_ParamsJsonAdapter reads and writes it. The worker itself is the SDK's.
package org.gallarel.android.sdk.internal.session.room.send

import com.squareup.moshi.JsonClass

class MultipleEventSendingDispatcherWorker {
    @JsonClass(generateAdapter = true)
    data class Params(
            val sessionId: String,
            val localEchoIds: List<LocalEchoIdentifiers>,
            val isEncrypted: Boolean,
            val lastFailureMessage: String? = null
    )
}
