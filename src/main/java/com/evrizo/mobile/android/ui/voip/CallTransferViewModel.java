/*
 * Backs the in-call transfer and swap controls through data binding, reading every decision from
 * the shared VoipCallsController call list and current call. The first two calls in that list are
 * the pair used for transfer. confirmAndTransfer asks for confirmation when both are incoming,
 * then transferCall checks their states, starts the transfer and sets a pending flag that blocks
 * further transfers until resetTransfer clears it. Getters such as isTransferButtonVisible,
 * canSwapCall and hasConnectedCalls only query state. resumeActiveCall, resumeOrHoldCall and
 * removeCall act on calls or point the bound views at one call.
 */
package com.evrizo.mobile.android.ui.voip;

import app.binding.VoipIncallBinding;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;

import java.util.ArrayList;

public class CallTransferViewModel extends BaseObservable {
    /**
     * Binding whose callView and callControls are repointed by removeCall; it is held for the view
     * model's whole lifetime.
     */
    private final VoipIncallBinding parent;

    /**
     * Set when a transfer is started and cleared only by resetTransfer; while it is set,
     * isTransferEnabled returns false and isConferenceTransfer returns true.
     */
    private boolean transferPending = false;

    public CallTransferViewModel(VoipIncallBinding parent) {
        super();
        this.parent = parent;
    }

    /**
     * Returns true for an empty array, since no element fails the check.
     */
    private boolean allTrue(boolean[] list) {
        for (boolean it : list) {
            if (!it) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when there are at least two calls and the controller reports every one as
     * interruptible; with zero or one call it returns false. For example, three calls with
     * interruptible flags true, true, false give false.
     */
    private boolean allCallsSwitchable() {
        boolean switchable = true;
        ArrayList<Call> calls = (ArrayList<Call>) VoipCallsController.getInstance().getCallList();
        int callCount = calls.size();
        if (callCount > 1) {
            boolean[] switchableList = new boolean[calls.size()];
            for (int i = 0; i < calls.size(); i++) {
                Call call = calls.get(i);
                switchableList[i] = VoipCallsController.getInstance().isInterruptible(call);
            }
            switchable = allTrue(switchableList);
            return switchable;
        }
        return false;
    }

    private boolean isCallTransferable(Call call) {
        // Holding, Transferring and Resuming reject the call; any other state falls through to
        // true.
        switch (call.getCallState()) {
            case Holding:
            case Transferring:
            case Resuming:
                return false;
            default:
                break;
        }
        return true;
    }

    private void transferCall(Call call, Call transferrable) {
        // Both calls must pass the state check; if either fails, nothing happens and the pending
        // flag stays unchanged.
        if (isCallTransferable(call) && isCallTransferable(transferrable)) {
            call.transferTo(transferrable);
            // The pending flag is set before the notification, so bound getters such as
            // isTransferEnabled see the new state when data binding re-reads them.
            transferPending = true;
            notifyPropertyChanged(6);
        }
    }

    /**
     * Requires the call-limit check to pass and more than one call; after that, any single call in
     * Connected or BlindTransferring state is enough to return true.
     */
    public boolean hasConnectedCalls() {
        if (hasActiveCalls()) {
            ArrayList<Call> calls = (ArrayList<Call>) VoipCallsController.getInstance().getCallList();
            int callCount = calls.size();
            if (callCount > 1) {
                for (Call call : calls) {
                    if (call.getCallState() == Call.CallStates.Connected || call.getCallState() == Call.CallStates.BlindTransferring) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public Call getActiveCall() {
        return VoipCallsController.getInstance().getCurrentCall();
    }

    /**
     * Returns null when there is no current call, which resumeActiveCall treats like an empty id
     * and skips.
     */
    String getActiveCallId() {
        Call activeCall = VoipCallsController.getInstance().getCurrentCall();
        if (activeCall != null)
            return activeCall.getUniqueId();
        else
            return null;
    }

    /**
     * Swapping needs the call-limit check, at least two calls that are all interruptible, and no
     * conference call.
     */
    public boolean canSwapCall() {
        return hasActiveCalls() && allCallsSwitchable() && !VoipCallsController.getInstance().hasConferenceCall();
    }

    public boolean isConferenceTransfer() {
        return transferPending;
    }

    /**
     * A transfer can start while none is pending and the first two calls are both transferable.
     */
    public boolean isTransferEnabled() {
        ArrayList<Call> calls = (ArrayList<Call>) VoipCallsController.getInstance().getCallList();
        return !transferPending && calls.size() > 1 && isCallTransferable(calls.get(0)) && isCallTransferable(calls.get(1));
    }

    /**
     * Reports active calls only when the controller says the call limit is reached, so every
     * getter built on it returns false below that limit.
     */
    public boolean hasActiveCalls() {
        return VoipCallsController.getInstance().isCallLimitReached();
    }

    /**
     * Same checks as hasConnectedCalls, but a Resuming call also counts, so one call coming back
     * from hold is enough to show the button.
     */
    public boolean isTransferButtonVisible() {
        if (VoipCallsController.getInstance().isCallLimitReached()) {
            ArrayList<Call> calls = (ArrayList<Call>) VoipCallsController.getInstance().getCallList();
            int callCount = calls.size();
            if (callCount > 1) {
                for (Call call : calls) {
                    if (call.getCallState() == Call.CallStates.Connected || call.getCallState() == Call.CallStates.Resuming ||
                            call.getCallState() == Call.CallStates.BlindTransferring) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Until this runs, isTransferEnabled stays false after any transfer has started.
     */
    void resetTransfer() {
        transferPending = false;
    }

    public void resumeActiveCall() {
        Call call;
        // The id is looked up again through getCallById, so a current call the controller no
        // longer finds by id is skipped rather than resumed.
        if (hasActiveCalls() && !TextUtils.isEmpty(getActiveCallId())) {
            call = VoipCallsController.getInstance().getCallById(getActiveCallId());
            if (call != null) {
                call.resume();
            }
        }
    }

    /**
     * Points the call controls, the keypad and the controller's current call at the same call.
     */
    void removeCall(Call call) {
        parent.callView.setCall(call);
        parent.callControls.setCall(call);
        VoipCallsController.getInstance().setCurrentCall(call);
    }

    public void confirmAndTransfer(Context context) {
        ArrayList<Call> calls = (ArrayList<Call>) VoipCallsController.getInstance().getCallList();
        // With fewer than two calls there is no pair to transfer, and the method does nothing.
        if (calls.size() > 1) {
            Call call = calls.get(0);
            Call transferrable = calls.get(1);
            // The user confirms first only when both calls are incoming; the OK listener runs the
            // same transferCall as the direct branch, and Cancel only closes the dialog.
            if (call.isIncoming() && transferrable.isIncoming()) {
                DialogInterface.OnClickListener dialogOnOkClickListener = (dialog, which) -> {
                    transferCall(call, transferrable);
                    dialog.dismiss();
                };
                DialogInterface.OnClickListener dialogOnCancelClickListener = (dialog, which) -> {
                    dialog.dismiss();
                };

                String message = context.getString(R.string.transfer_confirmation_message);
                new AlertDialog.Builder(context).setMessage(message)
                        .setPositiveButton(R.string.button_ok, dialogOnOkClickListener)
                        .setNegativeButton(R.string.button_cancel, dialogOnCancelClickListener).create().show();
            } else {
                transferCall(call, transferrable);
            }
        }
    }

    /**
     * A held call takes priority and is resumed; only when nothing is held and a blind transfer is
     * in progress is the current call put on hold.
     */
    public void resumeOrHoldCall() {
        if (hasActiveCalls()) {
            Call call = VoipCallsController.getInstance().getHeldCall();
            if (call != null) {
                call.resume();
            } else if (VoipCallsController.getInstance().isBlindTransferring()) {
                getActiveCall().hold();
            }
        }
    }
}
