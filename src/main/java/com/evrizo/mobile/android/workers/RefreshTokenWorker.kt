/*
 * Refreshes the JWT on the IO dispatcher as a WorkManager job and announces the outcome by
 * broadcast. A network failure or any thrown error returns retry, so WorkManager runs the job
 * again using the backoff set when it was scheduled.
 */
package com.evrizo.mobile.android.workers

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.rx.services.token.JwtTokenManager
import logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshTokenWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

  override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
    Logger2.d("RefreshTokenWorker", "----RefreshTokenWorker---")
    // Only a connected network lets the refresh run; otherwise retry hands the job back to
    // WorkManager, which reschedules it with the request's exponential backoff.
    if (!AppUtils.isNetworkConnected(context)) {
      Logger2.d("RefreshTokenWorker", "----Network not connected---")
      return@withContext Result.retry()
    }
    try {
      val updatedJwtToken = withContext(Dispatchers.IO) {
        JwtTokenManager.updateToken(false)
      }
      Logger2.d("RefreshTokenWorker", "JwtTokenManager token is modified: ${updatedJwtToken.isTokenModified()}")
      // setPackage keeps the broadcast inside this app. The token object is sent whether or not it
      // changed, so receivers must check isTokenModified themselves.
      val intent = Intent("updated_jwt_token_broadcast").apply {
        setPackage(applicationContext.packageName)
        putExtra("jwt_updated_access_token", updatedJwtToken)
      }
      context.sendBroadcast(intent)
      Result.success()
    } catch (throwable: Throwable) {
      Result.retry()
    }
  }

}
