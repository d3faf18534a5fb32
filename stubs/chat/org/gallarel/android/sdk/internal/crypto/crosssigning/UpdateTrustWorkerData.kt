// Stand-in for the outside chat SDK: the users whose trust a background update recomputes, as the
// tree's UpdateTrustWorkerDataJsonAdapter reads and writes them.
package org.gallarel.android.sdk.internal.crypto.crosssigning

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateTrustWorkerData(
        val userIds: List<String>
)
