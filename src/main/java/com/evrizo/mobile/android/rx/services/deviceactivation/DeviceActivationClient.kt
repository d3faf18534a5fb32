package com.evrizo.mobile.android.rx.services.deviceactivation

import android.net.Uri
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.rx.services.deviceactivation.model.DeviceActivationInfo
import com.evrizo.mobile.android.rx.services.deviceactivation.model.DeviceActivationResult
import contacts.config.CacheSource
import contacts.config.DefaultAccountConfig
import contacts.config.SyncSource
import request.ApiStringRequest
import request.GsonRequest
import request.VolleyErrorMessages
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object DeviceActivationClient : SyncSource(
    DefaultAccountConfig(),
    CacheSource(),
    VolleyErrorMessages.getInstance(EvrizoApplication.requireInstance()).requestQueue
) {

    suspend fun activate(
        host: String,
        uid: String,
        instanceId: String,
        deviceType: String,
        activationCode: String
    ) = suspendCoroutine<DeviceActivationResult> { continuation ->
        ActivationUrlBuilder(host.normalizeHost())
            .buildActivationUri(
                uid = uid,
                instanceId = instanceId,
                deviceType = deviceType,
                activationCode = activationCode
            )
            .let { uri ->
                GsonRequest(
                    Request.Method.POST,
                    uri.toString(),
                    DeviceActivationInfo::class.java,
                    { body ->
                        response@{
                            continuation.resume(DeviceActivationResult(body, null, true))
                        }.invoke()

                    },
                    { error ->
                        continuation.resume(
                            DeviceActivationResult(
                                deviceActivationInfo = null,
                                deviceActivationException = error.mapVolleyError,
                                isSuccess = false
                            )
                        )
                    }
                )
            }
            .apply {
                retryPolicy = createRetryPolicy()
                tag = "ignoreAuthHeader"
                response.add(this)
            }
    }

    suspend fun verify(
        host: String,
        uid: String,
        instanceId: String,
        deviceType: String,
        password: String,
        verificationCode: String
    ) = suspendCoroutine<DeviceActivationResult> { continuation ->
        ActivationUrlBuilder(host.normalizeHost())
            .buildVerificationUri(
                uid = uid,
                instanceId = instanceId,
                deviceType = deviceType,
                password = password,
                verificationCode = verificationCode
            )
            .let { uri ->
                GsonRequest(
                    Request.Method.POST,
                    uri.toString(),
                    DeviceActivationInfo::class.java,
                    { body ->
                        {
                            continuation.resume(DeviceActivationResult(body, null, true))
                        }.invoke()
                    },
                    { error ->
                        continuation.resume(
                            DeviceActivationResult(
                                deviceActivationInfo = null,
                                deviceActivationException = error.mapVolleyError,
                                isSuccess = false
                            )
                        )
                    }
                )
            }
            .apply {
                retryPolicy = createRetryPolicy()
                tag = "ignoreAuthHeader"
                response.add(this)
            }
    }

    suspend fun checkStatus(
        host: String,
        uid: String,
        instanceId: String,
        deviceType: String
    ) = suspendCoroutine<DeviceActivationResult> { continuation ->
        ActivationUrlBuilder(host.normalizeHost())
            .buildDeviceUri(
                uid, instanceId, deviceType
            )
            .let { uri ->
                ApiStringRequest(
                    Request.Method.GET,
                    uri.toString(),
                    { body ->
                        response@{
                            continuation.resume(DeviceActivationResult(null, null, true))
                        }.invoke()
                    },
                    {error ->
                        if (error != null) {
                            continuation.resume(
                                DeviceActivationResult(
                                    deviceActivationInfo = null,
                                    deviceActivationException = error.mapVolleyError,
                                    isSuccess = false
                                )
                            )
                        }
                    }
                )
            }
            .apply {
                retryPolicy = createRetryPolicy()
                tag = "ignoreAuthHeader"
                response.add(this)
            }
    }

    private val VolleyError.mapVolleyError: DeviceActivationException
        get() = activationErrorFrom(this)

    private fun String.normalizeHost(): String {
        val new = when {
            startsWith("http") -> this
            else -> "https://$this"
        }

        return when {
            new.endsWith("/") -> new.removeSuffix("/")
            else -> new
        }
    }

    private fun activationErrorFrom(error: VolleyError): DeviceActivationException {
        val ref = error.networkResponse ?: return DeviceActivationException(DeviceActivationException.TYPE.OTHER)
        return when(ref.statusCode) {
            403,
            404 -> DeviceActivationException(DeviceActivationException.TYPE.INVALID_NUMBER)

            401 -> DeviceActivationException(DeviceActivationException.TYPE.VERIFICATION_CODE_REQUIRED)
            400 -> DeviceActivationException(DeviceActivationException.TYPE.BAD_REQUEST)
            0 -> DeviceActivationException(DeviceActivationException.TYPE.UNKNOWN)
            else -> DeviceActivationException(DeviceActivationException.TYPE.OTHER)
        }
    }

    private fun createRetryPolicy() = DefaultRetryPolicy(
        TimeUnit.SECONDS.toMillis(30).toInt(),
        0,
        1.0f
    )

    private class ActivationUrlBuilder(
        private val host: String
    ) {
        private val baseUri: Uri get() = ApiEndpoints.getDeviceActivationUrl(host)

        fun buildActivationUri(
            uid: String,
            instanceId: String,
            deviceType: String,
            activationCode: String
        ): Uri = buildDeviceUri(
            uid = uid,
            instanceId = instanceId,
            deviceType = deviceType
        ).buildUpon().appendQueryParameter(
            "activationCode",
            activationCode
        ).build()


        fun buildVerificationUri(
            uid: String,
            instanceId: String,
            deviceType: String,
            password: String,
            verificationCode: String
        ): Uri = baseUri.buildUpon()
            .appendPath("basic")
            .appendQueryParameter("uid", uid)
            .appendQueryParameter("instanceId", instanceId)
            .appendQueryParameter("deviceType", deviceType)
            .appendQueryParameter("password", password)
            .appendQueryParameter("verificationCode", verificationCode)
            .build()

        fun buildDeviceUri(
            uid: String,
            instanceId: String,
            deviceType: String
        ): Uri = baseUri.buildUpon()
            .appendQueryParameter("uid", uid)
            .appendQueryParameter("instanceId", instanceId)
            .appendQueryParameter("deviceType", deviceType)
            .build()
    }
}
