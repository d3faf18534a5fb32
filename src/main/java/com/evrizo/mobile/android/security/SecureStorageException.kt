/*
 * Wraps key store and crypto failures, with a type that lets callers tell the kinds of failure
 * apart.
 */
package com.evrizo.mobile.android.security

class SecureStorageException(detailMessage: String?, cause: Throwable?, val type: ExceptionType) :
    Exception(detailMessage, cause) {
    enum class ExceptionType {
        KEYSTORE_EXCEPTION,
        CRYPTO_EXCEPTION,
        KEYSTORE_NOT_SUPPORTED_EXCEPTION,
        INTERNAL_LIBRARY_EXCEPTION
    }
}
