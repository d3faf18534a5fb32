/*
 * Decides whether the current call can be transferred and starts the transfer, keeping all of its
 * state in static fields shared with the package's helper callbacks. Availability listeners get a
 * fresh canTransfer() result whenever the engine reports a call state change or the phone call
 * monitor reports idle or off-hook. That registration begins with the first listener and is torn
 * down with the last. startTransfer reads the configured behaviour, and performTransfer then uses
 * HTTP when the feature flag and a Wi-Fi or fast cellular link allow it, and otherwise DTMF when a
 * transfer prefix is set. An HTTP transfer sets the in-progress flag and tells state listeners,
 * and for attended transfers a main-looper handler then polls the server every 5 s until it
 * reports the transfer gone.
 */
package com.evrizo.mobile.android;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evrizo.engine.sdk.Call;
import com.evrizo.engine.sdk.CallStateListener;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger2;

public class CallTransferManager {

    /**
     * Phone call-state monitor, created with the first availability listener and released when the
     * last one is removed; null while not registered.
     */
    private static CallStateMonitor callStateMonitor;
    /**
     * Created on the first add; as a HashSet it keeps one entry per equal listener and notifies
     * them in no fixed order.
     */
    private static HashSet<TransferStateListener> transferStateListeners;
    /**
     * Set when an HTTP transfer starts and by the poll; startTransfer refuses new requests while
     * it is true, and notifyTransferStateListeners reads it to choose which callback to fire.
     */
    private static boolean transferInProgress;
    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified; each loop
     * walks a snapshot.
     */
    private static CopyOnWriteArrayList<CallTransferListener> transferAvailabilityListeners;
    /**
     * The last confirmation dialog shown by showVoipBlindTransferDialog, kept so
     * dismissTransferDialog can close it.
     */
    private static AlertDialog transferDialog;
    /**
     * Main-looper handler created by the first postTransferTimeout and reused afterwards; null
     * before any poll has been scheduled.
     */
    private static Handler timeoutHandler;
    /**
     * Engine call listener; null means it is not registered with the call service.
     */
    private static CallStateListener telephonyCallStateListener;
    // Polls the transfer status and re-schedules itself while the transfer is still in progress.
    private static Runnable transferTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            // onError is empty, so a failed check neither reposts nor changes the flag, and the
            // polling chain ends there.
            HttpTransferManager.getInstance().checkTransferExists(new HttpTransferManager.TransferCheckCallback() {

                @Override
                public void onError(int error, String message) {
                }

                @Override
                public void onChecked(boolean inProgress) {
                    // The server's answer replaces the local flag, so listeners see what the
                    // server reports.
                    setTransferInProgress(inProgress);
                    if (!inProgress) {
                        EvrizoAlertsManager.getInstance().removeAlert("transfer_cancel");
                        dispatchTransferState();
                    } else {
                        // Reposting the same runnable 5000 ms later chains the checks: a transfer
                        // lasting 12 s is checked at roughly 5 s and 10 s (true) and at 15 s
                        // (false), and then polling stops.
                        getTimeoutHandler().postDelayed(getTimeoutRunnable(), 5000);
                    }
                }
            });
        }
    };

    /**
     * Reports back through TransferCallback which path the transfer took: HTTP for the server
     * request, DTMF for the prefix-dialing path.
     */
    public enum Transport {
        HTTP, DTMF
    }

    /**
     * Reports the result of startTransfer; on success it carries the server's transfer id for HTTP
     * and null for DTMF.
     */
    public interface TransferCallback {

        void onTransferSuccess(Transport transport, MobileConfig.TransferTypes transferType, String transferId);

        void onTransferFailure(Transport transport, int error, String errorMessage);
    }

    /**
     * Each notification calls exactly one of these per listener, chosen from the in-progress flag
     * at that moment.
     */
    public interface TransferStateListener {

        void onTransferInProgress();

        void onTransferIdle();
    }

    /**
     * These package-level accessors let the helper callbacks (HttpTransferCallback,
     * TransferStartedNotifier, CancelAlertListener) and the poll runnable reach the private static
     * state.
     */
    static Handler getTimeoutHandler() {
        return timeoutHandler;
    }

    static Runnable getTimeoutRunnable() {
        return transferTimeoutRunnable;
    }

    static void cancelTransferTimeout() {
        removeTimeoutCallbacks();
    }

    static void dispatchTransferState() {
        notifyTransferStateListeners();
    }

    /**
     * Idempotent: a second call while a monitor exists returns early. Only idle and off-hook
     * recompute availability; ringing and all other states are ignored.
     */
    private static void registerCallStateMonitor() {
        if (callStateMonitor != null) {
            return;
        }
        callStateMonitor = new CallStateMonitor();
        callStateMonitor.registerListener(new CallStateMonitor.CallStateListener2() {
            @Override
            public void onCallStateChanged(int state) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        notifyTransferAvailability();
                        break;
                }
            }
        });
    }

    /**
     * Unregisters and nulls the monitor so that the next registerCallStateMonitor builds a new
     * one.
     */
    private static void releaseCallStateMonitor() {
        if (callStateMonitor != null) {
            callStateMonitor.unregisterListener();
            callStateMonitor = null;
        }
    }

    static void notifyTransferAvailability() {
        notifyTransferAvailabilityChanged();
    }

    private static void notifyTransferAvailabilityChanged() {
        if (null != transferAvailabilityListeners) {
            // Computed once before the loop, so every listener receives the same value even if the
            // call state shifts during notification.
            boolean newAvailabilityFlag = canTransfer();
            for (CallTransferListener listener : transferAvailabilityListeners) {
                listener.onCanTransferChanged(newAvailabilityFlag);
            }
        }
    }

    private static void notifyTransferStateListeners() {
        if (transferStateListeners != null) {
            for (TransferStateListener listener : transferStateListeners) {
                if (isTransferInProgress()) {
                    listener.onTransferInProgress();
                } else {
                    listener.onTransferIdle();
                }
            }
        }
    }

    public static boolean isTransferInProgress() {
        return transferInProgress;
    }


    /**
     * Returns true when no transfer prefix is configured or the HTTP feature is on. For example, a
     * non-empty prefix with the HTTP flag off yields false.
     */
    public static boolean isTransferEnabled() {
        String transferPrefix = MobileConfig.getInstance().getString(MobileConfig.Keys.TransferPrefix, "");
        return (TextUtils.isEmpty(transferPrefix) || MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureHTTPTransfer, false));
    }

    /**
     * A transferable VoIP call wins outright. Otherwise a native call must be off-hook and
     * managed, and then either HTTP (feature flag plus Wi-Fi or fast cellular) or DTMF (non-empty
     * prefix) must be available, the same choice performTransfer makes.
     */
    public static boolean canTransfer() {
        if (canTransferVoipCall()) {
            return true;
        } else {
            Logger2.log("CallTransferManager", "canTransfer()");
            if (CallStateMonitor.Companion.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK && CallStateMonitor.Companion.isInManagedCall()) {
                final boolean canTransferHttp = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureHTTPTransfer, false)
                        && (AppUtils.isWifiConnected(EvrizoApplication.requireInstance()) || AppUtils.isFastCellular(EvrizoApplication.requireInstance()));
                if (canTransferHttp) {
                    return true;
                }
                final String transferPrefix = MobileConfig.getInstance().getString(MobileConfig.Keys.TransferPrefix, "");
                final boolean canTransferDtmf = (transferPrefix.length() != 0);
                if (canTransferDtmf) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * With a single call, held states count too, so a lone call on hold qualifies. With several
     * calls only the current call is judged: it must be Connected or Resuming and no blind
     * transfer may be running, so that same held call alongside another call does not qualify.
     * Conference calls and an empty list give false.
     */
    private static boolean canTransferVoipCall() {
        List<Call> callList = VoipCallsController.getInstance().getCallList();
        if (!callList.isEmpty()) {
            if (callList.size() > 1) {
                Call currentCall = VoipCallsController.getInstance().getCurrentCall();
                return currentCall != null && currentCall.canTransfer()
                        && !currentCall.isConference() && VoipCallsController.getInstance().isInAnyState(currentCall, Call.CallStates.Connected, Call.CallStates.Resuming)
                        && !VoipCallsController.getInstance().isBlindTransferring();
            } else {
                Call call = callList.get(0);
                return call != null && call.canTransfer()
                        && !call.isConference() && VoipCallsController.getInstance().isInAnyState(call, Call.CallStates.Connected, Call.CallStates.OnHold, Call.CallStates.Holding, Call.CallStates.Resuming, Call.CallStates.RemoteHold);
            }
        }
        return false;
    }

    /**
     * Does nothing before the first schedule, while the handler is still null.
     */
    private static void removeTimeoutCallbacks() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(transferTimeoutRunnable);
        }
    }

    static void scheduleTransferTimeout() {
        postTransferTimeout();
    }

    static void setTransferInProgress(boolean inProgress) {
        CallTransferManager.transferInProgress = inProgress;
    }

    /**
     * Returns a builder that has not been shown: the positive button is blind and the neutral
     * button is attended, and both route through transferWithType. There is no negative button.
     */
    public static AlertDialog.Builder createTransferTypeDialog(final AppCompatActivity activity, final String number, final String name, final TransferCallback transferCallback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);
        builder.setTitle(R.string.select_transfer_type).setPositiveButton(R.string.transfer_type_blind,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                transferWithType(activity, number, name, MobileConfig.TransferTypes.BLIND_TRANSFER, transferCallback);
                            }
                        })
                .setNeutralButton(
                        R.string.transfer_type_attended,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                transferWithType(activity, number, name, MobileConfig.TransferTypes.ATTENDED_TRANSFER, transferCallback);
                            }
                        })
                .setMessage(
                        R.string.select_transfer_type_info);
        return builder;
    }

    public static void showVoipBlindTransferDialog(final Context context, final String number, final String name) {
        Logger2.log("CallTransferManager", "showVoipBlindTransferDialog : " + number + " , " + name);
        // The call is captured when the dialog is built, so the transfer targets the call that was
        // current then, not at the click.
        final Call call = VoipCallsController.getInstance().getCurrentCall();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(R.string.transfer, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CallTransferManager.transferVoipCall(context, call, number);
                dialog.dismiss();
            }
        })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setMessage(R.string.transfer_confirmation_message);
        // show() returns the dialog, which is stored so dismissTransferDialog can close it later.
        transferDialog = builder.show();
    }

    static void transferVoipCall(Context context, Call call, String destination) {
        executeVoipTransfer(context, call, destination);
    }

    /**
     * An empty destination or a null call does nothing and reports nothing.
     */
    private static void executeVoipTransfer(Context context, Call call, String destination) {
        if (!TextUtils.isEmpty(destination) && call != null) {
            call.transferTo(destination);
        }
    }

    /**
     * Transfers the call if possible.
     *
     * @param activity Activity this method is called from
     * @param destination Transfer target number
     * @param name Name of the caller (if known)
     * @param transferCallback Callback so that proper messages are shown upon success and/or failure
     */
    public static void startTransfer(final AppCompatActivity activity, final String destination, final String name, final TransferCallback transferCallback) {
        // No callback fires here: an empty destination or a running transfer simply returns.
        if (TextUtils.isEmpty(destination) || isTransferInProgress()) {
            return;
        }
        // The setting stores a TransferBehaviour ordinal, which is mapped back through values();
        // the default is ASK's ordinal, which shows the type dialog.
        switch (MobileConfig.TransferBehaviour.values()[MobileConfig.getInstance().getInt(MobileConfig.Keys.UserSelectedTransfer, MobileConfig.TransferBehaviour.ASK.ordinal())]) {
            case ASK:
                createTransferTypeDialog(activity, destination, name, transferCallback).show();
                break;
            case ALWAYS_ATTENDED_TRANSFER:
                performTransfer(activity, destination, name, MobileConfig.TransferTypes.ATTENDED_TRANSFER, transferCallback);
                break;
            case ALWAYS_BLIND_TRANSFER:
                performTransfer(activity, destination, name, MobileConfig.TransferTypes.BLIND_TRANSFER, transferCallback);
                break;
        }
    }

    /**
     * The handler is bound to the main looper, so the poll runnable runs on the main thread.
     */
    private static void postTransferTimeout() {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        }
        timeoutHandler.postDelayed(transferTimeoutRunnable, 5000);
    }

    static void transferWithType(final AppCompatActivity activity, final String destination, final String name, final MobileConfig.TransferTypes transferType, final TransferCallback transferCallback) {
        performTransfer(activity, destination, name, transferType, transferCallback);
    }

    private static void performTransfer(final AppCompatActivity activity, final String destination, final String name, final MobileConfig.TransferTypes transferType, final TransferCallback transferCallback) {

        // Any state other than off-hook returns silently without calling transferCallback.
        if (CallStateMonitor.Companion.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK) {
            return;
        }
        final boolean canTransferHttp = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureHTTPTransfer, false)
                && (AppUtils.isWifiConnected(activity) || AppUtils.isFastCellular(activity));
        if (canTransferHttp) {
            if (activity instanceof MainFragmentActivity) {
                ((MainFragmentActivity) activity).showProgress(true);
            }
            // The flag is set and listeners are told before the asynchronous request, so a second
            // startTransfer during the request is refused. HttpTransferCallback reports the
            // outcome and resets the flag on error.
            setTransferInProgress(true);
            notifyTransferStateListeners();
            HttpTransferManager.getInstance().createTransfer(destination, transferType,
                    new HttpTransferCallback(transferType, activity, transferCallback));
            return;
        }
        final String transferPrefix = MobileConfig.getInstance().getString(MobileConfig.Keys.TransferPrefix, "");
        // DTMF is reached only when HTTP was not possible. It reports success with a null id when
        // EvrizoCallsManager accepts the transfer, a false result produces no callback here, and
        // this path leaves the in-progress flag untouched.
        final boolean canTransferDtmf = (transferPrefix.length() != 0);
        if (canTransferDtmf && EvrizoCallsManager.getInstance().transferCall(activity, destination, transferType, transferCallback)) {
            transferCallback.onTransferSuccess(Transport.DTMF, transferType, null);
        }
    }

    /**
     * Registered at most once. Of its callbacks, only onCallStateChanged affects state, and it
     * triggers an availability recompute.
     */
    private static void registerCallStateListener() {
        if (telephonyCallStateListener == null) {
            telephonyCallStateListener = new CallStateListener() {
                @Override
                public void onCallStateChanged(Call call, Call.CallStates state) {
                    notifyTransferAvailability();
                }

                @Override
                public void onCallTransferStatusChanged(Call call, TransferStatus transferStatus) {
                    Logger2.log("CallTransferManager", "onCallTransferStatusChanged: " + transferStatus.name());
                }

                @Override
                public void onCallCapabilitiesChanged(Call call) {

                }

                @Override
                public void onCallRemotePartyChanged(Call call) {

                }

                @Override
                public void onCallQualityChanged(Call call, double quality) {

                }

                @Override
                public void onCallDurationChanged(Call call, long timeMillis) {

                }
            };
            EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService().registerCallStateListener(telephonyCallStateListener);
        }
    }

    /**
     * The list is created first, and then the engine listener and the call-state monitor are
     * registered. Both registrations are skipped when already present, so several adds share one
     * of each. Adding the same listener twice stores it twice.
     */
    public static void addTransferAvailabilityListener(CallTransferListener listener) {
        if (transferAvailabilityListeners == null) {
            transferAvailabilityListeners = new CopyOnWriteArrayList<>();
        }
        registerCallStateListener();
        transferAvailabilityListeners.add(listener);
        registerCallStateMonitor();
    }

    public static void removeTransferAvailabilityListener(CallTransferListener listener) {
        if (transferAvailabilityListeners != null) {
            transferAvailabilityListeners.remove(listener);
            // The engine listener and the call-state monitor are dropped only when the last listener leaves. The next add
            // registers a fresh one.
            if (transferAvailabilityListeners.isEmpty()) {
                EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService().unRegisterCallStateListener(telephonyCallStateListener);
                telephonyCallStateListener = null;
                releaseCallStateMonitor();
            }
        }
    }

    /**
     * Creates the set on first use; equal listeners collapse to a single entry.
     */
    public static void addTransferStateListener(TransferStateListener listener) {
        if (transferStateListeners == null) {
            transferStateListeners = new HashSet<>();
        }
        transferStateListeners.add(listener);
    }

    /**
     * A null set or an unknown listener is left alone; otherwise the listener is dropped.
     */
    public static void removeTransferStateListener(TransferStateListener listener) {
        if (transferStateListeners == null) {
            return;
        }
        if (transferStateListeners.contains(listener)) {
            Iterator<TransferStateListener> iterator = transferStateListeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == listener) {
                    iterator.remove();
                }
            }
            transferStateListeners.remove(listener);
        }
    }

    /**
     * Closes the stored dialog only while it is still showing; the reference itself is kept.
     */
    public static void dismissTransferDialog() {
        if (transferDialog != null && transferDialog.isShowing()) {
            transferDialog.dismiss();
        }
    }

    /**
     * Clears the flag without notifying state listeners or cancelling the poll, so a poll that is
     * still scheduled may set it again.
     */
    public static void clearTransferInProgress(boolean disableTransfer) {
        transferInProgress = false;
    }
}
