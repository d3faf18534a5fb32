// Stand-in for the outside chat SDK: the network part of its dependency graph, with only the providers whose
// Dagger factories the tree holds and that need nothing else of the SDK.
package org.gallarel.android.sdk.internal.di

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.squareup.moshi.Moshi
import okhttp3.logging.HttpLoggingInterceptor
import org.gallarel.android.sdk.api.util.MatrixJsonParser

object NetworkModule {
    @JvmStatic
    fun providesHttpLoggingInterceptor(): HttpLoggingInterceptor =
            HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    @JvmStatic
    fun providesStethoInterceptor(): StethoInterceptor = StethoInterceptor()

    /** The same Moshi that reads the event contents. */
    @JvmStatic
    fun providesMoshi(): Moshi = MatrixJsonParser.getMoshi()
}
