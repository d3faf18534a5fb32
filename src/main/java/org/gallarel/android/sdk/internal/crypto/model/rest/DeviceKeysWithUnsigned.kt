package org.gallarel.android.sdk.internal.crypto.model.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.gallarel.android.sdk.api.session.crypto.model.UnsignedDeviceInfo

/**
 * The JSON names must match the options in DeviceKeysWithUnsignedJsonAdapter. unsigned is the only
 * parameter with a default. Its position (index 5) sets which mask bit that adapter clears.
 */
@JsonClass(generateAdapter = true)
data class DeviceKeysWithUnsigned(
        /**
         * The ID of the user the device belongs to.
         */
        @Json(name = "user_id") val userId: String,

        /**
         * The ID of the device these keys belong to.
         */
        @Json(name = "device_id") val deviceId: String,

        /**
         * The encryption algorithms supported by this device.
         */
        @Json(name = "algorithms") val algorithms: List<String>?,

        /**
         * Public identity keys.
         */
        @Json(name = "keys") val keys: Map<String, String>?,

        /**
         * Signatures for the device key object.
         */
        @Json(name = "signatures") val signatures: Map<String, Map<String, String>>?,

        /**
         * Additional data not covered by the signatures.
         */
        @Json(name = "unsigned") val unsigned: UnsignedDeviceInfo? = null
)
