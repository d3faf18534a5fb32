// Stand-in for the outside chat SDK: the entry point. It hands out the authentication service and a
// WorkManager factory; the chat itself is kept by the in-memory server (internal/memory/ChatServer.kt).
package org.gallarel.android.sdk.api

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import org.gallarel.android.sdk.api.auth.AuthenticationService

class Matrix(context: Context, matrixConfiguration: MatrixConfiguration) {
    private val authenticationService =
        AuthenticationService(context.applicationContext ?: context, matrixConfiguration)

    /**
     * The in-memory chat schedules no background work, so this factory builds no worker and
     * WorkManager falls back to its default factory.
     */
    val workerFactory: WorkerFactory = object : WorkerFactory() {
        override fun createWorker(
            appContext: Context,
            workerClassName: String,
            workerParameters: WorkerParameters
        ): ListenableWorker? = null
    }

    fun authenticationService(): AuthenticationService = authenticationService
}
