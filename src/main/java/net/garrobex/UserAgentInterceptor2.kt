/*
 * Interceptor that stamps every outgoing request with a fixed User-Agent and picks the
 * Authorization header from the request's String tag.
 */
package net.garrobex

import com.evrizo.mobile.android.ApiEndpoints
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor2(private val userAgent: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // A missing or non-String tag gives null here, which lands in the else branch.
        val operationType = chain.request().tag() as? String

        // header() replaces any existing value, so these headers override whatever the caller set;
        // "ignoreAuthHeader" is the only tag that sends no Authorization header, and every other
        // tag value gets the ticket header.
        return chain.proceed(when (operationType) {
            "ignoreAuthHeader" -> chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build()

            "jwtToken" -> chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .header("Authorization", ApiEndpoints.getBearerJwtToken())
                .build()

            "matrixToken" -> chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .header("Authorization", ApiEndpoints.getMatrixAuthHeader())
                .build()

            else -> chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .header("Authorization", ApiEndpoints.getTicketAuthHeader())
                .build()
        })
    }
}
