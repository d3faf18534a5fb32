/*
 * Rate-limits actions: calls within one second of the last accepted one return true, and only
 * accepted calls update the time.
 */
package com.evrizo.mobile.android.ui

import android.os.SystemClock

object FeatureGate {
    private var lastClickTime: Long = 0

    fun isWithinDebounce(): Boolean {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return true
        }
        lastClickTime = SystemClock.elapsedRealtime()
        return false
    }
}
