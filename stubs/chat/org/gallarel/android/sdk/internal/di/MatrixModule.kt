// Stand-in for the outside chat SDK: the root part of its dependency graph, with only the provider whose
// Dagger factory the tree holds and that needs nothing else of the SDK.
package org.gallarel.android.sdk.internal.di

import android.content.Context
import android.content.res.Resources

object MatrixModule {
    @JvmStatic
    fun providesResources(context: Context): Resources = context.resources
}
