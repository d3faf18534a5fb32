// Stand-in for the outside chat SDK: where the chat server is. The URI's authority (host[:port]) is the
// server name in the users' and rooms' ids.
package org.gallarel.android.sdk.api.auth.data

import android.net.Uri
import com.squareup.moshi.JsonClass
import okhttp3.CipherSuite
import okhttp3.TlsVersion
import org.gallarel.android.sdk.api.network.ssl.Fingerprint

/**
 * The tree's HomeServerConnectionConfigJsonAdapter reads and writes it; the properties after the URI are those
 * it carries, in its order. Nothing speaks TLS in memory, so they change nothing here.
 */
@JsonClass(generateAdapter = true)
class HomeServerConnectionConfig(
        internal val homeServerUri: Uri,
        val homeServerUriBase: Uri = homeServerUri,
        val identityServerUri: Uri? = null,
        val antiVirusServerUri: Uri? = null,
        val allowedFingerprints: List<Fingerprint> = emptyList(),
        val shouldPin: Boolean = false,
        val tlsVersions: List<TlsVersion>? = null,
        val tlsCipherSuites: List<CipherSuite>? = null,
        val shouldAcceptTlsExtensions: Boolean = true,
        val allowHttpExtension: Boolean = false,
        val forceUsageTlsVersions: Boolean = false
) {
    internal val serverName: String get() = homeServerUri.authority.orEmpty()

    class Builder {
        private var homeServerUri: Uri? = null
        private var allowHttpConnection = false

        fun withHomeServerUri(hsUri: Uri) = apply { homeServerUri = hsUri }

        fun withAllowHttpConnection(allowHttpConnection: Boolean) = apply { this.allowHttpConnection = allowHttpConnection }

        /** Nothing speaks TLS in memory, so the choice changes nothing. */
        fun withShouldAcceptTlsExtensions(shouldAcceptTlsExtensions: Boolean) = this

        /** Throws for a URI without a host or with a scheme other than https (or http when allowed). */
        fun build(): HomeServerConnectionConfig {
            val uri = homeServerUri
            val schemeAllowed = uri?.scheme == "https" || (uri?.scheme == "http" && allowHttpConnection)
            require(uri != null && schemeAllowed && !uri.authority.isNullOrEmpty()) { "Invalid home server URI: $uri" }
            return HomeServerConnectionConfig(uri)
        }
    }
}
