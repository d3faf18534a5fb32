/*
 * Cleans up alerts after a cancel request: an error removes only the cancel alert, while success
 * removes both the cancel alert and the info alert.
 */
package com.evrizo.mobile.android;

class CancelTransferListener implements HttpTransferManager.TransferCancelCallback {
    final CancelAlertListener cancelAlertListener;

    CancelTransferListener(CancelAlertListener cancelAlertListener) {
        this.cancelAlertListener = cancelAlertListener;
    }

    @Override
    public void onError(int error, String message) {
        EvrizoAlertsManager.getInstance().removeAlert("transfer_cancel");
    }

    @Override
    public void onSuccess() {
        EvrizoAlertsManager.getInstance().removeAlert("transfer_cancel");
        EvrizoAlertsManager.getInstance().removeAlert("transfer_info");

    }
}
