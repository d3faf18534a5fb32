/*
 * Reads and updates the server's address-book settings as suspending calls built on Volley. Each
 * public call suspends with suspendCoroutine, builds a request against the settings URI, attaches
 * a success listener and an error listener that both hold the continuation, and adds the request
 * to the queue that SyncSource exposes as response. Whichever listener Volley invokes resumes the
 * caller: a fetch yields the parsed AddressBookSettings or null, and a change yields true or
 * false. Failures are logged and turned into these values rather than thrown.
 */
package app.addressbook

import android.net.Uri
import android.text.TextUtils
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.rx.services.draterix.model.AddressBookSettings
import contacts.config.CacheSource
import contacts.config.DefaultAccountConfig
import contacts.config.SyncSource
import logging.Logger2
import request.ApiStringRequest
import request.GsonRequest
import request.VolleyErrorMessages
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "AddressBookManager"

internal object AddressBookManager : SyncSource(
    DefaultAccountConfig(),
    CacheSource(),
    VolleyErrorMessages.getInstance(EvrizoApplication.instance).requestQueue
) {

    /**
     * A new policy is built for each request, with a 30,000 ms timeout and zero retries, so a
     * timed-out call, including the PUT, is reported once as an error instead of being sent again.
     */
    private fun createRetryPolicy(): RetryPolicy = DefaultRetryPolicy(
        TimeUnit.SECONDS.toMillis(30).toInt(),
        0, // no retries
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
    )

    private var uriProvider: UriProvider? = UriProvider()

    suspend fun fetchSettings(): AddressBookSettings? {
        // suspendCoroutine does not react to cancellation, so the caller stays suspended, even if
        // its job is cancelled, until one of the listeners resumes it.
        return suspendCoroutine { continuation ->
            val requestUri = uriProvider!!.settingsUri

            Logger2.info(TAG, "getAddressBookSettings requestUri: $requestUri")

            val request: Request<AddressBookSettings> = GsonRequest(
                Request.Method.GET,
                requestUri.toString(),
                AddressBookSettings::class.java,
                GetSettingsSuccessListener(continuation),
                GetSettingsErrorListener(continuation)
            )
            request.retryPolicy = createRetryPolicy()

            response.add(request)
        }
    }

    suspend fun changeSettings(addressBookSettings: AddressBookSettings): Boolean {
        return suspendCoroutine { continuation ->
            val requestBody = addressBookSettings.toJson(includeExposed = true)

            // do not send request if there is no data
            if (requestBody.isNullOrEmpty()) {
                continuation.resume(false)
                return@suspendCoroutine
            }

            val requestUri = uriProvider!!.settingsUri

            Logger2.info(TAG, "changeAddressBookSettings request url: $requestUri, with content: $requestBody")

            val request: Request<String> = ApiStringRequest(
                Request.Method.PUT,
                requestUri.toString(),
                requestBody,
                null,
                SettingsSuccessListener(requestBody, continuation),
                SettingsErrorListener(continuation)
            )
            request.retryPolicy = createRetryPolicy()

            response.add(request)
        }
    }

    private class UriProvider {

        /**
         * The getter runs on every access, so each request uses whatever ApiEndpoints returns at
         * that moment.
         */
        val settingsUri: Uri
            get() = ApiEndpoints.getAddressBookUrl()
    }

    private class GetSettingsErrorListener(private val continuation: Continuation<AddressBookSettings?>)
        : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            Logger2.error(
                TAG,
                "error getAddressBookSettings; ${VolleyErrorMessages.getErrorType(error)} , ${VolleyErrorMessages.getMessage(error)}"
            )

            // Any failure becomes null, which the caller cannot tell apart from a response that
            // parsed to null.
            continuation.resume(null)
        }
    }

    private class GetSettingsSuccessListener(private val continuation: Continuation<AddressBookSettings?>)
        : Response.Listener<AddressBookSettings> {
        override fun onResponse(addressBookSettings: AddressBookSettings?) {
            Logger2.info(TAG, "addressBookSettings is $addressBookSettings")

            continuation.resume(addressBookSettings)
        }
    }

    private class SettingsErrorListener(private val continuation: Continuation<Boolean>) : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {

            Logger2.error(
                TAG,
                "changeAddressBookSettings failure; ${VolleyErrorMessages.getErrorType(error)} , ${VolleyErrorMessages.getMessage(error)}"
            )

            // A failure surfaces as false, the same value as an empty body.
            continuation.resume(false)

        }
    }

    /**
     * Keeps the sent body only so that the success log can show it next to the server's reply.
     */
    private class SettingsSuccessListener internal constructor(
        private val requestBody: String,
        private val continuation: Continuation<Boolean>
    ) : Response.Listener<String> {
        override fun onResponse(jsonObject: String) {
            Logger2.info(TAG, "changeAddressBookSettings success $jsonObject -> $requestBody")
            continuation.resume(true)
        }
    }
}
