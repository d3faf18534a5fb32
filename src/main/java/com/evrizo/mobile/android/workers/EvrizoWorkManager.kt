/*
 * Schedules two one-time background jobs through WorkManager: a JWT refresh and a call log sync.
 * Each scheduler first asks the application whether WorkManager is initialized and returns null if
 * not, so callers must handle a missing Operation. Otherwise it builds a request with the caller's
 * initial delay and exponential backoff, both in one time unit, and enqueues it under a fixed
 * unique name. The returned Operation lets the caller observe the enqueue.
 */
package com.evrizo.mobile.android.workers

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.Operation
import androidx.work.OneTimeWorkRequest
import com.evrizo.mobile.android.EvrizoApplication
import java.util.concurrent.TimeUnit
import logging.Logger2

/**
 * Gateway to the work manager where in worker tasks are scheduled and enqueued
 */
object EvrizoWorkManager {

  fun scheduleRefreshJwtWorker(initialDelay: Long, backoffDelay: Long, timeUnit: TimeUnit): Operation? {
    if (!EvrizoApplication.getInstance().isWorkManagerInitialized()) {
      Logger2.i("EvrizoWorkManager", "WorkManager is not initialized so not scheduling scheduleRefreshingJwtWorker")
      return null
    }

    // The empty constraints let the job start even offline; the worker then checks the network
    // itself and returns retry, which uses this backoff, so a backoffDelay of 30 seconds gives
    // waits of about 30, 60 and 120 seconds.
    val refreshTokenWorkRequest:OneTimeWorkRequest = OneTimeWorkRequest.Builder(RefreshTokenWorker::class.java)
      .setConstraints(Constraints.Builder().build())
      .setInitialDelay(initialDelay, timeUnit)
      .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, backoffDelay, timeUnit)
      .build()

    // REPLACE cancels any pending or running job with this name, so calling again before it runs
    // restarts the countdown with the newest delay.
    val operation = EvrizoApplication.getInstance().workManager.enqueueUniqueWork(
      "evrizo_refresh_jwt_work",
      ExistingWorkPolicy.REPLACE,
      refreshTokenWorkRequest,
    )
    Logger2.d("EvrizoWorkManager", "enqueuedUniqueWork RefreshTokenWorker with delay of $initialDelay $timeUnit")

    return operation
  }


  fun scheduleUpdateCallLogWorker(initialDelay: Long, backoffDelay: Long, timeUnit: TimeUnit, forceRefresh: Boolean): Operation? {
    if (!EvrizoApplication.getInstance().isWorkManagerInitialized()) {
      Logger2.i("EvrizoWorkManager", "WorkManager is not initialized so not scheduling scheduleUpdateCallLogWorker")
      return null
    }

    // The worker reads this key back and falls back to false when it is absent.
    val inputData = Data.Builder()
      .putBoolean("forceRefresh", forceRefresh)
      .build()

    val callLogWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(UpdateCallLogWorker::class.java)
      .setConstraints(Constraints.Builder().build())
      .setInitialDelay(initialDelay, timeUnit)
      .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, backoffDelay, timeUnit)
      .setInputData(inputData)
      .build()

    val operation = EvrizoApplication.getInstance().workManager.enqueueUniqueWork(
      "update_call_log_worker",
      ExistingWorkPolicy.REPLACE,
      callLogWorkRequest,
    )
    Logger2.d("EvrizoWorkManager", "enqueuedUniqueWork UpdateCallLogWorker with delay of $initialDelay $timeUnit")

    return operation
  }

}
