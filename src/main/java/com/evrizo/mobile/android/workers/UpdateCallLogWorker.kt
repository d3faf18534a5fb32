/*
 * Syncs the call log on WorkManager's background executor, with doWork blocking until the sync
 * ends. The job is scheduled with the forceRefresh flag that is passed on to the sync.
 */
package com.evrizo.mobile.android.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.history.sync.CallLogSync
import com.evrizo.mobile.android.AppUtils
import logging.Logger2

class UpdateCallLogWorker(private val context: Context, params: WorkerParameters) :
  Worker(context, params) {

  override fun doWork(): Result {
    Logger2.d("UpdateCallLogWorker", "----UpdateCallLogWorker---")
    // The same connected-network check as the token refresh. Without it, the sync is retried
    // rather than run.
    if (!AppUtils.isNetworkConnected(context)) {
      Logger2.d("UpdateCallLogWorker", "----Network not connected---")
      return Result.retry()
    }
    val forceRefresh = inputData.getBoolean("forceRefresh", false)
    try {
      Logger2.d("UpdateCallLogWorker", "Fetching latest call log, forceRefresh: $forceRefresh")
      // This call blocks the worker thread until the sync returns. Any throwable from it turns
      // into retry below.
      CallLogSync.updateLogAll(this.context, forceRefresh)
      return Result.success()
    } catch (throwable: Throwable) {
      return Result.retry()

    }
  }
}
