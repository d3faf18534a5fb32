// Stand-in for the outside chat SDK: the encryption part of its dependency graph, with only the provider whose
// Dagger factories the tree holds (the module's and its companion's form) and that needs nothing else of the SDK.
package org.gallarel.android.sdk.internal.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

abstract class CryptoModule {
    companion object {
        /** One failed job doesn't cancel the others. */
        @JvmStatic
        fun providesCryptoCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob())
    }
}
