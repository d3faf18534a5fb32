/*
 * Fetches contact records, vCards and contact images through the app's Volley request queue and
 * hands them to coroutine callers as suspend results or flows. ContactUris builds every endpoint
 * from one base URL, and the fetch methods turn Volley success and error callbacks into
 * continuation resumes or callbackFlow sends. Cache handling is shared state: a per-contact
 * timestamp map limits how often a cached contact entry is soft-invalidated, and when that limit
 * is off a force flag soft-invalidates it instead. The combined and image-wrapped variants fetch
 * the contact first, then make the vCard and image loads that depend on its version fields.
 */
package com.evrizo.mobile.android.rx.services.contacts

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.android.volley.Request
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.rx.services.contacts.model.ContactInfoWithImage
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO
import logging.Logger2
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import request.CacheConfig
import request.CachingGsonRequest
import request.GsonRequest
import request.VolleyErrorMessages
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "EvrizoCoreContactInfoManager"

/**
 * A singleton, so the timestamp map and URI builder below are shared by every caller in the
 * process.
 */
object EvrizoCoreContactInfoManager {
    private val defaultContactUris: ContactUris = ContactUris()
    /**
     * 20 seconds, that is 20000 ms, the minimum gap before a limited request may soft-invalidate a
     * cached contact again.
     */
    private val refreshLimitMillis = TimeUnit.SECONDS.toMillis(20)
    private val defaultRequestConfig = CacheConfig()
    /**
     * Keyed by contact id, holding the wall-clock time of the last limited request; both the
     * suspend and the flow contact fetch read and write it.
     */
    private val lastRequestTimes: HashMap<String, Long> = HashMap()

    /**
     * Always resolves to the single default config, so every caching request uses the same soft
     * and hard TTL values.
     */
    private val requestConfig: CacheConfig
        get() = defaultRequestConfig


    /**
     * Builds URIs of the form base/contactId/path, optionally with a ver query parameter, for
     * example id "42" and version "7" give base/42/vcard?ver=7; every builder returns null when
     * the base URI is null.
     */
    class ContactUris {
        private val queryParameter = "query"
        fun getImageUri(contactId: String?, version: String?): Uri? {
            // TextUtils.isEmpty is true for both null and "", so either leaves the ver parameter
            // off.
            return if (!TextUtils.isEmpty(version)) {
                buildUri(contactId, "image")?.buildUpon()
                    ?.appendQueryParameter("ver", version)?.build()
            } else {
                buildUri(contactId, "image")
            }
        }

        open fun getBaseUri(): Uri? {
            return ApiEndpoints.getContactsInfoUrl()
        }

        fun buildUri(contactId: String?, path: String?): Uri? {
            return getBaseUri()
                ?.buildUpon()
                ?.appendPath(contactId)
                ?.appendPath(path)
                ?.build()

        }

        fun getVcardUri(contactId: String?, version: String?): Uri? {
            return if (!TextUtils.isEmpty(version)) {
                buildUri(contactId, "vcard")?.buildUpon()
                    ?.appendQueryParameter("ver", version)?.build()
            } else {
                buildUri(contactId, "vcard")
            }
        }

        companion object
    }


    suspend fun fetchCombinedContactInfo(
        contactId: String,
        force: Boolean,
        applyRefreshLimit: Boolean
    ): CombinedContactInfo? {
        val contactInfoWithoutImage = fetchEvrizoContactRefreshed(contactId, force, applyRefreshLimit)
        // The vCard fetch runs only after a contact arrives and uses the contact's vcard field as
        // its version.
        val vcard = contactInfoWithoutImage?.let { fetchVcard(contactId, it.vcard.toString()) }

        // An image value of 0, or no contact at all, skips the bitmap load; a value of 3 loads the
        // image with version "3".
        val image =
            if ((contactInfoWithoutImage?.image ?: 0) > 0) loadBitmap(
                contactId, contactInfoWithoutImage?.image.toString()
            ) else null

        return contactInfoWithoutImage?.let {
            CombinedContactInfo(it, vcard, image)
        }
    }

    /**
     * Wraps each contact emission with its bitmap, so a contact that the cache and then the
     * network both deliver yields two items.
     */
    fun fetchContactInfoWithImageAsFlow(contactId: String, force: Boolean, applyRefreshLimit: Boolean): Flow<ContactInfoWithImage?> = flow {
        // Holds the last wrapped value so the catch block can emit it again when the upstream
        // fails.
        var evrizoContactInfoWithImage: ContactInfoWithImage? = null
        fetchEvrizoContactAsFlow(contactId, force, applyRefreshLimit).onEach { evrizoContactInfoWithoutImage ->
            evrizoContactInfoWithImage = evrizoContactInfoWithoutImage?.let {
                val image =
                    if ((evrizoContactInfoWithoutImage?.image ?: 0) > 0) loadBitmap(
                        contactId, evrizoContactInfoWithoutImage?.image.toString()
                    ) else null
                ContactInfoWithImage(contactDTO = evrizoContactInfoWithoutImage, image)
            }
            emit(evrizoContactInfoWithImage)
        }.catch { if (it is kotlinx.coroutines.CancellationException) throw it; this@flow.emit(evrizoContactInfoWithImage) }
        .collect()
    }

    /**
     * Uses a plain GsonRequest with no TTL arguments and no refresh limit; any error resumes with
     * null instead of throwing.
     */
    suspend fun fetchEvrizoContact(evrizoContactId: String): ContactDTO? {
        // suspendCoroutine is not cancellable, so the caller waits until Volley calls back.
        return suspendCoroutine { cont ->
            val contactDTOGsonRequest: GsonRequest<ContactDTO> = GsonRequest<ContactDTO>(
                Request.Method.GET,
                defaultContactUris.buildUri(evrizoContactId, "").toString(),
                ContactDTO::class.java,
                { response ->
                    Logger2.debug(TAG, "${evrizoContactId} -> getContact without cache response : ${response}")
                    // A successful callback resumes with the response, which may be null.
                    cont.resume(response)
                },
                { error ->
                    error?.let {
                        Logger2.error(
                            TAG,
                            "getEvrizoContact without cache error: ${VolleyErrorMessages.getErrorType(error)}, ${VolleyErrorMessages.getMessage(error)}"
                        )
                    }
                    cont.resume(null)
                })
            EvrizoApplication.getInstance().volleyManager.requestQueue
                .add(contactDTOGsonRequest)
        }
    }

    suspend fun fetchEvrizoContactRefreshed(
        evrizoContactId: String,
        force: Boolean,
        applyRefreshLimit: Boolean
    ): ContactDTO? {
        // The isActive checks below stop a second resume once the continuation has completed or
        // been cancelled.
        return suspendCancellableCoroutine { cont ->
            val contactUri = getContactUris().buildUri(evrizoContactId, "")
            // A null URI becomes "", so the empty check covers both a missing base URL and an
            // empty string.
            val url: String? = contactUri?.toString() ?: ""

            if (url.isNullOrEmpty()) {
                if (cont.isActive) cont.resume(null)
                return@suspendCancellableCoroutine
            }

            if (applyRefreshLimit) {
                Logger2.debug(TAG, "getEvrizoContact : $evrizoContactId")
                // False for a contact with no recorded time, so the first limited call never
                // invalidates; with a last call at t=0, a call at t=25 s gives 25000 > 20000 and
                // invalidates, while one at t=10 s does not.
                val isRefreshableForceNeeded = lastRequestTimes[evrizoContactId]?.
                    let { lastTime -> System.currentTimeMillis() - lastTime > refreshLimitMillis } ?: false
                if (EvrizoApplication.getInstance().volleyManager.requestQueue.cache.get(url) != null
                    && isRefreshableForceNeeded
                ) {
                    Logger2.debug(
                        TAG,
                        "getEvrizoContact -> new network request for : $evrizoContactId"
                    )
                    // Volley's invalidate with fullExpire false only soft-expires the entry, so
                    // the cached body can still be served while a network refresh follows.
                    EvrizoApplication.getInstance().volleyManager.requestQueue.cache
                        .invalidate(getContactUris().buildUri(evrizoContactId, "").toString(), false)
                }
                // Stored after the check, so every limited call restarts the 20-second window even
                // when nothing was invalidated.
                lastRequestTimes[evrizoContactId] = System.currentTimeMillis()

            } else {
                // The force flag is only consulted when the refresh limit is off.
                if (force)
                    EvrizoApplication.getInstance().volleyManager.requestQueue.cache.invalidate(url, false)
            }

            val request = CachingGsonRequest(
                Request.Method.GET,
                url,
                ContactDTO::class.java,
                { response ->
                    Logger2.debug(
                        TAG,
                        "${evrizoContactId} -> getContact response : $response"
                    )
                    // A non-null response resumes at once; the cache check below then only matters
                    // for a null response, which resumes with null when the stored entry is
                    // unexpired or the soft TTL is 0.
                    response?.let { if (cont.isActive) cont.resume(it) }
                    val cacheEntry = EvrizoApplication.getInstance().volleyManager.requestQueue.cache.get(url)
                    if (cacheEntry != null
                        && (!cacheEntry.isExpired() || requestConfig.softTtlMillis == 0L)
                    ) {
                        if (cont.isActive) cont.resume(response)
                    }
                },
                { error ->
                    error?.let {
                        Logger2.error(
                            TAG,
                            "getEvrizoContact error: ${VolleyErrorMessages.getErrorType(error)}, ${VolleyErrorMessages.getMessage(error)}"
                        )
                    }
                    if (cont.isActive) cont.resume(null)
                },
                requestConfig.softTtlMillis,
                requestConfig.hardTtlMillis
            )
            EvrizoApplication.getInstance().volleyManager.requestQueue.add(request)
        }
    }

    /**
     * Unlike the suspend variant, the flow can carry both a cached and a refreshed response for
     * one request.
     */
    fun fetchEvrizoContactAsFlow(
        evrizoContactId: String,
        force: Boolean,
        applyRefreshLimit: Boolean
    ): Flow<ContactDTO?> {
        return callbackFlow {
            val contactUri = getContactUris().buildUri(evrizoContactId, "")
            val url: String? = contactUri?.toString() ?: ""

            // With no URL the channel closes at once and collectors see no items.
            if (url.isNullOrEmpty()) {
                close()
                return@callbackFlow
            }

            // Same refresh-limit and force rules as the suspend variant, sharing the same
            // timestamp map.
            if (applyRefreshLimit) {
                Logger2.debug(TAG, "getEvrizoContact : $evrizoContactId")
                val isRefreshableForceNeeded = lastRequestTimes[evrizoContactId]?.
                    let { lastTime -> System.currentTimeMillis() - lastTime > refreshLimitMillis } ?: false
                if (EvrizoApplication.getInstance().volleyManager.requestQueue.cache.get(url) != null
                    && isRefreshableForceNeeded
                ) {
                    Logger2.debug(
                        TAG,
                        "getEvrizoContact -> new network request for : $evrizoContactId"
                    )
                    EvrizoApplication.getInstance().volleyManager.requestQueue.cache
                        .invalidate(getContactUris().buildUri(evrizoContactId, "").toString(), false)
                }
                lastRequestTimes[evrizoContactId] = System.currentTimeMillis()
            } else {
                if (force)
                    EvrizoApplication.getInstance().volleyManager.requestQueue.cache.invalidate(url, false)
            }

            val request = CachingGsonRequest(
                Request.Method.GET,
                url,
                ContactDTO::class.java,
                { response ->
                    val evrizoId = (response?.let { trySend(it); response.id.toString() }) ?: ""
                    val cacheEntry = EvrizoApplication.getInstance().volleyManager.requestQueue.cache.get(url)
                    val cacheTtl = cacheEntry?.ttl ?: 1234
                    Logger2.debug(
                        TAG,
                        "${evrizoContactId} -> fetchEvrizoContactAsFlow response : ${evrizoId} cacheEntry : $cacheEntry , $cacheTtl"
                    )
                    // The flow stays open for a second delivery only when the cached entry is
                    // expired, a soft TTL is configured and a network is connected. Otherwise
                    // the first response ends the flow.
                    if (cacheEntry != null
                        && (!cacheEntry.isExpired() || requestConfig.softTtlMillis == 0L
                            || !AppUtils.isNetworkConnected(EvrizoApplication.getInstance()))
                    )
                        close()
                },
                { error ->
                    error?.let {
                        Logger2.error(
                            TAG,
                            "getEvrizoContact error: ${VolleyErrorMessages.getErrorType(error)}, ${VolleyErrorMessages.getMessage(error)}"
                        )
                    }
                    // An error sends null before closing, so collectors always get one item for a
                    // failed request.
                    trySend(null)
                    close()
                },
                requestConfig.softTtlMillis,
                requestConfig.hardTtlMillis
            )
            EvrizoApplication.getInstance().volleyManager.requestQueue.add(request)
            // Suspends the producer until one of the callbacks closes the channel or the collector
            // cancels.
            awaitClose { }
        }
    }

    /**
     * Takes no refresh-limit or force options; caching follows the shared TTL config only.
     */
    suspend fun fetchVcard(
        evrizoContactId: String, version: String?
    ): VcardDTO? {
        return suspendCancellableCoroutine { cont ->
            val vcardUri = getContactUris().getVcardUri(evrizoContactId, version)
            // A null vCard URI becomes "", which the check below turns into a null result without
            // a request.
            val url: String? = vcardUri?.toString() ?: ""
            if (url.isNullOrEmpty()) {
                if (cont.isActive) cont.resume(null)
                return@suspendCancellableCoroutine
            }
            val request = CachingGsonRequest(
                Request.Method.GET,
                url,
                VcardDTO::class.java,
                { response ->
                    Logger2.debug(
                        TAG,
                        "${evrizoContactId} -> fetchVcard response : ${response}"
                    )
                    val cacheEntry = EvrizoApplication.getInstance().volleyManager.requestQueue.cache.get(url)
                    if (cacheEntry != null
                        && (!cacheEntry.isExpired() || requestConfig.softTtlMillis == 0L)
                    ) {
                        if (cont.isActive) cont.resume(response)
                    }
                    // This call resumes with the response whatever the cache state; once either
                    // call has resumed, isActive is false and the other does nothing.
                    if (cont.isActive) cont.resume(response)
                },
                { error ->
                    error?.let {
                        Logger2.error(
                            TAG,
                            "getEvrizoContact error: ${VolleyErrorMessages.getErrorType(error)}, ${VolleyErrorMessages.getMessage(error)}"
                        )
                    }
                    // Errors are logged with the same message text as the contact fetches and
                    // resume with null.
                    if (cont.isActive) cont.resume(null)
                },
                requestConfig.softTtlMillis,
                requestConfig.hardTtlMillis
            )
            EvrizoApplication.getInstance().volleyManager.requestQueue.add(request)
        }
    }

    /**
     * The version becomes the image URI's ver parameter, so a changed image number yields a
     * different URL.
     */
    private suspend fun loadBitmap(evrizoContactId: String, version: String?): Bitmap? {
        return ChatUtil.loadBitmap(
            defaultContactUris.getImageUri(evrizoContactId, version).toString(), false
        )
    }

    /**
     * Returns the shared instance, so all fetches build URIs from the same base.
     */
    fun getContactUris(): ContactUris = defaultContactUris
}
