/*
 * Receives the outcome of an HTTP transfer request started by CallTransferManager and forwards it
 * to the caller's TransferCallback with transport HTTP, hiding the activity's progress indicator
 * afterwards. On error it clears the in-progress flag and notifies state listeners before
 * reporting the failure. On creation it hands the alert and polling work to
 * TransferStartedNotifier.
 */
package com.evrizo.mobile.android;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

class HttpTransferCallback implements HttpTransferManager.TransferCreateCallback {
    final MobileConfig.TransferTypes transferType;
    final AppCompatActivity activity;
    final CallTransferManager.TransferCallback callback;

    HttpTransferCallback(MobileConfig.TransferTypes transferType, AppCompatActivity activity, CallTransferManager.TransferCallback callback) {
        this.transferType = transferType;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onError(int error, String errorMessage) {
        CallTransferManager.setTransferInProgress(false);
        CallTransferManager.dispatchTransferState();
        // Only the server code calls.transfer.already_in_progress adds a second part, giving the
        // transfer_failed text, a dash and the already-in-progress text. Any other code reports
        // transfer_failed alone, and the raw server message is never shown.
        String transferError = TextUtils.equals("calls.transfer.already_in_progress", errorMessage)
                ? activity.getString(R.string.transfer_failed) + " - " + activity.getString(R.string.transfer_already_in_progress)
                : activity.getString(R.string.transfer_failed);
        if (callback != null) {
            callback.onTransferFailure(CallTransferManager.Transport.HTTP, error, transferError);
            if (activity instanceof MainFragmentActivity) {
                ((MainFragmentActivity) activity).showProgress(false);
            }
        }
    }

    @Override
    public void onCreated(String transferId) {
        // Alert and poll setup go through EvrizoApplication.runOnMainThread. For attended
        // transfers the in-progress flag stays set.
        EvrizoApplication.runOnMainThread(new TransferStartedNotifier(this, transferId));
        if (callback != null) {
            callback.onTransferSuccess(CallTransferManager.Transport.HTTP, transferType, transferId);
            if (activity instanceof MainFragmentActivity) {
                ((MainFragmentActivity) activity).showProgress(false);
            }
        }
    }
}
