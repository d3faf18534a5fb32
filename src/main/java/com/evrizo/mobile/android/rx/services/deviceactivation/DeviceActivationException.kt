/*
 * An exception whose only data is a TYPE category, set by the client's status-code mapping.
 */
package com.evrizo.mobile.android.rx.services.deviceactivation

class DeviceActivationException(
    val type: TYPE
) : Exception() {

    enum class TYPE {
        INVALID_NUMBER,
        VERIFICATION_CODE_REQUIRED,
        SERVER_NOT_FOUND,
        BAD_REQUEST,
        UNKNOWN,
        OTHER,
    }
}
