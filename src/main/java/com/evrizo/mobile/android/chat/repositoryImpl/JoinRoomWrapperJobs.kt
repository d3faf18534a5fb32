/*
 * Waits on each job received from the channel in turn, returning only once the channel is closed.
 */
package com.evrizo.mobile.android.chat.repositoryImpl

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach

internal suspend fun ReceiveChannel<Job>.joinRoomWrapperJobs() {
    this.consumeEach { job ->
        job.join()
    }
}
