package wb

import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.MobileConfig
import logging.Logger2
import org.json.JSONObject
import request.VolleyErrorMessages
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The chat server's address (CMMB) and the service discovery that fills it in, with the SCP and push-key
 * API addresses, from the SMG realm's discovery answer.
 */
object ChatServerConfig {

    private const val TAG = "ChatServerConfig"

    /** The chat home server URL, empty while discovery has not found one. */
    @JvmStatic
    fun getCmmb(): String = MobileConfig.getInstance().getString(MobileConfig.Keys.CmmbServerUrl, "") ?: ""

    /**
     * Asks the realm's discovery endpoint for the service URLs and stores the ones it names. Returns the
     * answer, or null when the request failed (the stored URLs then stay as they were).
     */
    suspend fun discoverServices(): JSONObject? = suspendCoroutine { continuation ->
        val request = JsonObjectRequest(Request.Method.GET, ApiEndpoints.getSmgDiscoveryUrl().toString(), null,
            { response ->
                val config = MobileConfig.getInstance()
                for ((name, key) in listOf("cmmbServerUrl" to MobileConfig.Keys.CmmbServerUrl,
                        "scpApiUrl" to MobileConfig.Keys.ScpApiUrl, "firebaseApi" to MobileConfig.Keys.FirebaseApi)) {
                    if (response.has(name)) config.putString(key, response.optString(name))
                }
                continuation.resume(response)
            },
            { error ->
                Logger2.error(TAG, "discoverServices error: ${VolleyErrorMessages.getErrorType(error)}, ${VolleyErrorMessages.getMessage(error)}")
                continuation.resume(null)
            })
        EvrizoApplication.requireInstance().volleyManager.requestQueue.add(request)
    }
}
