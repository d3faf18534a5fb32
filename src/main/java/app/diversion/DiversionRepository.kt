/*
 * Wraps an HTTP diversion service in two styles of call: suspend functions that link each Volley
 * request to a coroutine through suspendCoroutine and small listener classes, and RxJava
 * Observables fed by lambda listeners. Every request URL is built by the nested DiversionUris
 * helper from ApiEndpoints' diversion URL, gets the same retry policy and is queued with
 * response.add. On the coroutine side, error listeners resume with null or false instead of
 * throwing, while the Observable paths hand Volley errors to the subscriber. The
 * "diversion-number" field of a JSON reply is the value pulled out by every number lookup.
 */
package app.diversion

import android.net.Uri
import android.text.TextUtils
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.rx.services.diversion.model.Diversion
import contacts.config.CacheSource
import contacts.config.DefaultAccountConfig
import contacts.config.SyncSource
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import request.ApiStringRequest
import request.GsonRequest
import request.JsonHeadersRequest
import request.VolleyErrorMessages

/**
 * As an object there is one instance, so the uris helper and the inherited queue are shared by
 * every caller.
 */
object DiversionRepository : SyncSource(
        DefaultAccountConfig(),
        CacheSource(),
        VolleyErrorMessages.getInstance(EvrizoApplication.getInstance()).requestQueue
) {

    /**
     * DiversionUris holds no state, so each build re-reads the base URL from ApiEndpoints at call
     * time.
     */
    private var uris = DiversionUris()

    /**
     * Sends the Diversion as JSON with PUT to rules/<lineOrderType>, or to rules alone when
     * lineOrderType is null; resumes true on any success reply, whatever its body.
     */
    suspend fun updateDiversionRule(lineOrderType: String?, diversion: Diversion): Boolean = suspendCoroutine { continuation ->
        val json = diversion.toJson(true)
        // Returning here is what keeps the request from being sent as well; a second resume on the
        // same continuation would throw IllegalStateException.
        if (TextUtils.isEmpty(json)) {
            continuation.resume(false)
            return@suspendCoroutine
        }

        val url = uris.buildRulesUri(lineOrderType).toString()

        val request = ApiStringRequest(Request.Method.PUT, url, json, null,
                BooleanResponseListener(continuation),
                BooleanErrorListener(continuation)).also {
            // DefaultRetryPolicy gets 30 × 1000 = 30000 ms, 0 retries and a 1.0 backoff
            // multiplier, so one attempt is made and the multiplier never takes effect.
            it.retryPolicy = retryPolicy()
        }

        response.add(request)
    }

    /**
     * Issues a DELETE to rules/<lineOrderType>/<diversionRuleType> and resumes with the raw
     * response string, or null on any Volley error.
     */
    suspend fun fetchDiversionRule(lineOrderType: String, diversionRuleType: String): String? = suspendCoroutine { continuation ->
        val request = ApiStringRequest(
                Request.Method.DELETE,
                uris.buildRuleUri(lineOrderType, diversionRuleType).toString(),
                StringResponseListener(continuation),
                StringErrorListener(continuation)).also {
            it.retryPolicy = retryPolicy()
        }


        response.add(request)
    }

    /**
     * Resumes with the number, with "" when the reply lacks the field, or with null on a Volley
     * error or an empty base URL.
     */
    suspend fun fetchDefaultDiversionNumber(): String? = suspendCoroutine { continuation ->
        val url = uris.baseUri().toString()

        // Lazy, so the request object is only built on the branch that queues it.
        val request by lazy {

            JsonHeadersRequest(
                    Request.Method.GET,
                    url,
                    null,
                    JsonNumberResponseListener(continuation),
                    JsonErrorListener(continuation)).also {
                it.retryPolicy = retryPolicy()
            }
        }

        // url is Uri.toString(), so this only catches a base URL that renders as empty text.
        if (TextUtils.isEmpty(url)) {
            continuation.resume(null)
        } else {
            response.add(request)
        }
    }


    /**
     * GsonRequest parses the GET reply into a Diversion; a Volley error resumes with null.
     */
    suspend fun fetchDiversion(lineOrderType: String) = suspendCoroutine<Diversion?> { continuation ->
        val url = uris.buildRulesUri(lineOrderType).toString()

        response.add(GsonRequest(
                Request.Method.GET,
                url,
                Diversion::class.java,
                DiversionResponseListener(continuation),
                DiversionErrorListener(continuation)).also {
            it.retryPolicy = retryPolicy()
        })
    }

    /**
     * Passing null leaves out the line type segment, so this reads the bare rules path; its
     * listeners act the same as fetchDiversion's.
     */
    suspend fun fetchDefaultDiversion() = suspendCoroutine<Diversion?> { continuation ->
        val url = uris.buildRulesUri(null).toString()

        response.add(GsonRequest(
                Request.Method.GET,
                url,
                Diversion::class.java,
                DiversionRuleResponseListener(continuation),
                DiversionRuleErrorListener(continuation)).also {
            it.retryPolicy = retryPolicy()

        })
    }

    /**
     * Observable.create runs its block once per subscription, so each subscriber triggers its own
     * GET; nothing runs until someone subscribes.
     */
    fun observeDiversionNumber(): Observable<String> = Observable.create<String> { emitter ->
        fetchDiversionNumber(emitter)
    }

    fun observePostedDiversionNumber(): Observable<String> = Observable.create<String> { emitter ->
        postDiversionNumber(emitter)
    }

    fun observePhoneDiversionNumber(phoneNumber: String): Observable<String> = Observable.create<String> { emitter ->
        fetchPhoneDiversionNumber(phoneNumber, emitter)
    }

    /**
     * POSTs an empty JSON object to the base URL carrying phoneNumber and activityScoped=true as
     * query parameters.
     */
    private fun fetchPhoneDiversionNumber(phoneNumber: String, emitter: ObservableEmitter<String>) {
        val url = uris.buildPhoneUri(phoneNumber).toString()

        val body = JSONObject()

        val request = JsonHeadersRequest(
                Request.Method.POST,
                url,
                body,
                Response.Listener { jsonObject -> emitPhoneDiversionNumber(emitter, jsonObject) },
                Response.ErrorListener { error -> emitPhoneError(emitter, error) }).also {
            it.retryPolicy = retryPolicy()
        }

        response.add(request)
    }

    /**
     * onComplete is called whether or not a number was emitted, so a reply without the field gives
     * the subscriber an empty stream rather than an error.
     */
    private fun emitPhoneDiversionNumber(emitter: ObservableEmitter<String>, jsonObject: JSONObject?) {
        if (jsonObject != null && jsonObject.has("diversion-number")) {
            emitter.onNext(jsonObject.getString("diversion-number"))
        }
        emitter.onComplete()
    }

    /**
     * tryOnError drops the error instead of sending it to RxJavaPlugins when the subscriber has
     * already disposed.
     */
    private fun emitPhoneError(emitter: ObservableEmitter<String>, volleyError: VolleyError?) {
        if (volleyError != null) {
            emitter.tryOnError(volleyError)
        }
    }

    // 30 second timeout without retries
    private fun retryPolicy(): RetryPolicy = DefaultRetryPolicy(TimeUnit.SECONDS.toMillis(30).toInt(), 0, 1.0f)


    /**
     * Same reply handling as the phone lookup, but as a GET with no body.
     */
    private fun fetchDiversionNumber(emitter: ObservableEmitter<String>) {
        val url = uris.baseUri().toString()

        if (!TextUtils.isEmpty(url)) {
            val request = JsonHeadersRequest(
                    Request.Method.GET,
                    url,
                    null,
                    Response.Listener { jsonObject -> emitFetchedNumber(emitter, jsonObject) },
                    Response.ErrorListener { volleyError -> emitFetchError(emitter, volleyError) }).also {
                it.retryPolicy = retryPolicy()
            }

            response.add(request)
        } else {
            // With an empty URL the stream fails at once and no request is queued.
            emitter.onError(Throwable("request url is empty"))
        }
    }

    private fun emitFetchedNumber(emitter: ObservableEmitter<String>, jsonObject: JSONObject?) {
        if (jsonObject != null && jsonObject.has("diversion-number")) {
            emitter.onNext(jsonObject.getString("diversion-number"))
        }
        emitter.onComplete()
    }

    private fun emitFetchError(emitter: ObservableEmitter<String>, volleyError: VolleyError?) {
        if (volleyError != null) {
            emitter.tryOnError(volleyError)
        }
    }

    /**
     * Sends a DELETE with an empty JSON object as body to the base URL and emits any
     * "diversion-number" in the reply.
     */
    private fun postDiversionNumber(emitter: ObservableEmitter<String>) {
        val url = uris.baseUri().toString()

        if (!TextUtils.isEmpty(url)) {
            val request = JsonHeadersRequest(
                    Request.Method.DELETE,
                    url,
                    JSONObject(),
                    Response.Listener { jsonObject -> emitPostedNumber(emitter, jsonObject) },
                    Response.ErrorListener { volleyError -> emitPostError(emitter, volleyError) }).also {
                it.retryPolicy = retryPolicy()
            }
            response.add(request)
        } else {
            emitter.onError(Throwable("Request url is empty"))
        }
    }

    private fun emitPostedNumber(emitter: ObservableEmitter<String>, jsonObject: JSONObject?) {
        if (jsonObject != null && jsonObject.has("diversion-number")) {
            emitter.onNext(jsonObject.getString("diversion-number"))
        }
        emitter.onComplete()
    }

    private fun emitPostError(emitter: ObservableEmitter<String>, volleyError: VolleyError?) {
        if (volleyError != null) {
            emitter.tryOnError(volleyError)
        }
    }

    /**
     * Maps every Volley error to null, so callers cannot tell a failure apart from a null body.
     */
    private class StringErrorListener(private val continuation: Continuation<String?>) : Response.ErrorListener {

        override fun onErrorResponse(volleyError: VolleyError?) {
            continuation.resume(null)
        }
    }

    private class StringResponseListener(private val continuation: Continuation<String?>) : Response.Listener<String> {

        /**
         * Resumes with the body exactly as Volley delivered it, without parsing.
         */
        override fun onResponse(response: String?) {
            emitResponse(response)
        }

        private fun emitResponse(jsonObject: String?) {
            continuation.resume(jsonObject)
        }
    }

    private class JsonErrorListener(private val continuation: Continuation<String?>) : Response.ErrorListener {

        override fun onErrorResponse(volleyError: VolleyError?) {
            continuation.resume(null)
        }
    }

    /**
     * Used only by fetchDefaultDiversionNumber to pull the number field out of a JSON reply.
     */
    private class JsonNumberResponseListener(private val continuation: Continuation<String?>) : Response.Listener<JSONObject> {

        override fun onResponse(response: JSONObject?) {
            emitNumber(response)
        }

        private fun emitNumber(jsonObject: JSONObject?) {
            // A missing field yields "" rather than null, so callers can tell "replied without a
            // number" from the null a failed request gives.
            val number = if (jsonObject != null && jsonObject.has("diversion-number")) {
                jsonObject.getString("diversion-number")
            } else {
                ""
            }
            continuation.resume(number)
        }
    }


    private class DiversionErrorListener(private val continuation: Continuation<Diversion?>) : Response.ErrorListener {

        override fun onErrorResponse(volleyError: VolleyError?) {
            continuation.resume(null)
        }
    }


    private class DiversionRuleErrorListener(private val continuation: Continuation<Diversion?>) : Response.ErrorListener {

        override fun onErrorResponse(volleyError: VolleyError?) {
            continuation.resume(null)
        }
    }

    /**
     * Hands the Gson-parsed Diversion, possibly null, straight back to fetchDiversion's caller.
     */
    private class DiversionResponseListener(private val continuation: Continuation<Diversion?>) : Response.Listener<Diversion> {

        override fun onResponse(response: Diversion?) {
            emitDiversion(response)
        }

        private fun emitDiversion(diversion: Diversion?) {
            continuation.resume(diversion)
        }
    }

    /**
     * Same as DiversionResponseListener but wired to fetchDefaultDiversion.
     */
    private class DiversionRuleResponseListener(private val continuation: Continuation<Diversion?>) : Response.Listener<Diversion> {

        override fun onResponse(response: Diversion?) {
            emitRuleDiversion(response)
        }

        private fun emitRuleDiversion(diversion: Diversion?) {
            continuation.resume(diversion)
        }
    }

    private class BooleanResponseListener(private val continuation: Continuation<Boolean>) : Response.Listener<String> {

        /**
         * The reply body is ignored; reaching this listener alone counts as success.
         */
        override fun onResponse(response: String) {
            emitSuccess(response)
        }

        private fun emitSuccess(jsonObject: String?) {
            continuation.resume(true)
        }
    }

    private class BooleanErrorListener(private val continuation: Continuation<Boolean>) : Response.ErrorListener {

        override fun onErrorResponse(volleyError: VolleyError?) {
            // A non-null error resumes the PUT's caller with false.
            when (volleyError) {
                null -> return
                else -> continuation.resume(false)
            }
        }
    }

    private class DiversionUris {

        fun baseUri(): Uri = ApiEndpoints.getDiversionUrl()

        /**
         * For lineOrderType "x" the path gains rules/x after the base path; for null it ends at
         * rules.
         */
        fun buildRulesUri(lineOrderType: String?): Uri? {
            val builder = baseUri().buildUpon().appendPath("rules")

            lineOrderType?.let {
                builder.appendPath(lineOrderType)
            }

            return builder.build()
        }

        /**
         * Both segments are appended in order, giving rules/<lineOrderType>/<diversionRuleType>
         * below the base path.
         */
        fun buildRuleUri(lineOrderType: String, diversionRuleType: String): Uri? {
            val builder = baseUri().buildUpon().appendPath("rules")
            builder.appendPath(lineOrderType)
            builder.appendPath(diversionRuleType)

            return builder.build()
        }

        /**
         * Adds query parameters only, leaving the base path untouched, e.g.
         * ?phoneNumber=<number>&activityScoped=true; appendQueryParameter encodes the number.
         */
        fun buildPhoneUri(phoneNumber: String): Uri? = baseUri().buildUpon()
                .appendQueryParameter("phoneNumber", phoneNumber)
                .appendQueryParameter("activityScoped", true.toString()).build()
    }
}
