/*
 * Singleton that handles the call engine's lifecycle and state callbacks, turning them into app
 * intents, and answers queries about which call matters. Its shared state is the current call, a
 * map of answer or hang-up requests made while a call was pending, and a list of tracked call ids;
 * the state callbacks fill and drain these. Intents leave through the listener given to
 * setIntentListener, so that must be set before the engine reports calls. getCallList sorts the
 * engine's calls oldest first, so searches built on it return the oldest match.
 */
package com.evrizo.mobile.android;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrizo.engine.sdk.Call;
import com.evrizo.engine.sdk.CallLifecycleListener;
import com.evrizo.engine.sdk.CallService;
import com.evrizo.engine.sdk.CallStateListener;
import com.evrizo.engine.sdk.CallsInterceptor;
import com.evrizo.engine.sdk.Engine;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.contacts.ContactApi;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoipCallsController implements CallLifecycleListener, CallStateListener, CallsInterceptor {

    private final String tag = "VoipCallsController";
    /**
     * Set by setCurrentCall and returned by getCurrentCall; onCallTerminated clears it once the
     * only remaining call is terminated.
     */
    private Call currentCall;
    /**
     * Receives the intents built by buildCallIntent; every use dereferences it directly, so it
     * must be set before calls are created or hung up.
     */
    private CallIntentListener intentListener;
    /**
     * Answer or hang-up requests for pending calls, keyed by the engine call id (getCallId), so a
     * second request for one call replaces the first; drained by replayPendingCallActions and
     * emptied when any call terminates.
     */
    private final HashMap<String, CallAction> pendingCallActions = new HashMap<>();
    /**
     * Unique ids (getUniqueId, not getCallId) of calls the state callback has marked as tracked;
     * the contains check before adding keeps each id once.
     */
    private final ArrayList<String> activeCallIds = new ArrayList<>();

    /**
     * Replays every stored action, not only those of the call whose state changed; calls no longer
     * found are skipped, and the map is emptied afterwards either way. A hang-up declines an
     * incoming call and hangs up any other.
     */
    private void replayPendingCallActions() {
        if (!pendingCallActions.isEmpty()) {
            Logger2.log(tag, "There are pending call actions to be played");
            for (Map.Entry<String, CallAction> actionEntry : pendingCallActions.entrySet()) {
                String callId = actionEntry.getKey();
                VoipCallsController.CallAction action = actionEntry.getValue();
                Call call = findCallById(callId);
                Logger2.log(tag, "Replaying pending call action for : " + callId + " , " + action.name());
                if (call != null) {
                    switch (action) {
                        case HANGUP:
                            if (call.isIncoming()) {
                                call.decline();
                            } else {
                                call.hangup();
                            }
                            break;
                        case ANSWERED:
                            call.answer();
                            break;
                    }
                }
            }
            pendingCallActions.clear();
        } else {
            Logger2.log(tag, "No pending call actions ");
        }
    }

    /**
     * Linear scan of the engine's calls matching getCallId; an empty id never matches, and with no
     * call service the result is null.
     */
    private Call findCallById(String callId) {
        CallService callService = EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService();
        if (callService != null) {
            List<Call> calls = callService.getCalls();
            for (Call call : calls) {
                if (!TextUtils.isEmpty(callId) && TextUtils.equals(callId, call.getCallId())) {
                    return call;
                }
            }
        }
        return null;
    }

    /**
     * Created lazily by the first getInstance call and then kept in this static field.
     */
    private static VoipCallsController instance;

    private VoipCallsController() {

    }

    public static VoipCallsController getInstance() {
        if (null == instance) {
            instance = new VoipCallsController();
        }
        return instance;
    }

    /**
     * Passing null clears the current call without notifying the engine manager; a non-null call
     * is pushed to it through updateCallAndNotify.
     */
    public void setCurrentCall(Call call) {
        this.currentCall = call;
        if (call != null) {
            EvrizoApplication.requireInstance().getEngineManager().updateCallAndNotify(currentCall);
        }
    }

    public void setIntentListener(CallIntentListener listener) {
        this.intentListener = listener;
    }

    /**
     * Only pending calls are recorded; for other calls the request is dropped. A hang-up also
     * sends the terminated intent with the call's unique id and stops the engine's sound at once,
     * before the stored action is replayed.
     */
    public void registerPendingCallAction(Call call, CallAction action) {
        if (call.isPending()) {
            Logger2.log(tag, "Registering pending call action for " + call.getUniqueId() + " , " + call.getCallId() + " , " + action.name() + " , " + call.getCallState());
            String callId = call.getCallId();
            pendingCallActions.put(callId, action);
            if (action == CallAction.HANGUP) {
                intentListener.sendIntent(buildCallIntent("com.evrizo.mobile.android.terminated", call.getUniqueId()));
                Engine engine = EvrizoApplication.requireInstance().getEngineManager().getEngine();
                engine.getAudioController().stopSound();
            }
        }
    }

    /**
     * With zero or one call the raw count is compared with the limit, terminated or not; with
     * more, only non-terminated calls count. Example with limit 2: three calls, one terminated,
     * give 2 < 2, so false; a single terminated call gives 1 < 2, so true. A missing engine or
     * call service also gives false.
     */
    public boolean canAcceptIncomingCall() {
        Engine engine = EvrizoApplication.requireInstance().getEngineManager().getEngine();
        if (engine != null && engine.getCallService() != null) {
            int limit = engine.getConfiguration().getIncomingCallsLimit();
            int callsCount = engine.getCallService().getCalls().size();
            if (callsCount > 1) {
                int userCalls = 0 ;
                for (Call call : engine.getCallService().getCalls()) {
                    if (call.getCallState() != Call.CallStates.Terminated) {
                        userCalls++;
                    }
                }
                return userCalls < limit;
            } else {
                return callsCount < limit;
            }
        }
        return false;
    }

    /**
     * Returns the call that the user needs to care about in order to answer/hang it.
     *
     * @return The primary call
     */
    public Call getPrimaryCall() {
        // A lone call is returned in any state, even an ended one. Otherwise the oldest call
        // awaiting answer (Idle included) wins, then the oldest active call, else null; an empty
        // list yields null.
        List<Call> calls = getCallList();

        if (calls != null && calls.size() == 1) {
            return calls.get(0);
        }

        Call foregroundCall = null;
        if (calls != null) {
            for (int i = 0; i < calls.size(); i++) {
                if (isAwaitingAnswer(calls.get(i))) {
                    foregroundCall = calls.get(i);
                    break;
                }
            }

            if (foregroundCall == null) {
                for (int i = 0; i < calls.size(); i++) {
                    if (isActiveState(calls.get(i))) {
                        foregroundCall = calls.get(i);
                        break;
                    }
                }
            }
        }

        return foregroundCall;
    }

    /**
     * Returns the call last set through {@link #setCurrentCall(Call)}.
     *
     * @return The current call
     */
    public Call getCurrentCall() {
        // May be null after onCallTerminated clears it, even if setCurrentCall was never given
        // null.
        return currentCall;
    }

    /**
     * Returns the oldest call whose unique id differs from callId, so callId is compared with
     * getUniqueId; an empty id gives null.
     */
    public Call getOtherCall(String callId) {
        if (!TextUtils.isEmpty(callId)) {
            List<Call> calls = getCallList();

            for (Call call : calls) {
                if (!TextUtils.equals(call.getUniqueId(), callId)) {
                    return call;
                }
            }
        }

        return null;
    }

    /**
     * Searches only when more than one call exists, so a lone call in the requested state still
     * yields null; otherwise it returns the oldest call in that state.
     */
    public Call getCallByState(Call.CallStates state) {

        Call foregroundCall = null;
        if (state != null) {
            List<Call> calls = getCallList();
            if (calls != null && calls.size() > 1) {
                for (int i = 0; i < calls.size(); i++) {
                    Call call = calls.get(i);
                    if (call.getCallState() == state) {
                        foregroundCall = call;
                        break;
                    }
                }
            }
        }

        return foregroundCall;
    }

    /**
     * Delegates the lookup to the call service; null when the service is unavailable.
     */
    public Call getCallById(String callId) {
        CallService callService = EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService();
        if (callService != null) {
            return callService.getCall(callId);
        }
        return null;
    }

    /**
     * The callId extra carries whatever id the caller passes, mostly getUniqueId values;
     * setPackage limits delivery to components of that application package.
     */
    public Intent buildCallIntent(String action, String callId) {
        Intent intent = new Intent(action);
        //required to send intent from outside of an activity context
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("callId", callId);
        intent.setPackage("com.evrizo.mobile.android.cloudberry");
        return intent;
    }

    /**
     * Like getCallByState, it only looks when there are at least two calls, returning the oldest
     * one that is OnHold or Holding.
     */
    public Call getHeldCall() {
        List<Call> calls = getCallList();
        if (calls != null && calls.size() > 1) {
            for(int i = 0; i < calls.size(); i++) {
                Call call = calls.get(i);
                if (call.getCallState() == Call.CallStates.OnHold || call.getCallState() == Call.CallStates.Holding) {
                    return call;
                }
            }
        }
        return null;
    }

    /**
     * Resolution order: the anonymous string for anonymous calls; otherwise the display name,
     * replaced by the contact name when there is no remote id and the name merely repeats the
     * number; then the number; then the anonymous string. Example: no id, name and number both
     * "555", and a contact lookup returning empty gives "555". A null call gives an empty string.
     */
    public String getRemotePartyName(Call call) {

        if (call != null) {
            String remotePartyName;
            if (getInstance().isAnonymousCall(call)) {
                remotePartyName = EvrizoApplication.requireInstance().getString(R.string.anonymous);
            } else {
                remotePartyName = call.getRemotePartyDisplayName();
                if (TextUtils.isEmpty(call.getRemotePartyId()) && !TextUtils.isEmpty(call.getRemotePartyDisplayNumber()) && TextUtils.equals(call.getRemotePartyDisplayName(), call.getRemotePartyDisplayNumber())) {
                    remotePartyName = ContactApi.getInstance().getContactName(call.getRemotePartyDisplayNumber());
                }
                if (TextUtils.isEmpty(remotePartyName)) {
                    if (!TextUtils.isEmpty(call.getRemotePartyDisplayNumber())) {
                        remotePartyName = call.getRemotePartyDisplayNumber();
                    } else {
                        remotePartyName = EvrizoApplication.requireInstance().getString(R.string.anonymous);
                    }
                }
            }

            Logger2.log(tag, "getRemotePartyName : " + call.getRemotePartyDisplayName() + " , " + call.getRemotePartyDisplayNumber() + " , " + call.getRemotePartyId() + " computed name is ->" + remotePartyName);
            return remotePartyName;
        }
        return "";
    }

    /**
     * Sorts the call service's list in place by ascending start time, so index 0 is the oldest
     * call; with no call service an empty list is returned.
     */
    public List<Call> getCallList() {

        List<Call> calls = new ArrayList<>();

        CallService callService = EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService();
        if (callService != null) {
            calls = callService.getCalls();
            // oldest call first
            calls.sort(new Comparator<Call>() {
                @Override
                public int compare(Call call1, Call call2) {
                    return Long.compare(call1.getStartTime(), call2.getStartTime());
                }
            });
        }

        return calls;
    }

    /**
     * True only for unique ids the state callback added and has not yet removed.
     */
    public boolean isCallTracked(String callId) {
        return activeCallIds.contains(callId);
    }

    /**
     * Checks isEnded on both picks because getPrimaryCall can return a lone call that has already
     * ended.
     */
    public boolean hasOpenCall() {
        Call ongoingCall = getPrimaryCall();
        Call heldCall = getHeldCall();

        boolean ongoingOpenCall = ongoingCall != null && !isEnded(ongoingCall);
        boolean heldOpenCall = heldCall != null && !isEnded(heldCall);

        return ongoingOpenCall || heldOpenCall;
    }

    @Override
    public void onAnswered(String callId) {
        Logger2.log(tag, "onAnswered : " + callId);
    }

    /**
     * Starts the voipcall intent's activity straight from the application context instead of going
     * through the intent listener, relying on the NEW_TASK flag set in buildCallIntent. Here
     * callId is the engine-supplied string, not a Call's unique id.
     */
    @Override
    public void onAnswering(String callId) {
        Logger2.log(tag, "onAnswering : " + callId);
        Intent intent = buildCallIntent("com.evrizo.mobile.android.voipcall", callId);
        EvrizoApplication.requireInstance().startActivity(intent);
    }

    @Override
    public void onCallCapabilitiesChanged(Call call) {

    }

    /**
     * Announces the new call to the intent listener using its unique id.
     */
    @Override
    public void onCallCreated(Call call) {
        Logger2.log(tag, "onCallCreated " + call.getUniqueId());
        Intent intent = buildCallIntent("com.evrizo.mobile.android.voipcall", call.getUniqueId());
        intentListener.sendIntent(intent);
    }

    @Override
    public void onCallDurationChanged(Call call, long l) {

    }

    @Override
    public void onCallQualityChanged(Call call, double v) {

    }

    @Override
    public void onCallRemotePartyChanged(Call call) {

    }

    /**
     * Cases compare the enum's ordinal, so reordering Call.CallStates changes which branch runs.
     * The case 3 branch replays all pending actions; 6, 14, 16, 17 and 18 untrack the call; 7
     * sends an update and tracks the call; 8 and 15 only send an update.
     */
    @Override
    public void onCallStateChanged(Call call, Call.CallStates callStates) {
        Logger2.log(tag, "onCallStateChanged : " + call.getUniqueId() + " , " + callStates);
        // states are matched by their ordinal
        switch (callStates.ordinal()) {
            case 3:
                replayPendingCallActions();
                break;
            case 6:
            case 14:
            case 18:
            case 16:
            case 17:
                activeCallIds.remove(call.getUniqueId());
                break;
            case 7:
                intentListener.sendIntent(buildCallIntent("com.evrizo.mobile.android.update_state", call.getUniqueId()));
                if (!activeCallIds.contains(call.getUniqueId())) {
                    activeCallIds.add(call.getUniqueId());
                }
                break;
            case 8:
            case 15:
                intentListener.sendIntent(buildCallIntent("com.evrizo.mobile.android.update_state", call.getUniqueId()));
                break;
            default:
                break;
        }
    }

    /**
     * Always sends the terminated intent and drops every pending action, whichever call ended. The
     * current call is cleared and the transfer dialog dismissed only when exactly one call is left
     * and it is Terminated.
     */
    @Override
    public void onCallTerminated(Call call) {
        Logger2.log(tag, "onCallTerminated " + call.getUniqueId());
        intentListener.sendIntent(buildCallIntent("com.evrizo.mobile.android.terminated", call.getUniqueId()));
        List<Call> calls = getCallList();
        if (calls != null && !calls.isEmpty() && calls.size() == 1 && calls.get(0).getCallState() == Call.CallStates.Terminated) {
            currentCall = null;
            CallTransferManager.dismissTransferDialog();
        }
        pendingCallActions.clear();
    }

    /**
     * Only success and failure show a toast; other statuses are just logged.
     */
    @Override
    public void onCallTransferStatusChanged(Call call, CallStateListener.TransferStatus transferStatus) {
        Logger2.log(tag, "onCallTransferStatusChanged: " + transferStatus.name());
        if (transferStatus == CallStateListener.TransferStatus.TransferSucceeded) {
            Toast.makeText(EvrizoApplication.requireInstance(), R.string.transfer_complete, Toast.LENGTH_LONG).show();
        } else if (transferStatus == CallStateListener.TransferStatus.TransferFailed) {
            Toast.makeText(EvrizoApplication.requireInstance(), R.string.transfer_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDeclined(String callId) {
        Logger2.log(tag, "onDeclined : " + callId);
    }

    @Override
    public void onDeclining(String callId) {
        Logger2.log(tag, "onDeclining : " + callId);
    }

    @Override
    public void onHangingUp(String callId) {
        Logger2.log(tag, "onHangingUp : " + callId);
    }

    @Override
    public void onHungUp(String callId) {
        Logger2.log(tag, "onHungUp : " + callId);
    }


    /**
     * Implemented by the caller of setIntentListener to deliver the intents this controller
     * builds.
     */
    public interface CallIntentListener {
        void sendIntent(Intent intent);
    }

    /**
     * Action stored by registerPendingCallAction and replayed once the state callback triggers
     * replay.
     */
    public enum CallAction {
        ANSWERED,
        HANGUP
    }

    /**
     * Lower-cases the remote id first, so the match ignores letter case; a null id is not
     * anonymous.
     */
    public boolean isAnonymousCall(Call call) {
        return call != null && call.getRemotePartyId() != null && TextUtils.equals(call.getRemotePartyId().toLowerCase(), "anonymous@anonymous.invalid");
    }

    /**
     * Null entries are skipped; returns true as soon as any call reports a conference.
     */
    public boolean hasConferenceCall() {
        List<Call> calls = getCallList();
        for (Call aCall : calls) {
            if (aCall != null) {
                if (aCall.isConference()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Goes through getCallByState, so it stays false while fewer than two calls exist.
     */
    public boolean isBlindTransferring() {
        return getCallByState(Call.CallStates.BlindTransferring) != null;
    }

    /**
     * Matches by ordinal (7, 8, 9, 10, 15, 16, 17), so it also depends on the enum order; a null
     * call is not interruptible.
     */
    public boolean isInterruptible(Call call) {
        if (call != null) {
            // states are matched by their ordinal
            switch (call.getCallState().ordinal()) {
                case 9:
                case 10:
                case 16:
                case 17:
                case 7:
                case 8:
                case 15:
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * Covers the disconnecting and declining steps as well as final states; null is not ended.
     */
    public boolean isEnded(Call call) {
        if (call != null) {
            switch (call.getCallState()) {
                case Disconnecting:
                case Disconnected:
                case Declined:
                case Failed:
                case Declining:
                case Terminated:
                    return true;
            }
        }
        return false;
    }


    /**
     * No null check, since callers pass entries from the call list. Unlike isAwaitingAnswer it
     * includes Connected and Resuming and leaves out Idle.
     */
    private boolean isActiveState(Call call) {
        switch (call.getCallState()) {
            case Calling:
            case Connecting:
            case Ringing:
            case Connected:
            case CallingWithEarlyMedia:
            case Resuming:
                return true;
            default:
                return false;
        }
    }

    /**
     * Checks that the call is in an expected state.
     *
     * @param call         The call to test.
     * @param expectedStates One or more states that {@code call} should be in.
     * @return <tt>true</tt> if the tested call is in any of the expected states.
     */
    public boolean isInAnyState(Call call, Call.CallStates... expectedStates) {
        // A null call, a null array or an empty varargs list returns false.
        if (expectedStates != null && call != null) {
            Call.CallStates state = call.getCallState();
            for (Call.CallStates expectedState : expectedStates) {
                if (state == expectedState) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Includes Idle and Ringing, unlike isOutgoingPending, so getPrimaryCall prefers such calls
     * over connected ones.
     */
    public boolean isAwaitingAnswer(Call call) {
        if (call != null) {
            switch (call.getCallState()) {
                case Calling:
                case CallingWithEarlyMedia:
                case Ringing:
                case Connecting:
                case Idle:
                    return true;
            }
        }

        return false;
    }

    /**
     * Matches by getCallId through findCallById, unlike getCallById, which asks the call service.
     */
    public boolean hasCall(String callId) {
        Call call = findCallById(callId);
        return call != null;
    }

    /**
     * Also true when no engine or call service is available, since canAcceptIncomingCall then
     * returns false.
     */
    public boolean isCallLimitReached() {
        return !canAcceptIncomingCall();
    }

    /**
     * Subset of isAwaitingAnswer without Ringing and Idle.
     */
    public boolean isOutgoingPending(Call call) {
        if (call != null) {
            switch (call.getCallState()) {
                case Calling:
                case CallingWithEarlyMedia:
                case Connecting:
                    return true;
            }
        }
        return false;
    }

}
