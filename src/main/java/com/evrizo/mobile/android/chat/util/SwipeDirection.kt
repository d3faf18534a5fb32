/*
 * Three swipe directions: start to end, end to start, or both.
 */
package com.evrizo.mobile.android.chat.util

enum class SwipeDirection {
    StartToEnd,
    EndToStart,
    Both
}
