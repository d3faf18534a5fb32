package com.evrizo.mobile.android.rx.services.deviceactivation.model

/**
 * Plain value holder; data class equality compares all four strings.
 */
data class DeviceActivationInfo(val userId: String, val domain: String, val ticket: String, val baseUrl: String)
