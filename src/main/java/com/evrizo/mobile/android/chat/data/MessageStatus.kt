/*
 * Enumerates five message states, from NONE through ERROR.
 */
package com.evrizo.mobile.android.chat.data

enum class MessageStatus {
    NONE,
    READ,
    DELIVERED,
    PENDING,
    ERROR
}
