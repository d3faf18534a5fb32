/*
 * Reads the device's call state and passes call-state changes on to one CallStatusListener. Below
 * Android 12 (API S) it uses the deprecated PhoneStateListener, and from S on it uses
 * TelephonyCallback. getCallState is a one-shot static read. registerPhoneStateListener stores the
 * listener, removes any earlier registration and then registers the callback that fits the running
 * version, while unregisterPhoneStateListener removes that same kind of callback. On S and later,
 * registration is refused without READ_PHONE_STATE.
 */
package com.evrizo.engine.sdk.telephony

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.SubscriptionManager
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.evrizo.engine.logger.LogUtils

class TelephonyStatus(private val context: Context) {

    companion object {
        private const val TAG = "Telephony"
        
        /**
         * Get the current call state for the device.
         */
        @SuppressLint("MissingPermission", "NewApi")
        fun getCallState(context: Context): Int {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            
            // Before S, the deprecated callState property is read directly, with no permission
            // check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                @Suppress("DEPRECATION") 
                return telephonyManager.callState
            }
            
            return if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == 
                PackageManager.PERMISSION_GRANTED) {
                // From S on, the state is read from a TelephonyManager scoped to the active data
                // subscription id.
                telephonyManager.createForSubscriptionId(SubscriptionManager.getActiveDataSubscriptionId())
                    .callStateForSubscription
            } else {
                // Without READ_PHONE_STATE this reports CALL_STATE_IDLE.
                TelephonyManager.CALL_STATE_IDLE
            }
        }
        
    }

    /**
     * Set only before S, and kept so that the same instance can be passed with LISTEN_NONE to stop
     * updates.
     */
    private var phoneStateListener: PhoneStateListener? = null
    /**
     * Set only on S and later, and kept so that unregisterTelephonyCallback receives the exact
     * object that was registered.
     */
    private var callStateListener: TelephonyCallStateListener? = null
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    /**
     * Shared target for both callback kinds: the S+ inner class reads this field, while the pre-S
     * listener captures the method argument directly.
     */
    private var listener: CallStatusListener? = null

    /**
     * Listener interface for call status changes.
     */
    fun interface CallStatusListener {
        /**
         * Called when the call state changes.
         *
         * @param callState The new call state, one of [TelephonyManager.CALL_STATE_IDLE],
         *                  [TelephonyManager.CALL_STATE_RINGING], or [TelephonyManager.CALL_STATE_OFFHOOK]
         */
        fun onCallStateChanged(callState: Int)
    }

    /**
     * Register for telephony status updates.
     *
     * @param listener Callback to receive call state changes
     * @return true if registration was successful
     */
    @SuppressLint("NewApi")
    @Suppress("DEPRECATION")
    fun registerPhoneStateListener(listener: CallStatusListener): Boolean {
        // Stored before any check, so it stays set even when registration returns false.
        this.listener = listener
        
        try {
            // Removes an earlier registration first, so repeated calls don't leave two callbacks
            // attached to the telephony service.
            unregisterPhoneStateListener()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                phoneStateListener = object : PhoneStateListener() {
                    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                        val callState: Int = state
                        LogUtils.d(TAG, "PhoneStateListener onCallStateChanged: $callState")
                        listener.onCallStateChanged(callState)
                    }
                }
                
                // The calling identity is cleared for the system call and then restored, so the
                // binder call carries this process's own identity.
                val identity = Binder.clearCallingIdentity()
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
                Binder.restoreCallingIdentity(identity)
                return true
            } else {
                // Only the S+ path checks the permission up front; the pre-S path relies on the
                // SecurityException catch below.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != 
                    PackageManager.PERMISSION_GRANTED) {
                    return false
                }
                
                callStateListener = TelephonyCallStateListener()
                val identity = Binder.clearCallingIdentity()
                // Callbacks are delivered on the main thread through context.mainExecutor.
                telephonyManager.registerTelephonyCallback(context.mainExecutor, callStateListener!!)
                Binder.restoreCallingIdentity(identity)
                return true
            }
        } catch (e: SecurityException) {
            // A SecurityException from either path is logged and reported as false instead of
            // being rethrown.
            LogUtils.w(TAG, "Security Exception while registerPhoneStateListener ${Log.getStackTraceString(e)}")
            return false
        }
    }

    /**
     * Unregister from telephony status updates.
     */
    fun unregisterPhoneStateListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (callStateListener != null) {
                telephonyManager.unregisterTelephonyCallback(callStateListener!!)
            }
        } else if (phoneStateListener != null) {
            @Suppress("DEPRECATION")
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        }
    }
    

    @RequiresApi(Build.VERSION_CODES.S)
    private inner class TelephonyCallStateListener : TelephonyCallback(), TelephonyCallback.CallStateListener {
        /**
         * Forwards the state unchanged; listener is always assigned in registerPhoneStateListener
         * before this object is created.
         */
        override fun onCallStateChanged(state: Int) {
            LogUtils.d(TAG, "TelephonyCallback.CallStateListener onCallStateChanged: $state")
            listener!!.onCallStateChanged(state)
        }

    }
}
