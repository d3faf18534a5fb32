/*
 * Callback contract reporting an integer percentage through onProgress and completion through
 * onCompleted.
 */
package com.evrizo.mobile.android.chat

interface ProgressListener {
    fun onProgress(percentageCompleted: Int)
    fun onCompleted()
}
