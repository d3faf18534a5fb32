/*
 * Passes the system's default-network callbacks on to a list of listeners. register and unregister
 * attach this object to ConnectivityManager and detach it, with a flag so each takes effect only
 * once in a row. Listeners can be added or removed at any time, and onAvailable and onLost call
 * every listener in the list at that moment.
 */
package net.garrobex

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.evrizo.mobile.android.ConnectionCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the default network while the app is in the foreground and tells the listeners when it
 * is gained or lost.
 */
class ConnectionStateMonitor : ConnectivityManager.NetworkCallback() {

    /**
     * A copy-on-write list lets the callbacks iterate over a snapshot while listeners are added or
     * removed from another thread.
     */
    private val listeners = CopyOnWriteArrayList<ConnectionCallback>()
    /**
     * Keeps register and unregister paired, since ConnectivityManager throws when one callback is
     * registered twice or unregistered while not registered.
     */
    private var registered = false

    fun register(context: Context) {
        if (!registered) {
            context.getSystemService(ConnectivityManager::class.java)!!.registerDefaultNetworkCallback(this)
            registered = true
        }
    }

    fun unregister(context: Context) {
        if (registered) {
            context.getSystemService(ConnectivityManager::class.java)!!.unregisterNetworkCallback(this)
            registered = false
        }
    }

    fun addListener(listener: ConnectionCallback?) {
        // Null and duplicate listeners are skipped, so each listener is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ConnectionCallback?) {
        listeners.remove(listener)
    }

    override fun onAvailable(network: Network) {
        listeners.forEach { it.onConnected() }
    }

    override fun onLost(network: Network) {
        listeners.forEach { it.onDisconnected() }
    }
}
