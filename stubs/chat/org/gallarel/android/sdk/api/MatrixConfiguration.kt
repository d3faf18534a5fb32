// Stand-in for the outside chat SDK: the configuration a Matrix instance is built with.
package org.gallarel.android.sdk.api

import okhttp3.Interceptor
import org.gallarel.android.sdk.api.provider.CustomEventTypesProvider
import org.gallarel.android.sdk.api.provider.RoomDisplayNameFallbackProvider

data class MatrixConfiguration(
    /** Extra event types that may be a room's preview event, beside messages. */
    val customEventTypesProvider: CustomEventTypesProvider? = null,
    /** Names a room that has no name of its own. */
    val roomDisplayNameFallbackProvider: RoomDisplayNameFallbackProvider = RoomDisplayNameFallbackProvider { _, memberNames ->
        memberNames.joinToString(", ")
    },
    /** Kept as given: the in-memory chat makes no HTTP call for them to see. */
    val okHttpInterceptors: List<Interceptor> = emptyList(),
)
