/*
 * Fetches directory sources, single directory contacts, contact search results and SCP versions
 * through the app's shared Volley request queue, and hands them to coroutine callers. Each
 * one-shot method builds its URL with DirectoryUris, adds a GsonRequest, and suspends until a
 * paired response or error listener resumes the continuation. The error path logs and resumes with
 * null. The search method instead returns a channel flow that first marks its cached entry stale,
 * then emits a contact list per delivery and an empty list on error. Every request carries the
 * same tag, so a cancel by that tag on the queue reaches all of them.
 */
package com.evrizo.mobile.android.rx.services.directory

import android.net.Uri
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.rx.services.directory.contacts.model.DirectoryContact
import com.evrizo.mobile.android.rx.services.directory.model.DirectorySources
import logging.Logger2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import request.GsonRequest
import request.VolleyErrorMessages
import scp.ScpVersions

object DirectoryContactsManager {

    private const val TAG = "DirectoryContactsManager"
    /**
     * Shared by all four request kinds, so cancelling by this tag cannot target one kind alone.
     */
    private const val REQUEST_TAG = "jwtToken"
    private const val V2_API_VERSION = "v2"
    private const val DIRECTORY = "directory"
    private const val SOURCES = "sources"
    private const val CONTACTS = "contacts"
    private const val SEARCH = "search"
    private const val VERSIONS = "versions"

    /**
     * Bridges Volley's success callback to the suspended getDirectoryContact call by resuming its
     * continuation with the parsed contact.
     */
    private class DirectoryContactResponseListener(
        private val continuation: Continuation<DirectoryContact?>
    ) : Response.Listener<DirectoryContact> {
        override fun onResponse(response: DirectoryContact) = deliver(response)

        fun deliver(contact: DirectoryContact) {
            continuation.resume(contact)
        }
    }

    /**
     * Turns any Volley failure into a null result. It logs the error type and message only when an
     * error object is present, and resumes the caller either way so it never stays suspended.
     */
    private class DirectoryContactErrorListener(
        private val continuation: Continuation<DirectoryContact?>
    ) : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            error?.let {
                Logger2.e(
                    TAG,
                    "getDirectoryContact error: ${VolleyErrorMessages.getErrorType(it)}, ${VolleyErrorMessages.getMessage(it)}"
                )
            }
            continuation.resume(null)
        }
    }

    /**
     * Resumes the suspended getDirectorySources call with the parsed sources.
     */
    private class DirectorySourcesResponseListener(
        private val continuation: Continuation<DirectorySources?>
    ) : Response.Listener<DirectorySources> {
        override fun onResponse(response: DirectorySources) = deliver(response)

        fun deliver(sources: DirectorySources) {
            continuation.resume(sources)
        }
    }

    /**
     * Logs the failure when an error is given, then resumes getDirectorySources with null.
     */
    private class DirectorySourcesErrorListener(
        private val continuation: Continuation<DirectorySources?>
    ) : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            error?.let {
                Logger2.e(
                    TAG,
                    "getDirectorySources error: ${VolleyErrorMessages.getErrorType(it)}, ${VolleyErrorMessages.getMessage(it)}"
                )
            }
            continuation.resume(null)
        }
    }

    /**
     * Resumes the suspended getScpVersions call with the parsed versions.
     */
    private class ScpVersionsResponseListener(
        private val continuation: Continuation<ScpVersions?>
    ) : Response.Listener<ScpVersions> {
        override fun onResponse(response: ScpVersions) = deliver(response)

        fun deliver(scpVersions: ScpVersions) {
            continuation.resume(scpVersions)
        }
    }

    /**
     * Logs the failure when an error is given, then resumes getScpVersions with null.
     */
    private class ScpVersionsErrorListener(
        private val continuation: Continuation<ScpVersions?>
    ) : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            error?.let {
                Logger2.e(
                    TAG,
                    "getScpVersions error: ${VolleyErrorMessages.getErrorType(it)}, ${VolleyErrorMessages.getMessage(it)}"
                )
            }
            continuation.resume(null)
        }
    }

    /**
     * Builds endpoint URIs by appending path segments under the v2 segment of the SCP API base.
     * The base is re-read from ApiEndpoints on each access, so a changed base applies to the next
     * URI built. For example, buildContactUri("s1", "c9") yields
     * base/v2/directory/sources/s1/contacts/c9.
     */
    private class DirectoryUris {
        private val baseUri: Uri
            get() = ApiEndpoints.getScpApiUrl()

        fun buildSourcesUri(): Uri = baseUri.buildUpon()
            .appendPath(V2_API_VERSION)
            .appendPath(DIRECTORY)
            .appendPath(SOURCES)
            .build()


        fun buildContactUri(sourceId: String, contactId: String): Uri = baseUri.buildUpon()
            .appendPath(V2_API_VERSION)
            .appendPath(DIRECTORY)
            .appendPath(SOURCES)
            .appendPath(sourceId)
            .appendPath(CONTACTS)
            .appendPath(contactId)
            .build()


        /**
         * Unlike the other endpoints, versions sits directly under v2 with no directory segment.
         */
        fun buildVersionsUri(): Uri = baseUri.buildUpon()
            .appendPath(V2_API_VERSION)
            .appendPath(VERSIONS)
            .build()

        /**
         * The query travels as the filter parameter, which Uri.Builder percent-encodes; "ann lee"
         * becomes .../v2/directory/contacts/search?filter=ann%20lee.
         */
        fun buildSearchUri(searchQuery: String): Uri = baseUri.buildUpon()
            .appendPath(V2_API_VERSION)
            .appendPath(DIRECTORY)
            .appendPath(CONTACTS)
            .appendPath(SEARCH)
            .appendQueryParameter("filter", searchQuery)
            .build()
    }

    /**
     * Returns a cold flow, so each collection issues a fresh search request. It emits one list per
     * Volley delivery and does not complete by itself.
     */
    suspend fun getDirectoryContactsAsFlow(searchQuery: String): Flow<List<DirectoryContact>?> = channelFlow {

        // With the cache entry only soft-expired, Volley can deliver the cached result and then
        // the network result, so the response listener may run twice and each delivery replaces
        // the list sent before it.
        val accumulatedContacts = mutableListOf<DirectoryContact>()
        // Built once as a string because the same value is the request target and the cache key
        // that Volley uses for GET requests.
        val requestUrl = DirectoryUris().buildSearchUri(searchQuery).toString()

        Logger2.d(TAG, "getDirectoryContacts requestUrl: $requestUrl")

        // Mark any cached search result as stale so it gets refreshed.
        EvrizoApplication.instance.volleyManager.requestQueue.cache.invalidate(requestUrl, false)

        val directoryContactRequest = GsonRequest(
            Request.Method.GET,
            requestUrl,
            DirectoryContact::class.java,
            Response.Listener { response->
                    accumulatedContacts.clear()
                    // A response with a null contacts field counts as zero matches, so the
                    // collector receives an empty list rather than null.
                    accumulatedContacts.addAll(response?.contacts ?: emptyList())
                    // Sends a copy so a list already emitted does not change when the next
                    // delivery replaces it.
                    trySend(accumulatedContacts.toList())
            }
            ,
            Response.ErrorListener { error: VolleyError? ->
                error?.let {
                    Logger2.e(
                        TAG,
                        "getDirectoryContacts error: ${VolleyErrorMessages.getErrorType(it)}, ${VolleyErrorMessages.getMessage(it)}"
                    )
                }
                // Failures also emit an empty list, so a collector sees the same value for a
                // failed search as for no matches. trySend does not throw if the channel has
                // already closed.
                trySend(emptyList())
            }
        )
        directoryContactRequest.tag = REQUEST_TAG
        EvrizoApplication.instance.volleyManager.requestQueue.add(directoryContactRequest)

        // Keeps the producer open so listener callbacks arriving later on Volley's delivery thread
        // can still send. Without it the block would finish and close the channel before any
        // response arrived.
        awaitClose { }

    }

    /**
     * Suspends until a listener resumes it, giving the parsed contact or null after a logged
     * error. Both ids become single path segments, and Uri.Builder encodes any slash in them.
     */
    suspend fun getDirectoryContact(directorySourceId: String, contactId: String): DirectoryContact? =
        suspendCoroutine { continuation ->
            val requestUrl = DirectoryUris().buildContactUri(directorySourceId, contactId).toString()
            Logger2.d(TAG, "getDirectoryContact requestUrl: $requestUrl")
            val directoryContactRequest = GsonRequest(
                Request.Method.GET,
                requestUrl,
                DirectoryContact::class.java,
                DirectoryContactResponseListener(continuation),
                DirectoryContactErrorListener(continuation)
            )
            directoryContactRequest.tag = REQUEST_TAG
            EvrizoApplication.instance.volleyManager.requestQueue.add(directoryContactRequest)
        }

    /**
     * Suspends until the sources arrive, or returns null after a logged request or parse failure.
     */
    suspend fun getDirectorySources(): DirectorySources? = suspendCoroutine { continuation ->
        val requestUrl = DirectoryUris().buildSourcesUri().toString()
        Logger2.d(TAG, "getDirectorySources requestUrl: $requestUrl")
        val directorySourcesRequest = GsonRequest(
            Request.Method.GET,
            requestUrl,
            DirectorySources::class.java,
            DirectorySourcesResponseListener(continuation),
            DirectorySourcesErrorListener(continuation)
        )
        directorySourcesRequest.tag = REQUEST_TAG
        EvrizoApplication.instance.volleyManager.requestQueue.add(directorySourcesRequest)
    }

    /**
     * Suspends until the version info arrives, or returns null after a logged failure.
     */
    suspend fun getScpVersions(): ScpVersions? = suspendCoroutine { continuation ->
        val requestUrl = DirectoryUris().buildVersionsUri().toString()
        Logger2.d(TAG, "getScpVersions requestUrl: $requestUrl")
        val scpVersionsRequest = GsonRequest(
            Request.Method.GET,
            requestUrl,
            ScpVersions::class.java,
            ScpVersionsResponseListener(continuation),
            ScpVersionsErrorListener(continuation)
        )
        scpVersionsRequest.tag = REQUEST_TAG
        EvrizoApplication.instance.volleyManager.requestQueue.add(scpVersionsRequest)
    }
}
