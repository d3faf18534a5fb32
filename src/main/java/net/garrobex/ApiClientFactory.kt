/*
 * Hands out OkHttp clients derived from one shared base client.
 */
package net.garrobex

import com.evrizo.mobile.android.AppUtils
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

object ApiClientFactory {

    private val client = OkHttpClient()

    /**
     * Each call builds a new client carrying the user-agent and authorization interceptor,
     * restricted to the RESTRICTED_TLS connection spec.
     */
    fun buildClient(): OkHttpClient {
        return client.newBuilder()
            .addInterceptor(UserAgentInterceptor2(AppUtils.getUserAgent()))
            .connectionSpecs(listOf(ConnectionSpec.RESTRICTED_TLS))
            .build()
    }


}
