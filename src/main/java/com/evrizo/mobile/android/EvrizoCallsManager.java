/*
 * Starts outbound calls by one of three paths: the native dialer for emergency numbers, the
 * engine's VoIP call service, or else a callback screen or a native call, chosen by the CallSetup
 * setting. A call or transfer that needs phone permission is held as a pending operation, with
 * pendingNumber and pendingTransferType. The permission helper asks the user, and on grant
 * permissionListener runs executePendingOperation against the helper's activity. These singleton
 * fields are shared state, so each deferred path reads whatever number was stored last.
 */
package com.evrizo.mobile.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import logging.Logger2;
import app.permissions.PermissionCallback;
import app.permissions.PhonePermissionHelper;

import com.evrizo.engine.sdk.Call;
import com.evrizo.engine.sdk.CallOperationResultListener;
import com.evrizo.engine.sdk.Engine;
import com.evrizo.engine.sdk.NetworkService;
import com.evrizo.mobile.android.permissions.PermissionsHandler;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.ui.CallbackCallActivity;

import java.lang.reflect.Method;

public class EvrizoCallsManager {

    private static EvrizoCallsManager           instance;

    private final String                        TAG            = "EvrizoCallsManager";

    /**
     * Number for a deferred call or transfer. makeCall and transferCall write it; placeCall and
     * the TRANSFER_CALL branch read it.
     */
    private String                              pendingNumber  = null;

    private CALL_OPERATION                      pendingOperation = null;

    private MobileConfig.TransferTypes          pendingTransferType = null;

    private CallTransferManager.TransferCallback transferCallback = null;

    /**
     * Tied to one activity. obtainResultHelper replaces it for a different activity, and a
     * lifecycle observer clears it when that activity is destroyed.
     */
    private PhonePermissionHelper               activityResultHelper = null;

    private final PermissionCallback            permissionListener = new PermissionCallback() {

        // Runs the deferred step only while a helper exists, and uses that helper's activity.
        @Override
        public void onGranted() {
            if (activityResultHelper != null) {
                executePendingOperation(activityResultHelper.getActivity());
            }
        }

        // A denial leaves the pending operation in place. It is replaced by the next operation
        // that is set, or cleared by the next executePendingOperation or permitted callNumber.
        @Override
        public void onDenied() {
        }
    };

    /**
     * Call operations - to distinct pending operation for init call, transfer call or hangup that requires phone permission
     */
    private enum CALL_OPERATION {
        INIT_CALL, HANGUP_CALL, TRANSFER_CALL
    };

    private EvrizoCallsManager() {
    }

    public static EvrizoCallsManager getInstance() {
        if (instance == null) {
            instance = new EvrizoCallsManager();
        }
        return instance;

    }

    /**
     * Get permission helper if exist already for this activity or instantiate new one
     */
    private PhonePermissionHelper obtainResultHelper(Activity activity) {
        // Reuses the helper only for the same activity instance. For an activity that is not an
        // AppCompatActivity nothing is created, and the current field is returned, which may be
        // null or belong to another activity.
        if (activityResultHelper == null || activityResultHelper.getActivity() != activity) {
            AppCompatActivity appCompatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
            if (appCompatActivity != null) {
                activityResultHelper = new PhonePermissionHelper(appCompatActivity.getActivityResultRegistry(), appCompatActivity, permissionListener, false, true);
                appCompatActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            // The observer removes itself on destroy. It drops the helper only if
                            // the helper still belongs to the destroyed activity, since a newer
                            // activity may already own it.
                            source.getLifecycle().removeObserver(this);
                            if (activityResultHelper != null && activityResultHelper.getActivity() == source) {
                                activityResultHelper = null;
                            }
                        }
                    }
                });
            }
        }
        return activityResultHelper;
    }

    /**
     * Ends the current phone call by calling getITelephony on the TelephonyManager through
     * reflection, then endCall on the returned object. Any exception from the lookup or the
     * invocation is logged and yields false; otherwise the result is true.
     */
    private boolean endActiveCall() {
        boolean done = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) EvrizoApplication.requireInstance().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(telephonyManager.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(telephonyManager);
            c = Class.forName(telephonyService.getClass().getName());
            m = c.getDeclaredMethod("endCall");
            m.invoke(telephonyService);

            done = true;
        } catch (Exception e) {
            Logger2.error("CallTransferManager", "PhoneStateReceiver **" + e);
        }

        return done;
    }

    /**
     * Dials pendingNumber, not a passed number, so a number must be stored before the permission
     * request. It sends AUTO_POPUP_UI first and starts ACTION_CALL only when CALL_PHONE is
     * granted.
     */
    private void placeCall(AppCompatActivity activity) {
        if (pendingNumber != null && activity != null) {
            activity.sendBroadcast(new Intent("AUTO_POPUP_UI"));
            int hasCallPerms = ContextCompat.checkSelfPermission(EvrizoApplication.requireInstance(), Manifest.permission.CALL_PHONE);
            if (hasCallPerms == PermissionChecker.PERMISSION_GRANTED) {
                activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", pendingNumber, null)));
            }
        }
    }

    /**
     * Execute pending operation if such and clear it.
     */
    private void executePendingOperation(AppCompatActivity activity) {
        if (pendingOperation != null) {
            switch (pendingOperation) {
                case INIT_CALL:
                    placeCall(activity);
                    break;
                case HANGUP_CALL:
                    endActiveCall();
                    // After the hang-up, the alert keyed "transfer_cancel" is taken out of the
                    // alert queue.
                    EvrizoAlertsManager.getInstance().removeAlert("transfer_cancel");
                    break;
                case TRANSFER_CALL:
                    // The transfer runs only with a non-empty number and a type. It then reports
                    // success over DTMF to the transferCallback stored by transferCall.
                    if (!TextUtils.isEmpty(pendingNumber) && pendingTransferType != null) {
                        CallTransferHelper.startTransferCall(activity, pendingNumber, pendingTransferType);
                        transferCallback.onTransferSuccess(CallTransferManager.Transport.DTMF, pendingTransferType, null);
                    }
                    break;
            }
        }
        clearPendingOperation();
    }

    /**
     * Clears pending operation
     */
    private void clearPendingOperation() {
        pendingOperation = null;
    }

    /**
     * Set pending operation to the sent call operation type
     */
    private void setPendingOperation(CALL_OPERATION operation) {
        pendingOperation = operation;
    }

    /**
     * Check if number is a valid 'special' number.
     *
     * @return true if the number is a special number
     */
    public boolean isSpecialNumber(String number) {
        return MobileConfig.getInstance().isEmergencyNumber(number);
    }

    /**
     * Returns false when the engine or its call service is missing, so an engine that is not ready
     * counts as having no calls.
     */
    public boolean hasActiveCalls() {
        Engine engine = EvrizoApplication.requireInstance().getEngineManager().getEngine();
        return engine != null && engine.getCallService() != null && engine.getCallService().getCalls().size() > 0;
    }

    /**
     * Perform the call action. Check for permission to place the call - if not granted, send permission request
     */
    public void callNumber(String number, Activity activity) {
        // Two checks apply here. The handler's phone permission decides whether to ask the user,
        // and CALL_PHONE decides whether ACTION_CALL starts. If the first passes and the second
        // fails, nothing is dialed and the pending operation stays.
        if (PermissionsHandler.getInstance().hasPhonePermission()) {
            activity.sendBroadcast(new Intent("AUTO_POPUP_UI"));
            int hasCallPerms = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if (hasCallPerms == PermissionChecker.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
                // Starts the call only if some activity handles ACTION_CALL, but clears the
                // pending operation either way.
                if (intent.resolveActivity(EvrizoApplication.requireInstance().getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                clearPendingOperation();
            }
        } else if (activity instanceof AppCompatActivity) {
            // Resets the asked flag so the request is shown again, then records INIT_CALL. The
            // deferred call later dials pendingNumber, so callers must set it first, as makeCall
            // does. For an activity that is not an AppCompatActivity and lacks permission, nothing
            // happens.
            PermissionsHandler.getInstance().setPermissionAskedFlag(PermissionsHandler.EvrizoPermissions.Phone, false);
            setPendingOperation(CALL_OPERATION.INIT_CALL);
            PhonePermissionHelper helper = obtainResultHelper(activity);
            helper.requestPermissions();
        }
    }

    /**
     * Make outbound call to given number
     * @param number
     * @param activity
     * @param localContactId
     * @param contact
     */
    public void makeCall(String number, Activity activity, String localContactId, ContactDTO contact) {
        if (!TextUtils.isEmpty(number)) {
            // Emergency numbers skip VoIP and the callback setting. With phone permission they are
            // dialed straight away; without it the dialer opens with the number filled in.
            if (isSpecialNumber(number)) {
                pendingNumber = number;

                if (PermissionsHandler.getInstance().hasPhonePermission()) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(callIntent);
                }else{
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(callIntent);
                }

                return;
            } else {
                // VoIP is tried first. Only when placeVoipCall returns false does the callback or
                // native path run.
                boolean voipcalled = placeVoipCall(number, activity);

                if (!voipcalled) {

                    Logger2.debug(TAG, "going to make call");

                    // Setup defaults to "direct". Callback is used only when it is not "direct"
                    // and a network is connected; otherwise the native call path runs.
                    String placeCallSetting = MobileConfig.getInstance().getString(MobileConfig.Keys.CallSetup, "direct");

                    boolean directCallEnabled = placeCallSetting.equals("direct");

                    boolean needsCallback = !directCallEnabled && AppUtils.isNetworkConnected(EvrizoApplication.requireInstance());
                    if (needsCallback) {
                        // pendingNumber is cleared because the callback screen takes the number
                        // from its "number" extra. The contact id and contact values are added
                        // only when present.
                        pendingNumber = null;

                        Intent callbackIntent = new Intent(activity, CallbackCallActivity.class);
                        callbackIntent.putExtra("number", number);
                        if (!TextUtils.isEmpty(localContactId))
                            callbackIntent.putExtra("contact.id", localContactId);

                        if (contact != null)
                            callbackIntent.putExtra("contactDTO", contact.toContentValues());

                        activity.startActivity(callbackIntent);
                    } else {
                        // Stored so that an INIT_CALL deferred for a permission grant can dial it
                        // through placeCall.
                        pendingNumber = number;
                        callNumber(pendingNumber, activity);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the transfer starts at once, and on that path the callback is not
     * called. Without phone permission it stores the number, type and callback, requests
     * permission and returns false. On grant, executePendingOperation starts the transfer and
     * calls onTransferSuccess.
     */
    public boolean transferCall(final AppCompatActivity activity, final String number, final MobileConfig.TransferTypes type, CallTransferManager.TransferCallback transferCallback) {
        boolean isCallTransferred = false;
        if (PermissionsHandler.getInstance().hasPhonePermission()) {
            CallTransferHelper.startTransferCall(activity, number, type);
            isCallTransferred = true;
            pendingTransferType = null;
            pendingNumber = null;
        } else {
            pendingTransferType = type;
            pendingNumber = number;
            this.transferCallback = transferCallback;
            setPendingOperation(CALL_OPERATION.TRANSFER_CALL);
            PhonePermissionHelper helper = obtainResultHelper(activity);
            helper.requestPermissions();
        }

        return isCallTransferred;
    }

    public boolean placeVoipCall(final String number, final Context context) {
        boolean placeVoipCall = false;
        if (EvrizoApplication.requireInstance().getEngineManager().isVoipEnabled()) {
            Logger2.debug(TAG, "Voip enabled");
            Engine engine = EvrizoApplication.requireInstance().getEngineManager().getEngine();
            if (engine != null && engine.isLoggedIn()) {
                Logger2.debug(TAG, "Engine logged in");
                // The policy comes from configuration and defaults to WifiAndMobile. WifiOnly
                // needs Wi-Fi, WifiAndMobile accepts Wi-Fi or cellular, and any other policy turns
                // VoIP off. For example, WifiOnly with only cellular connected gives false, so
                // makeCall falls back.
                NetworkService.NetworkPolicy networkPolicy = NetworkService.NetworkPolicy.fromInt(MobileConfig.getInstance().getInt(MobileConfig.Keys.NetworkPolicy, NetworkService.NetworkPolicy.WifiAndMobile.getValue()));
                switch (networkPolicy) {
                    case WifiOnly:
                        placeVoipCall = AppUtils.isWifiConnected(context);
                        break;
                    case WifiAndMobile:
                        placeVoipCall = AppUtils.isWifiConnected(context) || AppUtils.isCellularConnected(context);
                        break;
                    default:
                        placeVoipCall = false;
                        break;
                }
            }
        }

        // The return value reflects only the checks above. The call is placed only if the service
        // allows it and at most one call exists. When those checks fail no call is placed, yet
        // true is still returned, so makeCall does not fall back.
        if (placeVoipCall) {
            Engine engine = EvrizoApplication.requireInstance().getEngineManager().getEngine();
            if (engine.getCallService().isPlaceCallAllowed() && engine.getCallService().getCalls().size() <= 1) {
                // The outcome arrives through the listener and is only logged.
                engine.getCallService().placeCall(number, "", new CallOperationResultListener() {

                    @Override
                    public void callOperationSuccess(Call call) {
                        if (call != null) {
                            Logger2.debug(TAG, "callOperationSuccess " + call.getUniqueId());
                        }
                    }

                    @Override
                    public void callOperationFailure(FailureReasons reason) {
                        Logger2.debug(TAG, "callOperationFailure " + reason.name());
                    }
                });
            }
        }
        Logger2.debug(TAG, "Voip value " + placeVoipCall);
        return placeVoipCall;
    }

}
