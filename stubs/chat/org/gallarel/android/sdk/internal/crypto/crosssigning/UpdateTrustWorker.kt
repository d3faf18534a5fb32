// Stand-in for the outside chat SDK: the background trust update's input, as the tree's
// UpdateTrustWorker_ParamsJsonAdapter reads and writes it. The worker itself is the SDK's.
package org.gallarel.android.sdk.internal.crypto.crosssigning

import com.squareup.moshi.JsonClass

class UpdateTrustWorker {
    @JsonClass(generateAdapter = true)
    data class Params(
            val sessionId: String,
            val lastFailureMessage: String? = null,
            val updatedUserIds: List<String>? = null,
            val filename: String? = null
    )
}
