/*
 * Pairs each device kind with its fixed type string value.
 */
package com.evrizo.mobile.android.rx.services.deviceactivation.model

enum class DeviceType(val type: String) {
    IPAD("MOBILE_IPAD"),
    IPHONE("MOBILE_IPHONE"),
    ANDROID("MOBILE_ANDROID"),
    SOFTPHONE("SOFTPHONE")

}
