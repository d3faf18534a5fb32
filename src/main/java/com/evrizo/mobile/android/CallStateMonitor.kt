/*
 * Reports and watches the phone's call state through the platform telephony services. The
 * companion functions answer one-off queries. getCallState picks its source by API level,
 * permission and whether both SIM slots are ready, and merges the two slots into one state when
 * they are. isInManagedCall asks the telecom service whether a managed call is active. An instance
 * instead subscribes a CallStateListener2 to live changes, using a PhoneStateListener below
 * Android S and a TelephonyCallback from S on. unregisterListener removes whichever of these
 * registerListener created for the running API level.
 */
package com.evrizo.mobile.android

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.PhoneStateListener
import android.telephony.SubscriptionManager
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.evrizo.engine.sdk.telecom.impl.SelfManagedTelecomConnectionServiceImpl
import com.evrizo.engine.sdk.telephony.TelephonyCallbackUtils
import logging.Logger2

class CallStateMonitor {

    /**
     * Set by registerListener before any platform listener is created, so ModernCallStateListener
     * can forward to it.
     */
    private var callStateListener: CallStateListener2? = null
    /**
     * Only created on Android S and later when READ_PHONE_STATE is granted; unregisterListener
     * uses it to detach the same callback.
     */
    private var telephonyCallback: ModernCallStateListener? = null
    /**
     * Only created below Android S.
     */
    private var phoneStateListener: PhoneStateListener? = null

    /**
     * Resolved once at construction from the application instance, so EvrizoApplication.instance
     * must be set before a monitor is built.
     */
    private val telephonyManager: TelephonyManager =
        EvrizoApplication.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    companion object {

        /**
         * Returns a TelephonyManager.CALL_STATE_* value. On Android S and later without
         * READ_PHONE_STATE nothing is queried, and the result stays CALL_STATE_IDLE.
         */
        fun getCallState(): Int {
            var callState = TelephonyManager.CALL_STATE_IDLE

            val checkPhoneStatePermission = ContextCompat.checkSelfPermission(
                EvrizoApplication.instance,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED

            val telephonyManager =
                EvrizoApplication.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            val isDualSimReady = isDualSimReady(telephonyManager)

            Logger2.d(
                "TelephonyStatus",
                "getCallState() isDualSimReady: $isDualSimReady, checkPhoneStatePermission: $checkPhoneStatePermission, Build.VERSION.SDK_INT: ${Build.VERSION.SDK_INT}"
            )

            // If pre-android S or the device is not configured for dual sim, get callState of the default sim
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (checkPhoneStatePermission) {
                    callState = when (isDualSimReady) {
                        true -> {
                            // get callState of the dual sim
                            getDualSimCallState(telephonyManager)
                        }

                        // Uses the active data subscription as the default SIM and reads its call
                        // state through a TelephonyManager bound to that subscription.
                        false -> {
                            // get callState of the default sim
                            telephonyManager.createForSubscriptionId(
                                SubscriptionManager.getActiveDataSubscriptionId()
                            ).callStateForSubscription
                        }
                    }
                }
            } else {
                // Below S the unbound manager's callState is read without the permission check
                // made on the other branch.
                callState = telephonyManager.callState
            }

            Logger2.d("TelephonyStatus", "getCallState() $callState")

            return callState
        }

        // We assume the dual sim of device are set in Slot 1 AND Slot 2; a slot with no active subscription reads as idle
        @RequiresApi(Build.VERSION_CODES.S)
        private fun getDualSimCallState(defaultTelephonyManager: TelephonyManager): Int {
            // Stays IDLE if the permission is missing or if no branch of the merge below matches.
            var result = TelephonyManager.CALL_STATE_IDLE
            // The permission is checked again here, so this function guards its own subscription
            // queries whatever the caller checked.
            val checkPhoneStatePermission = ContextCompat.checkSelfPermission(
                EvrizoApplication.instance,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
            val subscriptionManager =
                EvrizoApplication.instance.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            if (checkPhoneStatePermission) {
                val callStateSim1 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0)?.let {
                    defaultTelephonyManager.createForSubscriptionId(it.subscriptionId).callStateForSubscription
                } ?: TelephonyManager.CALL_STATE_IDLE
                val callStateSim2 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1)?.let {
                    defaultTelephonyManager.createForSubscriptionId(it.subscriptionId).callStateForSubscription
                } ?: TelephonyManager.CALL_STATE_IDLE

                Logger2.d(
                    "TelephonyStatus",
                    "getDualSimCallState() callStateSim1 $callStateSim1, callStateSim2 $callStateSim2"
                )

                // Merges the two slots with OFFHOOK taking priority over RINGING, and RINGING over
                // IDLE. For example, sim1 RINGING and sim2 OFFHOOK give OFFHOOK. Sim1 IDLE and
                // sim2 RINGING give RINGING. Both IDLE give IDLE through the first branch.
                when {
                    callStateSim1 == callStateSim2 -> result = callStateSim1
                    callStateSim1 == TelephonyManager.CALL_STATE_OFFHOOK ||
                            callStateSim2 == TelephonyManager.CALL_STATE_OFFHOOK -> result =
                        TelephonyManager.CALL_STATE_OFFHOOK

                    callStateSim1 == TelephonyManager.CALL_STATE_RINGING ||
                            callStateSim2 == TelephonyManager.CALL_STATE_RINGING -> result =
                        TelephonyManager.CALL_STATE_RINGING
                }
            }
            return result
        }

        /**
         * True only when both slot 0 and slot 1 report SIM_STATE_READY. A single-SIM device, or
         * one absent or locked card, gives false, which sends getCallState down the
         * default-subscription path.
         */
        private fun isDualSimReady(telephonyManager: TelephonyManager): Boolean {
            val simState1 = telephonyManager.getSimState(0) // 0 for first sim
            val simState2 = telephonyManager.getSimState(1) // 1 for second sim

            return simState1 == TelephonyManager.SIM_STATE_READY
                    && simState2 == TelephonyManager.SIM_STATE_READY
        }

        /**
         * Asks the telecom service only when it is available, the self-managed connection service
         * is enabled and READ_PHONE_STATE is granted. If any of these fails, the result is true
         * rather than false.
         */
        fun isInManagedCall(): Boolean {
            val telecomManager = EvrizoApplication.instance.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager
            val isSelfManaged = SelfManagedTelecomConnectionServiceImpl.isEnabled(EvrizoApplication.instance)

            val result = if (telecomManager != null && isSelfManaged && EvrizoApplication.instance.checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED) {
                telecomManager.isInManagedCall()
            } else true

            Logger2.d(
                "CallTransferManager",
                "isInManagedCall -> $result"
            )

            return result
        }
    }

    /**
     * Registers one platform listener that forwards to the given listener and returns true on
     * success. Returns false when Android S or later lacks READ_PHONE_STATE or when the platform
     * throws SecurityException. The listener is stored in every case.
     */
    fun registerListener(listener: CallStateListener2): Boolean {
        callStateListener = listener
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                phoneStateListener = LegacyPhoneStateListener(listener)
                // The calling identity is cleared around the platform call and then restored to
                // its previous value.
                val identity = Binder.clearCallingIdentity()
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
                Binder.restoreCallingIdentity(identity)
                return true
            } else if (ContextCompat.checkSelfPermission(
                    EvrizoApplication.instance,
                    Manifest.permission.READ_PHONE_STATE,
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                // Kept in the field so unregisterListener can pass the same object back to the
                // telephony manager.
                telephonyCallback = ModernCallStateListener()
                val identity = Binder.clearCallingIdentity()
                // Callbacks are delivered on the main thread through the application's main
                // executor.
                telephonyManager.registerTelephonyCallback(
                    EvrizoApplication.instance.mainExecutor,
                    TelephonyCallbackUtils.asTelephonyCallback(telephonyCallback!!),
                )
                Binder.restoreCallingIdentity(identity)
                return true
            }
        } catch (e: SecurityException) {
            Logger2.i("Telephony", "Security Exception while registerPhoneStateListener ${Log.getStackTraceString(e)}")
        }
        return false
    }

    /**
     * Does nothing if registerListener never created a listener for the current API level.
     */
    fun unregisterListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback?.let {
                telephonyManager.unregisterTelephonyCallback(TelephonyCallbackUtils.asTelephonyCallback(it))
            }
        } else {
            phoneStateListener?.let {
                telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE)
            }
        }
    }

    /**
     * Receives the raw TelephonyManager call state integer from either platform listener.
     */
    interface CallStateListener2 {
        fun onCallStateChanged(state: Int)
    }

    @SuppressWarnings("deprecation")
    class LegacyPhoneStateListener(private val listener: CallStateListener2) : PhoneStateListener() {
        /**
         * The phone number argument is dropped; only the state is forwarded.
         */
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            Logger2.d("Telephony", "PhoneStateListener onCallStateChanged: $state")
            listener.onCallStateChanged(state)
        }
    }

    /**
     * An inner class, so it can read callStateListener from the owning monitor on each callback.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private inner class ModernCallStateListener : TelephonyCallback(), TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            Logger2.d("TelephonyStatus", "TelephonyCallback.CallStateListener onCallStateChanged: $state")
            callStateListener!!.onCallStateChanged(state)
        }
    }
}
