package com.evrizo.mobile.android

/**
 * Process-wide callbacks, driven by AppLifecycleHandler observing ProcessLifecycleOwner.
 */
interface AppLifecycleListener {
    /**
     * @brief Called when the application process lifecycle is started
     */
    fun onApplicationStarted()

    /**
     * @brief Called when the application process lifecycle is stopped
     */
    fun onApplicationStopped()

    /**
     * @brief Called when the application process lifecycle is resumed
     */
    fun onApplicationResumed()

    /**
     * @brief Called when the application process lifecycle is paused
     */
    fun onApplicationPaused()
}
