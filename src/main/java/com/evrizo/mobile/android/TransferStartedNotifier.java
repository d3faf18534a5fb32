/*
 * Posted through EvrizoApplication.runOnMainThread once the server has created a transfer. For an
 * attended transfer it shows a dual-action alert keyed transfer_cancel, whose CancelAlertListener
 * reaches the transfer id through this object, and then starts the 5 s status poll while the
 * in-progress flag stays set. For a blind transfer it clears the flag and tells listeners the
 * transfer is idle at once. Any other type does nothing.
 */
package com.evrizo.mobile.android;

import com.evrizo.mobile.android.cloudberry.R;

class TransferStartedNotifier implements Runnable {

    final HttpTransferCallback httpTransferCallback;
    final String transferId;

    TransferStartedNotifier(HttpTransferCallback httpTransferCallback, String transferId) {
        this.httpTransferCallback = httpTransferCallback;
        this.transferId = transferId;
    }

    @Override
    public void run() {
        if (httpTransferCallback.transferType == MobileConfig.TransferTypes.ATTENDED_TRANSFER) {
            String actionBtnText = httpTransferCallback.activity.getResources().getString(R.string.cancel_transfer);
            httpTransferCallback.activity.getResources().getString(R.string.transfer);
            String message = httpTransferCallback.activity.getResources().getString(R.string.to_transfer_end_the_call);
            EvrizoAlertsManager.getInstance().showDualActionAlert("transfer_cancel", message, false, actionBtnText, R.drawable.ic_stat_notify_transfer, new CancelAlertListener(this));
            CallTransferManager.scheduleTransferTimeout();
        } else if (httpTransferCallback.transferType == MobileConfig.TransferTypes.BLIND_TRANSFER) {
            CallTransferManager.setTransferInProgress(false);
            CallTransferManager.dispatchTransferState();
        }
    }
}
