/*
 * Cancels the given job and suspends until it has fully finished.
 */
package com.evrizo.mobile.android.chat.repositoryImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

internal suspend fun CoroutineScope.joinLoadingMessagesJob(job : Job){
    job.cancelAndJoin()
}
