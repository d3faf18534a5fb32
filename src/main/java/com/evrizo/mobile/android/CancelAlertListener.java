package com.evrizo.mobile.android;

import android.os.Bundle;

class CancelAlertListener implements EvrizoAlertsManager.AlertActionListener {

    final TransferStartedNotifier transferStartedNotifier;

    CancelAlertListener(TransferStartedNotifier transferStartedNotifier) {
        this.transferStartedNotifier = transferStartedNotifier;
    }

    @Override
    public void onAlertAction(Bundle extras) {
        // Only action button 2 cancels. A missing key reads as -1 and is ignored.
        if (extras.getInt("actionButton", -1) == 2) {
            // Local state and polling stop before the server confirms the cancel, so the UI goes
            // idle even if the cancel later fails.
            CallTransferManager.setTransferInProgress(false);
            CallTransferManager.dispatchTransferState();
            HttpTransferManager.getInstance().cancelTransfer(transferStartedNotifier.transferId, new CancelTransferListener(this));
            CallTransferManager.cancelTransferTimeout();
        }
    }
}
