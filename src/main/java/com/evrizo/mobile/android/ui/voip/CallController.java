/*
 * Backs the in-call screen's data binding by answering questions about a Call and carrying out the
 * user's actions on it. Each answer combines the call's own capabilities with state from the
 * shared VoipCallsController singleton. Actions such as answer, end, mute, merge, record and DTMF
 * go to the Call first and then, for answer and end, to the CallActionListener. The class keeps
 * little state of its own: a few visibility flags, the last DTMF digit and a cached caller name.
 * Setters that change bound state call notifyPropertyChanged so bound views refresh.
 * refreshCallInfo makes a call current in the controller and pushes it into the binding's child
 * views.
 */
package com.evrizo.mobile.android.ui.voip;

import app.binding.VoipIncallBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;

import app.voip.ui.CallActionListener;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;

import androidx.appcompat.content.res.AppCompatResources;

import app.calllog.ParticipantsAdapter;

import java.util.List;

import logging.Logger2;

public class CallController extends BaseObservable {

    /**
     * Log tag used only by answerCall when it declines or hangs up competing calls.
     */
    private static final String TAG = "VoipDialogFragment";
    /**
     * May be null; refreshCallInfo then skips the view updates.
     */
    private final VoipIncallBinding binding;
    /**
     * Starts true and is read by isAddCallViewVisible, where only a false value can make the
     * add-call view visible.
     */
    public boolean callsAllowed = true;
    public boolean keypadVisible;
    private boolean addCallVisible = false;
    private boolean active = true;
    /**
     * Filled by refreshCallInfo; getDisplayName falls back to it only when it is given a null
     * call.
     */
    private String callerName = null;
    private boolean conferenceVisible = false;
    private char lastDtmfDigit;
    /**
     * Receives answer and hang-up events, which are always sent after the matching Call action has
     * been issued.
     */
    private CallActionListener navigator;

    public CallController(VoipIncallBinding binding, CallActionListener navigator) {
        this.binding = binding;
        this.navigator = navigator;
    }

    /**
     * Disabled controls are drawn at half opacity, so they stay visible but look inactive;
     * enabling restores full opacity.
     */
    public static void setControlEnabled(View view, final boolean enable) {
        view.setEnabled(enable);
        if (enable) {
            view.setAlpha(1);
        } else {
            view.setAlpha(0.5f);
        }
    }

    public boolean isConferenceVisible() {
        return this.conferenceVisible;
    }

    /**
     * True when the call can move in either direction between held and resumed; a null call gives
     * false.
     */
    public boolean canHold(final Call call) {
        return call != null && (call.canHold() || call.canResume());
    }

    /**
     * The view's layout params must be MarginLayoutParams or the cast throws ClassCastException.
     * The float is truncated, so a margin of 12.7 becomes 12.
     */
    public static void setBottomMargin(View view, float margin) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = (int) margin;
    }

    /**
     * True only for a Connected call that isCurrentCall rejects, and only while the call limit is
     * reached. The null-state check comes before equals, so a call with no state returns false
     * instead of throwing.
     */
    public boolean isActiveCall(final Call call) {
        return call != null && call.getCallState() != null && !isCurrentCall(call) && VoipCallsController.getInstance().isCallLimitReached() && call.getCallState().equals(Call.CallStates.Connected);
    }

    /**
     * Both checks live in VoipCallsController: the call must be interruptible, and the controller
     * must still be able to accept an incoming call.
     */
    public boolean isCurrentCall(final Call call) {
        return call != null && VoipCallsController.getInstance().isInterruptible(call) && VoipCallsController.getInstance().canAcceptIncomingCall();
    }

    /**
     * If the held call is a conference and this call is not, the conference's canAdd alone
     * decides, and the limit and blind-transfer checks are skipped. Otherwise this call must allow
     * adding, the call limit must not be reached, and no blind transfer may be running.
     */
    public boolean canAddCall(final Call call) {
        Call conferenceCall = VoipCallsController.getInstance().getHeldCall();
        if (call != null && !call.isConference() && conferenceCall != null && conferenceCall.isConference()) {
            return conferenceCall.canAdd();
        }
        return call != null && call.canAdd() && !VoipCallsController.getInstance().isCallLimitReached() && !VoipCallsController.getInstance().isBlindTransferring();
    }

    public boolean isBlindTransferring() {
        return VoipCallsController.getInstance().isBlindTransferring();
    }

    public boolean hasActiveSession(final Call call) {
        return call != null && VoipCallsController.getInstance().isInterruptible(call);
    }

    /**
     * The controller must still track the call's unique id. A call object whose id is no longer
     * tracked reports false even when its state is Connected.
     */
    public boolean isLive(final Call call) {
        return call != null && VoipCallsController.getInstance().isCallTracked(call.getUniqueId()) &&
                (call.getCallState() == Call.CallStates.Calling ||
                        call.getCallState() == Call.CallStates.Connected ||
                        call.getCallState() == Call.CallStates.Connecting);
    }

    /**
     * Both the settled OnHold state and the transitional Holding state count as held.
     */
    public boolean isHeld(final Call call) {
        return call != null && (call.getCallState() == Call.CallStates.OnHold || call.getCallState() == Call.CallStates.Holding);
    }

    /**
     * Unlike hasActiveSession, this has no local null check; the argument goes straight to the
     * controller.
     */
    public boolean isInCurrentSession(final Call call) {
        return VoipCallsController.getInstance().isInterruptible(call);
    }

    /**
     * Needs both the call's own recording capability and an interruptible call in the controller.
     */
    public boolean isRecordingAvailable(final Call call) {
        return canRecord(call) && VoipCallsController.getInstance().isInterruptible(call);
    }

    public boolean canShowKeypad(final Call call) {
        return call != null && call.canSendDtmf();
    }

    public boolean canRecord(final Call call) {
        if (call != null) {
            return call.canRecord();
        }
        return false;
    }

    public boolean isRecording(final Call call) {
        if (call != null) {
            return call.isRecording();
        }
        return false;
    }

    public boolean canChangeAudioRoute(final Call call) {
        return call != null && !VoipCallsController.getInstance().isEnded(call);
    }

    /**
     * The quality icon needs a Connected call and a non-null indicator. It also needs
     * isCallUnavailable to be false, which holds for a tracked Connected call.
     */
    public boolean shouldShowQuality(final Call call, final CallQualityIndicator quality) {

        return VoipCallsController.getInstance().isInAnyState(call, Call.CallStates.Connected) && !isCallUnavailable(call) && quality != null;

    }

    public void leaveConference(final Call call) {
        if (call != null && call.canLeave()) {
            call.leaveConference();
        }
    }

    /**
     * With no held call nothing happens, and no toast appears. Otherwise the toast shows before
     * any participant is added. A conference on either side takes the other call in; with two
     * plain calls, the held call takes the current one.
     */
    public void mergeCalls(final Call currentCall) {
        final Call heldCall = VoipCallsController.getInstance().getHeldCall();
        if (currentCall != null && heldCall != null) {
            Toast.makeText(EvrizoApplication.requireInstance(), EvrizoApplication.requireInstance().getString(R.string.call_merging), Toast.LENGTH_SHORT).show();
            if (currentCall.isConference()) {
                currentCall.addParticipant(heldCall);
                return;
            }
            if (heldCall.isConference()) {
                heldCall.addParticipant(currentCall);
                return;
            }
            heldCall.addParticipant(currentCall);
        }
    }

    /**
     * notifyPropertyChanged makes bound views re-read the property with that generated id, so they
     * reflect the new mute state.
     */
    public void muteCall(final Call call) {
        if (call != null) {
            call.mute();
            notifyPropertyChanged(22);
        }
    }

    /**
     * The digit is stored before it is sent, so observers notified afterwards already read the new
     * value through getLastDtmfDigit.
     */
    public void sendDtmfDigit(final Call call, char digit) {
        if (call != null) {
            setLastDtmfDigit(digit);
            call.sendDTMF(digit);
            notifyPropertyChanged(23);
        }
    }

    /**
     * Removes the participant only when canRemove allows it; otherwise the request is silently
     * ignored.
     */
    public void removeParticipant(final Call call, final String participant, ParticipantsAdapter adapter) {
        if (call != null) {
            if (call.canRemove()) {
                call.removeParticipant(participant);
            }
        }
    }

    /**
     * The call, null included, is passed to setCurrentCall first. callerName changes only for a
     * non-null call, so a null call leaves the previous name in place for getDisplayName. An
     * anonymous call stores the localized anonymous label instead of a resolved name.
     */
    public void refreshCallInfo(final Call call) {
        final VoipCallsController model = VoipCallsController.getInstance();
        model.setCurrentCall(call);

        if (call != null) {
            if (model.isAnonymousCall(call)) {
                this.callerName = EvrizoApplication.requireInstance().getString(R.string.anonymous);
            } else {
                this.callerName = VoipCallsController.getInstance().getRemotePartyName(call);
            }
        }
        if (binding != null) {
            // The same call is pushed into the controls, the call view, the root binding and the
            // voip control, so all of them show one call.
            binding.callControls.setCall(call);
            binding.callView.setCall(call);
            binding.setCall(call);
            binding.voipControl.setCall(call);
        }
    }

    public void setAddCallVisible(boolean visible) {
        this.addCallVisible = visible;
        notifyPropertyChanged(3);
    }

    public void setConferenceVisible(boolean visible) {
        this.conferenceVisible = visible;
        notifyPropertyChanged(17);
    }

    public void setKeypadVisible(boolean visible) {
        this.keypadVisible = visible;
        notifyPropertyChanged(24);
    }

    /**
     * True when the controller lists at most one call, zero included, and the given call is not
     * interruptible.
     */
    public boolean isSingleCallOnly(final Call call) {
        final VoipCallsController model = VoipCallsController.getInstance();
        return model.getCallList().size() <= 1 && !model.isInterruptible(call);
    }

    /**
     * The switch marks held, transitional, ended, ringing and transferring states as unavailable;
     * any other state, Connected included, starts as available.
     */
    public boolean isCallUnavailable(final Call call) {
        if (call != null) {
            VoipCallsController model = VoipCallsController.getInstance();
            boolean unavailableState;

            switch (call.getCallState()) {
                case OnHold:
                case Holding:
                case Resuming:
                case Disconnecting:
                case Disconnected:
                case Terminated:
                case Calling:
                case Ringing:
                case BlindTransferring:
                    unavailableState = true;
                    break;
                default:
                    unavailableState = false;
                    break;
            }
            // A tracked call in Calling or Connected is always available. So a tracked Calling
            // call returns false, while an untracked Calling call returns true.
            if (model.isCallTracked(call.getUniqueId()) && (call.getCallState() == Call.CallStates.Calling ||
                    call.getCallState() == Call.CallStates.Connected)) {
                unavailableState = false;
            }
            return unavailableState;
        }

        return false;
    }

    /**
     * When more than one call exists, every other call still awaiting an answer is cleared before
     * the selected one is answered. Incoming calls are declined and outgoing ones are hung up.
     * Calls are matched by unique id through TextUtils.equals, which also treats two null ids as
     * equal.
     */
    public void answerCall(final Call selected) {
        if (selected != null) {
            final List<Call> calls = VoipCallsController.getInstance().getCallList();
            if (calls.size() > 1) {

                for (Call other : calls) {
                    if (!TextUtils.equals(other.getUniqueId(), selected.getUniqueId())) {
                        final boolean canChange = VoipCallsController.getInstance().isAwaitingAnswer(other);
                        if (canChange) {
                            if (other.isIncoming()) {
                                Logger2.log(TAG, "declinging call : " + other.getUniqueId());
                                other.decline();
                            } else {
                                Logger2.log(TAG, "hanging up call : " + other.getUniqueId());
                                other.hangup();
                            }
                        }
                    }
                }
            }

            // The call is answered before the navigator is told, so navigation follows an answer
            // that has already been issued.
            selected.answer();
            navigator.onAnswerRequested(selected);
        }
    }

    /**
     * There are three outcomes. An incoming call still awaiting an answer is declined. A
     * conference with more than one participant gets a dialog to end it for everyone or only leave
     * it. Anything else is hung up. hangUpPendingCall runs on every path; on the dialog path it
     * runs only once a button is chosen. The context must be able to host a dialog, such as an
     * Activity.
     */
    public void endCall(final Context context, final Call c) {
        if (c != null) {
            if (c.isIncoming()) {
                if (VoipCallsController.getInstance().isAwaitingAnswer(c)) {
                    c.decline();
                    navigator.hangUpPendingCall(c);
                    return;
                }
            }

            if (c.isConference() && c.getParticipants().size() > 1) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(context.getString(R.string.adhoc_conf_leving_message));
                // The positive button ends the whole conference with hangup; the negative button
                // only leaves it through leaveConference.
                dialog.setPositiveButton(context.getString(R.string.end_conference), (dialogInterface, which) -> {
                    c.hangup();
                    navigator.hangUpPendingCall(c);
                    dialogInterface.dismiss();
                }).setNegativeButton(context.getString(R.string.Leave), (dialogInterface, which) -> {
                    leaveConference(c);
                    navigator.hangUpPendingCall(c);
                    dialogInterface.dismiss();
                }).show();
                return;
            }
            c.hangup();
            navigator.hangUpPendingCall(c);
        }
    }

    public void toggleRecording(final Call call) {
        if (call != null) {
            if (call.isRecording()) {
                call.stopRecording();
            } else {
                call.startRecording();
            }
        }
    }

    public void unmuteCall(final Call call) {
        if (call != null) {
            call.unMute();
            notifyPropertyChanged(22);
        }
    }

    /**
     * Expects an Activity context, since no FLAG_ACTIVITY_NEW_TASK is added. NO_HISTORY keeps the
     * search screen off the back stack once the user leaves it.
     */
    public void openContactSearch(Context activity) {

        Intent intent = new Intent(activity, VoipContactSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }

    public Call getCurrentCall() {
        return VoipCallsController.getInstance().getCurrentCall();
    }

    /**
     * Maps the five levels to signal icons five down to one. Poor and null both get the lowest
     * icon; for example, toQualityIndicator(0) returns null, which gives signal1.
     */
    public Drawable getSignalDrawable(final Context context, final CallQualityIndicator quality) {
        int res;
        if (quality != null) {
            switch (quality) {

                case Best:
                    res = R.drawable.ic_voip_signal5;
                    break;
                case High:
                    res = R.drawable.ic_voip_signal4;
                    break;
                case Medium:
                    res = R.drawable.ic_voip_signal3;
                    break;
                case Low:
                    res = R.drawable.ic_voip_signal2;
                    break;
                case Poor:

                default:
                    res = R.drawable.ic_voip_signal1;
                    break;
            }
        } else {
            res = R.drawable.ic_voip_signal1;
        }
        return AppCompatResources.getDrawable(context, res);
    }

    public char getLastDtmfDigit() {
        return lastDtmfDigit;
    }

    public void setLastDtmfDigit(char digit) {
        this.lastDtmfDigit = digit;
    }

    public void setCallsAllowed(boolean callsAllowed) {
        this.callsAllowed = callsAllowed;
    }

    /**
     * The on-hold text is the default. It is also returned for a null call and for states with no
     * case, such as Connected or Connecting.
     */
    public String getCallStateText(final Call call, final Context context) {
        String text = context.getString(R.string.on_hold);

        if (call != null) {
            switch (call.getCallState()) {
                case OnHold:
                    text = context.getString(R.string.on_hold);
                    break;
                case Holding:
                    text = context.getString(R.string.holding);
                    break;
                case Resuming:
                    text = context.getString(R.string.resuming);
                    break;
                case Disconnecting:
                case Disconnected:
                case Terminated:
                    text = context.getString(R.string.disconnected);
                    break;
                case Calling:
                    text = context.getString(R.string.calling);
                    break;
                case Ringing:
                    text = context.getString(R.string.ringing);
                    break;
                case BlindTransferring:
                    text = context.getString(R.string.transferring);
                    break;
            }
        }
        return text;
    }

    /**
     * Thresholds are checked from highest to lowest, and the first match wins. For example, 4.1
     * gives High, 3.8 gives Medium and 3.0 gives Poor. Zero, negative values and NaN fail the
     * first comparison and return null.
     */
    public CallQualityIndicator toQualityIndicator(double quality) {
        if (quality > 0) {
            if (quality >= 4.34) {
                return CallQualityIndicator.Best;
            } else if (quality >= 4.03) {
                return CallQualityIndicator.High;
            } else if (quality >= 3.6) {
                return CallQualityIndicator.Medium;
            } else if (quality >= 3.1) {
                return CallQualityIndicator.Low;
            } else {
                return CallQualityIndicator.Poor;
            }
        }
        return null;
    }

    /**
     * A non-null call is always resolved fresh through the controller, even when it is anonymous.
     * The cached callerName is used only for a null call. The empty string comes back when neither
     * applies.
     */
    public String getDisplayName(final Call currentCall) {
        if (currentCall != null) {
            return VoipCallsController.getInstance().getRemotePartyName(currentCall);
        }
        if (!TextUtils.isEmpty(callerName)) {
            return callerName;
        }
        return "";
    }

    /**
     * While the current call awaits an answer, the view shows only for an outgoing call. Otherwise
     * it shows only when callsAllowed is false. A visible conference panel hides it in both cases.
     */
    public boolean isAddCallViewVisible() {
        final Call currentCall = VoipCallsController.getInstance().getCurrentCall();
        final VoipCallsController model = VoipCallsController.getInstance();
        if (model.isAwaitingAnswer(currentCall)) {
            return !currentCall.isIncoming() && !isConferenceVisible();
        }
        return !callsAllowed && !isConferenceVisible();
    }

    /**
     * A call can be muted while it is up and not held or in transition.
     */
    public boolean canMute(final Call call) {
        return call != null && !isCallUnavailable(call);
    }

    /**
     * Merging needs a held call beside this one, and the call that takes the other in (as
     * mergeCalls picks it) must accept a participant.
     */
    public boolean canMerge(final Call call) {
        final Call heldCall = VoipCallsController.getInstance().getHeldCall();
        if (call == null || heldCall == null) {
            return false;
        }
        return call.isConference() ? call.canAdd() : heldCall.canAdd();
    }

    /**
     * Looser than canMerge: it needs only a held call, and neither side has to accept a
     * participant.
     */
    public boolean isMergeAvailable(final Call call) {
        return call != null && VoipCallsController.getInstance().getHeldCall() != null;
    }

    /**
     * The call controls give way to the keypad panel.
     */
    public boolean isControlViewVisible() {
        return !isConferenceVisible();
    }

    /**
     * The second-call pane shows only while the call limit is reached and the conference panel is
     * hidden.
     */
    public boolean isSecondCallPaneVisible() {
        return VoipCallsController.getInstance().isCallLimitReached() && !isConferenceVisible();
    }

    /**
     * Ordered from best to worst. toQualityIndicator produces these five values and
     * getSignalDrawable maps each to one icon.
     */
    public enum CallQualityIndicator {
        Best, High, Medium, Low, Poor
    }

}
