/*
 * Holds device-activation values parsed by Gson, three of them read from JSON keys named
 * differently.
 */
package com.evrizo.mobile.android.rx.services.deviceactivation.model

import com.google.gson.annotations.SerializedName

data class DeviceActivationInfo(
    @SerializedName("userId") val deviceId: String,
    @SerializedName("domain") val userId: String,
    val ticket: String,
    @SerializedName("baseUrl") val serverAddress: String
)
