/*
 * Bridges a Lifecycle to an AppLifecycleListener: every DefaultLifecycleObserver callback writes a
 * debug line, and the start, stop, resume and pause callbacks then call the matching listener
 * method. Create and destroy are only logged. The listener gets events in the order the Lifecycle
 * delivers them, so start comes before resume and pause comes before stop.
 */
package com.evrizo.mobile.android

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.Logger2

/**
 * @brief Logs lifecycle events and forwards start/stop/resume/pause to the listener
 * @param [appLifecycleListener] events receiver
 */
class AppLifecycleHandler(private val appLifecycleListener: AppLifecycleListener) : DefaultLifecycleObserver {
    private val tag = "DefaultLifecycleHandler"

    /**
     * The identity hash, printed in hex, lets log lines from different handler instances be told
     * apart.
     */
    override fun onCreate(owner: LifecycleOwner): Unit =
        Logger2.d(tag, "@${Integer.toHexString(this.hashCode())}: Lifecycle onCreate()")

    override fun onDestroy(owner: LifecycleOwner): Unit =
        Logger2.d(tag, "@${Integer.toHexString(this.hashCode())}: Lifecycle onDestroy()")

    override fun onPause(owner: LifecycleOwner) {
        Logger2.d(tag, "@${Integer.toHexString(this.hashCode())}: Lifecycle onPause()")
        appLifecycleListener.onApplicationPaused()
    }

    override fun onResume(owner: LifecycleOwner) {
        Logger2.d(tag, "@${Integer.toHexString(this.hashCode())}: Lifecycle onResume()")
        appLifecycleListener.onApplicationResumed()
    }

    override fun onStart(owner: LifecycleOwner) {
        Logger2.d(tag, "@${Integer.toHexString(this.hashCode())}: Lifecycle onStart()")
        appLifecycleListener.onApplicationStarted()
    }

    override fun onStop(owner: LifecycleOwner) {
        Logger2.d(tag, "@${Integer.toHexString(this.hashCode())}: Lifecycle onStop()")
        appLifecycleListener.onApplicationStopped()
    }
}
