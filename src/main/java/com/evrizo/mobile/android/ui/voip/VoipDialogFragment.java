/*
 * Shows up to two VoIP calls as two cards in one data-bound layout, the first slot
 * `binding.abstractCall` and the second `binding.callItem`, and keeps them in step with the call
 * engine. It registers as state, lifecycle and conference listener in onCreate and unregisters in
 * onDestroy. onCreateView builds the binding, CallController and CallTransferViewModel, then
 * passes every call already known to VoipCallsController through addCall, which picks a slot and
 * replays the call's state through onCallStateChanged. That dispatcher does the layout work: cards
 * side by side while a call rings, centred for outgoing calls, chronometers started on connect,
 * conference spinners rebuilt, and the slot rebound at the end. The view model's active call id
 * decides which card is highlighted, and audio route changes reach the UI through
 * audioManagerEvents only between onResume and onPause.
 */
package com.evrizo.mobile.android.ui.voip;

import app.binding.VoipIncallBinding;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.ArcMotion;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;

import com.evrizo.engine.sdk.AudioController;
import com.evrizo.engine.sdk.Call;
import com.evrizo.engine.sdk.CallConferenceListener;
import com.evrizo.engine.sdk.CallLifecycleListener;
import com.evrizo.engine.sdk.CallParty;
import com.evrizo.engine.sdk.CallStateListener;
import com.evrizo.engine.sdk.DefaultDtmfToneGenerator;
import com.evrizo.engine.sdk.audiohandling.AppRTCAudioManager.AudioDevice;
import com.evrizo.engine.sdk.audiohandling.AudioManagerEvents;
import com.evrizo.mobile.android.NotificationHandler;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.permissions.BluetoothPermissionRequester;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoLoader;
import com.evrizo.mobile.android.rx.services.contacts.ContactsLoader;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.UiUtils;

import app.calllog.ParticipantsAdapter;
import app.voip.ui.AudioRouteViewModel;
import app.voip.ui.CallActionListener;
import app.voip.ui.CallActionListener2;

import io.reactivex.rxjava3.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

import interpolators.SlideInInterpolator;
import interpolators.SlideOutInterpolator;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Dialog fragment to show VoIP calls.
 */
public class VoipDialogFragment extends VoipProximityDialogFragment implements CallLifecycleListener, CallStateListener, CallConferenceListener, CallActionListener2, CallActionListener {

    /**
     * Tab position passed to the host's selectTab just before the dialog closes on one controller
     * property change; it is static and public, so its value is shared by every instance and may
     * be set from elsewhere.
     */
    public static int activeTab = 1;
    /**
     * Shared fragment returned by getInstance; onDestroy sets it back to null so that the next
     * getInstance call builds a new fragment instead of returning a destroyed one.
     */
    private static VoipDialogFragment instance;
    /**
     * Created in onCreateView; gives the label and icon for the current audio route, and its menu
     * is closed once both call slots are empty.
     */
    private AudioRouteViewModel audioDeviceUi;
    private final String logTag = "VoipDialogFragment";
    /**
     * Registered as the DTMF tone listener in onCreate, then unregistered and released in
     * onDestroy, so it lives exactly as long as the fragment.
     */
    private final DefaultDtmfToneGenerator dtmfToneGenerator = new DefaultDtmfToneGenerator();
    /**
     * Registered in onResume and unregistered in onPause, so route changes only update the speaker
     * row while the fragment is resumed; onResume also paints the current route before
     * registering.
     */
    private final AudioManagerEvents audioManagerEvents = new AudioManagerEvents() {
        @Override
        public void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices) {
            updateAudioDeviceUi(availableAudioDevices, selectedAudioDevice);
        }

    };
    /**
     * Assigned in onCreateView; nearly every method here reads it, so they all expect the view to
     * have been created first.
     */
    private VoipIncallBinding binding;
    /**
     * Built from the binding and this fragment; it refreshes call info, reports the current call
     * and last DTMF digit, and raises property changes that the observer in onCreateView turns
     * into dismissals and dialpad animations.
     */
    private CallController callController;
    /**
     * Holds the active call id and transfer state; passing a call to removeCall and then calling
     * highlightActiveCallView is the pattern used throughout to restyle the two cards.
     */
    private CallTransferViewModel viewModel;
    /**
     * Created lazily the first time an activity is available in requestPermissionsIfNeeded, then
     * reused for later requests.
     */
    private BluetoothPermissionRequester permissionRequester;

    /**
     * Unlike styleCallView(false, ...) this keeps full opacity and never touches conference
     * spinners; resource id 0 removes the card's background.
     */
    private void setInactiveCallStyle(ViewGroup callItem) {
        int textColor = ContextCompat.getColor(getContext(), R.color.voip_multicall_inactive_text_color);
        callItem.setAlpha(1f);
        callItem.setBackgroundResource(0);
        ((TextView) callItem.findViewById(R.id.voip_remote_name)).setTextColor(textColor);
        ((TextView) callItem.findViewById(R.id.voip_call_state)).setTextColor(textColor);
        ((TextView) callItem.findViewById(R.id.call_chronometer)).setTextColor(textColor);
        ((ImageView) callItem.findViewById(R.id.call_quality_indicator_view)).setColorFilter(textColor);
    }

    /**
     * A pending call gets an ANSWERED action registered with the controller for later; the
     * Bluetooth permission request runs whether or not the call was pending.
     */
    @Override
    public void onAnswerRequested(@NotNull Call call) {
        if (call.isPending()) {
            VoipCallsController.getInstance().registerPendingCallAction(call, VoipCallsController.CallAction.ANSWERED);
        }
        requestPermissionsIfNeeded();
    }

    /**
     * Does nothing for a null call. The base comes from the engine's duration, but the tick
     * listener below overwrites the shown text on each tick, so the display follows
     * call.getDuration() rather than the chronometer's own elapsed time.
     */
    private void startCallTimer(Call call, Chronometer callDuration) {
        if (call != null) {
            callDuration.setBase(call.getDuration() * 1000L);
            callDuration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    // One hour in seconds, 3600, the point at which an hour field is added to the
                    // display.
                    long hour = TimeUnit.HOURS.toSeconds(1);
                    long duration = call.getDuration();

                    String pattern;
                    // Example: 125 s uses "mm:ss" and shows "02:05"; 3725 s is at least 3600, so
                    // "H:mm:ss" shows "1:02:05".
                    if (duration >= hour) {
                        pattern = "H:mm:ss";
                    } else {
                        pattern = "mm:ss";
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                    // The seconds are formatted as a point in time, so UTC keeps the local offset
                    // out; in a zone of UTC+2, 125000 ms would otherwise show an hour field of 2.
                    sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                    // Seconds are scaled to milliseconds because SimpleDateFormat.format treats a
                    // number as epoch milliseconds.
                    String timer = sdf.format(duration * 1000L);

                    chronometer.setText(timer);
                }
            });

            callDuration.start();
        }
    }

    /**
     * Refreshes the call info each time, but changes the layout only when this call is not already
     * in the first slot. In that case the cards go side by side, which also hides the speaker row,
     * and the second card shows the ringing call and becomes the highlighted one.
     */
    private void showRingingCall(Call call) {
        callController.refreshCallInfo(call);
        if (binding.abstractCall.getCall() == null || !call.getUniqueId().equals(binding.abstractCall.getCall().getUniqueId())) {
            resetCallLayouts();
            layoutCallsSideBySide();
            binding.callItem.callRoot.setVisibility(View.VISIBLE);
            loadContactAvatar(call, binding.callItem.photo);
            viewModel.removeCall(binding.callItem.getCall());
            highlightActiveCallView();
        }
    }

    /**
     * The cards stand side by side while a call awaits an answer; once neither displayed call
     * does, they are centred again and the audio route shows.
     */
    private void endSwapIfNeeded() {
        VoipCallsController voipController = VoipCallsController.getInstance();
        if (binding.callView.speakerLayout.getVisibility() != View.VISIBLE
                && !voipController.isAwaitingAnswer(binding.abstractCall.getCall())
                && !voipController.isAwaitingAnswer(binding.callItem.getCall())) {
            centerCallCards();
            binding.callView.speakerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * dismissAllowingStateLoss lets engine callbacks close the dialog even after the activity has
     * saved its state, where a plain dismiss would throw.
     */
    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Layout the call UI for an outgoing call.
     */
    private void showOutgoingCall(Call call) {
        // Runs before the early return below, so a side-by-side layout can be undone even for a
        // call that is otherwise left alone.
        endSwapIfNeeded();

        VoipCallsController voipController = VoipCallsController.getInstance();
        // Calls the controller already tracks, and calls whose other displayed card still awaits
        // an answer, keep their current layout untouched.
        if (voipController.isCallTracked(call.getUniqueId()) || isSwapPending(call)) {
            return;
        }

        callController.refreshCallInfo(call);
        centerCallCards();
        // Same slot check as showRingingCall, but the cards are centred rather than placed side by
        // side; when the call already sits in the first slot, only its avatar is reloaded.
        if (binding.abstractCall.getCall() == null || !call.getUniqueId().equals(binding.abstractCall.getCall().getUniqueId())) {
            resetCallLayouts();
            binding.callItem.callRoot.setVisibility(View.VISIBLE);
            loadContactAvatar(call, binding.callItem.photo);
            viewModel.removeCall(binding.callItem.getCall());
            highlightActiveCallView();
        } else {
            loadContactAvatar(call, binding.abstractCall.contactPhoto);
        }
    }

    /**
     * Builds the transitions first and lets the caller change visibility afterwards: the dialpad
     * slides for 400 ms and fades for 200 ms, while the controller fades the opposite way, and the
     * call controls also play the pop-in or pop-out animation.
     */
    private void animateDialpad(boolean show) {
        TransitionSet transitions = new TransitionSet();
        Transition slidingTransition = new Slide();
        slidingTransition.setDuration(400);
        slidingTransition.setInterpolator(show ? new SlideInInterpolator() : new SlideOutInterpolator());
        slidingTransition.addTarget(R.id.dialpad);

        Transition dialpadFadeTransition = new Fade(show ? Fade.IN : Fade.OUT);
        dialpadFadeTransition.setDuration(200);
        dialpadFadeTransition.addTarget(R.id.dialpad);

        // The direction is reversed: showing the dialpad fades the controller out, and hiding it
        // fades the controller back in.
        Transition controllerTransition = new Fade(!show ? Fade.IN : Fade.OUT);
        controllerTransition.setDuration(200);
        controllerTransition.addTarget(R.id.controller);

        transitions.addTransition(slidingTransition).addTransition(dialpadFadeTransition).addTransition(controllerTransition);

        // beginDelayedTransition animates only the changes made to the root before the next layout
        // pass, so callers change the dialpad's visibility right after this method returns.
        TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot(), transitions);
        if (show) {
            Animation popIn = AnimationUtils.loadAnimation(EvrizoApplication.requireInstance(), R.anim.popin);
            binding.callControls.getRoot().startAnimation(popIn);
        } else {
            Animation popOut = AnimationUtils.loadAnimation(EvrizoApplication.requireInstance(), R.anim.popout);
            binding.callControls.getRoot().startAnimation(popOut);
        }
    }

    /**
     * Captures the current bounds of the buttons, name, photo and controller, then centres both
     * cards so that the move plays as one set of transitions, and finally stops new calls through
     * the controller.
     */
    private void animateConferenceLayout() {

        Transition mxTextSize = new ChangeBounds();
        mxTextSize.setDuration(200);
        mxTextSize.addTarget(R.id.answer_button);
        mxTextSize.addTarget(R.id.hangup_button);
        mxTextSize.addTarget(R.id.voip_remote_name);

        Transition mxContactPhotoTransition = new ChangeBounds();
        mxContactPhotoTransition.setPathMotion(new ArcMotion());
        mxContactPhotoTransition.setDuration(300);
        mxContactPhotoTransition.addTarget(R.id.photo);

        Transition callControllerFadeTransition = new Fade(Fade.IN);
        callControllerFadeTransition.setDuration(400);
        callControllerFadeTransition.addTarget(R.id.controller);

        Transition transparentFadeTransition = new Fade(Fade.IN);
        transparentFadeTransition.setDuration(500);
        transparentFadeTransition.addTarget(R.id.transparent_background_view);

        TransitionSet conference3WayTransitions = new TransitionSet();
        // ORDERING_TOGETHER starts all the transitions at once; the photo follows an arc for 300
        // ms while the text and buttons move in 200 ms.
        conference3WayTransitions.setOrdering(TransitionSet.ORDERING_TOGETHER);
        conference3WayTransitions.addTransition(mxTextSize).addTransition(mxContactPhotoTransition).addTransition(callControllerFadeTransition);


        TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot(), conference3WayTransitions);

        // Gravity changes made after beginDelayedTransition are what ChangeBounds animates; both
        // cards end up horizontally centred, the same result as centerCallCards.
        FrameLayout.LayoutParams paramsOne = (FrameLayout.LayoutParams) binding.abstractCall.getRoot().getLayoutParams();
        paramsOne.gravity = Gravity.CENTER_HORIZONTAL;
        binding.abstractCall.getRoot().setLayoutParams(paramsOne);

        FrameLayout.LayoutParams paramsTwo = (FrameLayout.LayoutParams) binding.callItem.getRoot().getLayoutParams();
        paramsTwo.gravity = Gravity.CENTER_HORIZONTAL;
        binding.callItem.getRoot().setLayoutParams(paramsTwo);

        Logger2.i(logTag, "setConferenceSpinner -> end: from transition  updateCallOneUI");

        // After this the controller reports that calls are not allowed, which its bound views
        // read.
        callController.setCallsAllowed(false);

        // Applies pending binding changes at once instead of on the next frame.
        binding.executePendingBindings();
    }

    /**
     * Puts the first slot into its single-call layout: an 80 dp photo at the top start, the info
     * container beside it, and start-aligned subtitle and status text at 20 sp.
     */
    private void layoutActiveCallOne() {
        // reset params
        FrameLayout.LayoutParams photoLayoutParams = (FrameLayout.LayoutParams) binding.abstractCall.contactPhoto.getLayoutParams();
        photoLayoutParams.gravity = Gravity.TOP | Gravity.START;
        photoLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                EvrizoApplication.requireInstance().getResources().getDisplayMetrics());
        photoLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                EvrizoApplication.requireInstance().getResources().getDisplayMetrics());
        binding.abstractCall.contactPhoto.setLayoutParams(photoLayoutParams);

        FrameLayout.LayoutParams callInfoContainerParams = (FrameLayout.LayoutParams) binding.abstractCall.callInfoContainer.getLayoutParams();
        callInfoContainerParams.gravity = Gravity.START;

        // The container's left margin is the photo width plus a 12 dp gap; at density 2.0 that is
        // 160 + 24 = 184 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                EvrizoApplication.requireInstance().getResources().getDisplayMetrics());
        callInfoContainerParams.leftMargin = size + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                EvrizoApplication.requireInstance().getResources().getDisplayMetrics());

        binding.abstractCall.callInfoContainer.setLayoutParams(callInfoContainerParams);

        RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams) binding.abstractCall.callSubtitleText.getLayoutParams();
        // CENTER_HORIZONTAL is removed before ALIGN_PARENT_START is added so that the two rules do
        // not both apply to the subtitle.
        subtitleParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_START);

        binding.abstractCall.callSubtitleText.setGravity(Gravity.START);
        binding.abstractCall.callStatusText.setGravity(Gravity.START);
        binding.abstractCall.callSubtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        binding.abstractCall.callSubtitleText.setLayoutParams(subtitleParams);
    }

    /**
     * When the view model has a non-empty active id that belongs to either displayed call, the
     * spinner is built as active. With no active calls or an empty id it is built as inactive, and
     * with an id matching neither card nothing changes.
     */
    private void refreshConferenceState() {
        if (viewModel.hasActiveCalls() && !TextUtils.isEmpty(viewModel.getActiveCallId())) {
            if (TextUtils.equals(binding.abstractCall.getCall().getUniqueId(), viewModel.getActiveCallId()) ||
                    (binding.callItem.getCall() != null && TextUtils.equals(binding.callItem.getCall().getUniqueId(), viewModel.getActiveCallId()))) {
                setupConferenceSpinner(true);
            }
        } else {
            setupConferenceSpinner(false);
        }
    }

    /**
     * Route changes are shown in the duration text view and the speaker icon background; both come
     * from audioDeviceUi based on the full device set, not only on the selected device.
     */
    private void updateAudioDeviceUi(Set<AudioDevice> availableAudioDevices, AudioDevice selectedAudioDevice) {
        Logger2.i(logTag, "Updating Audio Device in the UI : " + availableAudioDevices + " -> Selected : " + selectedAudioDevice);
        binding.callView.durationText.setText(audioDeviceUi.getDeviceLabel(getActivity(), availableAudioDevices, selectedAudioDevice));
        binding.callView.speakerIcon.setBackground(audioDeviceUi.getDeviceIcon(getActivity(), availableAudioDevices, selectedAudioDevice));
        // The icon is marked selected only for speaker output with no Bluetooth device present;
        // for example, speaker with Bluetooth also available leaves it unselected.
        if (selectedAudioDevice == AudioDevice.SPEAKER_PHONE && !availableAudioDevices.contains(AudioDevice.BLUETOOTH)) {
            binding.callView.speakerIcon.setSelected(true);
        } else {
            binding.callView.speakerIcon.setSelected(false);
        }
    }

    /**
     * Gives both cards centre gravity but leaves the speaker row alone; endSwapIfNeeded is the
     * method that shows it again.
     */
    private void centerCallCards() {

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                binding.abstractCall.getRoot().getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        binding.abstractCall.getRoot().setLayoutParams(lp);

        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams)
                binding.callItem.getRoot().getLayoutParams();
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        binding.callItem.getRoot().setLayoutParams(lp2);

    }

    /**
     * An empty first slot takes the call. A call whose id differs from the first slot's goes into
     * the second slot and replaces what was shown there, while a call already in the first slot
     * changes no layout. refresh is true from onCallCreated and false when onCreateView replays
     * existing calls.
     */
    private void addCall(Call call, boolean refresh) {
        if (binding.abstractCall.getCall() == null) {
            Logger2.i(logTag, "added 1st call -> start: " + call.getUniqueId());
            if (refresh) {
                callController.refreshCallInfo(call);
            }
            binding.abstractCall.setCall(call);

            // A conference call gets its participant spinner instead of an avatar and info row.
            if (call.isConference()) {
                refreshConferenceState();
            } else {
                loadContactAvatar(call, binding.abstractCall.contactPhoto);
                binding.abstractCall.callInfoLayout.setVisibility(View.VISIBLE);
                // An interruptible first call is moved straight into the centred layout.
                if (VoipCallsController.getInstance().isInterruptible(call)) {
                    layoutConferenceView();
                }
            }
            Logger2.i(logTag, "added 1st call -> end: " + call.getUniqueId());
        } else {
            Logger2.i(logTag, "added first call else : " + call.getUniqueId());
            if (!binding.abstractCall.getCall().getUniqueId().equals(call.getUniqueId())) {
                Logger2.i(logTag, "added 2nd call -> start: " + call.getUniqueId());
                // The first slot is put back into its single-call layout before the second card is
                // bound.
                resetCallLayouts();
                // This is the second call
                binding.callItem.setCall(call);
                if (call.isConference()) {
                    refreshConferenceState();
                } else {
                    loadContactAvatar(call, binding.callItem.photo);
                    binding.callItem.callRoot.setVisibility(View.VISIBLE);
                    binding.callItem.callInfoLayout.setVisibility(View.VISIBLE);
                    // A plain second call hides its conference row, which a previous conference
                    // call may have left visible.
                    binding.callItem.inactiveCallrow.filterLayout.setVisibility(View.GONE);

                    highlightActiveCall();
                }
                Logger2.i(logTag, "added 2nd call -> end: " + call.getUniqueId());
            }
        }

        // Both branches go through onCallStateChanged, which also rebinds the slot showing the
        // call and flushes the bindings.
        if (VoipCallsController.getInstance().isCallTracked(call.getUniqueId()) && !VoipCallsController.getInstance().isInterruptible(call)) {
            // If it's already connected, we need to show the call duration
            onCallStateChanged(call, Call.CallStates.Connected);
        } else {
            // We want to handle the normal show call for ringing, connecting, etc, but not for connected calls
            onCallStateChanged(call, call.getCallState());
        }
    }

    /**
     * Restores the first slot's single-call layout, then lets its in-call frame and info layout
     * wrap their content, which undoes any fixed heights set on them.
     */
    private void resetCallLayouts() {
        layoutActiveCallOne();
        RelativeLayout.LayoutParams paramsTwoCall = (RelativeLayout.LayoutParams) binding.abstractCall.callInfoLayout.getLayoutParams();
        LinearLayout.LayoutParams paramsOneFrame = (LinearLayout.LayoutParams) binding.abstractCall.incallFrame.getLayoutParams();
        paramsOneFrame.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        paramsTwoCall.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.abstractCall.incallFrame.setLayoutParams(paramsOneFrame);
        binding.abstractCall.callInfoLayout.setLayoutParams(paramsTwoCall);

    }

    /**
     * Below the call limit the first card is simply given the inactive text style. At the limit
     * the primary call, or failing that the current call, decides which card is passed to the view
     * model and highlighted; with neither available, a non-empty call list makes the first card
     * the one passed.
     */
    private void highlightActiveCall() {
        Logger2.i(logTag, " Highlighting Active Call.");
        if (!VoipCallsController.getInstance().isCallLimitReached()) {
            setInactiveCallStyle(binding.abstractCall.callInfoLayout);
        } else {
            Call primaryCall = VoipCallsController.getInstance().getPrimaryCall();
            if (primaryCall == null) {
                primaryCall = VoipCallsController.getInstance().getCurrentCall();
            }
            if (primaryCall != null) {
                Logger2.i(logTag, " Highlighting Active Call id : " + primaryCall.getUniqueId());
                if (binding.abstractCall.getCall() != null && TextUtils.equals(primaryCall.getUniqueId(), binding.abstractCall.getCall().getUniqueId())) {
                    viewModel.removeCall(binding.abstractCall.getCall());
                    highlightActiveCallView();
                } else if (binding.callItem.getCall() != null && TextUtils.equals(primaryCall.getUniqueId(), binding.callItem.getCall().getUniqueId())) {
                    viewModel.removeCall(binding.callItem.getCall());
                    highlightActiveCallView();
                }
            } else {
                List<Call> callList = VoipCallsController.getInstance().getCallList();
                if (callList != null && !callList.isEmpty()) {
                    viewModel.removeCall(binding.abstractCall.getCall());
                    highlightActiveCallView();
                }
            }
        }
    }

    /**
     * Only matters at the call limit: the call's card reports a pending swap when the other
     * displayed card still awaits an answer. For example, with slot one connected and slot two
     * ringing, a Connected event for slot one returns true. Calls in neither slot, and any call
     * below the limit, return false.
     */
    private boolean isSwapPending(Call call) {
        VoipCallsController voipController = VoipCallsController.getInstance();
        if (voipController.isCallLimitReached()) {
            Call displayedOne = binding.abstractCall.getCall();
            Call displayedTwo = binding.callItem.getCall();
            if (displayedOne.getUniqueId().equals(call.getUniqueId())) {
                return voipController.isAwaitingAnswer(displayedTwo);
            }

            if (displayedTwo.getUniqueId().equals(call.getUniqueId())) {
                return voipController.isAwaitingAnswer(displayedOne);
            }

        }
        return false;
    }

    /**
     * Does nothing for an empty display name. Otherwise the photo is looked up by display name on
     * the io scheduler and delivered on the main thread; a success sets the image, and a failure
     * shows the default avatar and drops any cached notification avatar.
     */
    private void loadAvatarByName(Call call, ImageView callPhoto) {
        if (!TextUtils.isEmpty(call.getRemotePartyDisplayName())) {
            new ContactsLoader().getContactPhoto(getActivity(),
                    call.getRemotePartyDisplayName()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {

                        @Override
                        public void onSubscribe(@NotNull Disposable disposable) {
                        }

                        @Override
                        public void onNext(@NotNull Bitmap bitmap) {
                            // An empty id fails the isEmpty check below, so without a current call
                            // the notification cache is left alone.
                            String current = "";
                            if (callController.getCurrentCall() != null) {
                                current = callController.getCurrentCall().getUniqueId();
                            }
                            String callUniqueId = call.getUniqueId();
                            if (!TextUtils.isEmpty(current) && !TextUtils.isEmpty(callUniqueId) && current.equals(callUniqueId)) {
                                // Only the controller's current call gets a circular copy cached
                                // for its notification, and the engine is asked to re-post the
                                // call only when the cache reports a change.
                                boolean cached = NotificationHandler.INSTANCE.cacheAvatar(call.getUniqueId(), UiUtils.toCircleBitmap(bitmap));
                                if (cached) {
                                    EvrizoApplication.requireInstance().getEngineManager().updateCallAndNotify(call);
                                }
                            }
                            // The card image is set whether or not the avatar was cached.
                            callPhoto.setImageBitmap(bitmap);
                            callPhoto.invalidate();
                            callPhoto.postInvalidate();
                        }

                        @Override
                        public void onError(Throwable error) {
                            NotificationHandler.INSTANCE.removeAvatar(call.getUniqueId());
                            callPhoto.setImageDrawable(ContextCompat.getDrawable(callPhoto.getContext(), R.drawable.ic_voip_avatar_large_b));
                            callPhoto.invalidate();
                            callPhoto.postInvalidate();
                        }

                        @Override
                        public void onComplete() {
                            // we won't use this method
                        }

                    });
        }
    }

    /**
     * Returns the shared fragment, building a new one on first use or after onDestroy cleared it.
     */
    public static VoipDialogFragment getInstance() {
        if (instance == null) {
            instance = new VoipDialogFragment();
        }

        return instance;
    }

    /**
     * Finds the spinner adapter of the slot showing this call and refills its list in place with
     * header and footer placeholders. A call in neither slot, or a slot whose spinner has no
     * adapter yet, is ignored.
     */
    private void refreshConferenceParticipants(Call call) {
        ParticipantsAdapter adapter = null;

        if (binding.abstractCall.getCall() != null && TextUtils.equals(binding.abstractCall.getCall().getUniqueId(), call.getUniqueId())) {
            adapter = (ParticipantsAdapter) binding.abstractCall.confCallRow.filterSpinner.getAdapter();
        } else if (binding.callItem.getCall() != null && TextUtils.equals(binding.callItem.getCall().getUniqueId(), call.getUniqueId())) {
            adapter = (ParticipantsAdapter) binding.callItem.inactiveCallrow.filterSpinner.getAdapter();
        }

        if (adapter != null) {
            adapter.getItems().clear();
            adapter.getItems().addAll(addParticipantPlaceholders((ArrayList<CallParty>) call.getParticipants()));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The animation must start first so that the layout changes from layoutActiveCallOne fall
     * within the captured transition.
     */
    private void layoutConferenceView() {
        animateConferenceLayout();
        layoutActiveCallOne();
    }

    /**
     * The first card goes to the end and the second to the start, and the speaker row is hidden;
     * endSwapIfNeeded later reads that hidden row to know the cards are side by side.
     */
    private void layoutCallsSideBySide() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.abstractCall.getRoot().getLayoutParams();
        lp.gravity = Gravity.END;
        binding.abstractCall.getRoot().setLayoutParams(lp);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) binding.callItem.getRoot().getLayoutParams();
        lp2.gravity = Gravity.START;
        binding.callItem.getRoot().setLayoutParams(lp2);
        binding.callView.speakerLayout.setVisibility(View.GONE);
        binding.getRoot().invalidate();
    }

    /**
     * The card whose call id matches the view model's active id gets the active style and the
     * other the inactive one; an id that is not the first slot's is treated as the second card's.
     * Nothing happens without active calls or with an empty id.
     */
    private void highlightActiveCallView() {
        if (viewModel.hasActiveCalls() && !TextUtils.isEmpty(viewModel.getActiveCallId())) {
            boolean isCallOneConference = binding.abstractCall.getCall() != null && binding.abstractCall.getCall().isConference();
            boolean isCallTwoConference = binding.callItem.getCall() != null && binding.callItem.getCall().isConference();
            if (TextUtils.equals(binding.abstractCall.getCall().getUniqueId(), viewModel.getActiveCallId())) {
                styleCallView(true, binding.abstractCall.callInfoLayout, isCallOneConference);
                styleCallView(false, binding.callItem.callRoot, isCallTwoConference);
            } else {
                styleCallView(true, binding.callItem.callRoot, isCallTwoConference);
                styleCallView(false, binding.abstractCall.callInfoLayout, isCallOneConference);
            }
        }
    }

    /**
     * Runs only when the engine is not in self-managed mode; the requester needs an activity to be
     * built, so if none is attached and none exists yet, the request is skipped.
     */
    private void requestPermissionsIfNeeded() {
        if (!EvrizoApplication.requireInstance().getEngineManager().isSelfManagedEnabled()) {
            if (getActivity() != null && permissionRequester == null) {
                permissionRequester = new BluetoothPermissionRequester(getActivity().getActivityResultRegistry(), (AppCompatActivity) getActivity(), "voip_callview_without_cs", 1);
            }

            if (permissionRequester != null) {
                permissionRequester.requestPermissions();
            }
        }
    }

    /**
     * Active cards get full opacity, the active text color and the active background, while
     * inactive cards get half opacity and no background. For conference calls the spinner is
     * rebuilt with the same active flag.
     */
    private void styleCallView(boolean active, ViewGroup callItem, boolean isConference) {
        int textColor;
        int background;
        if (active) {
            callItem.setAlpha(1f);
            textColor = ContextCompat.getColor(getContext(), R.color.voip_multicall_active_text_color);
            background = R.drawable.active_voip_background;
        } else {
            callItem.setAlpha(.5f);
            textColor = ContextCompat.getColor(getContext(), R.color.voip_multicall_inactive_text_color);
            background = 0;
        }
        callItem.setBackgroundResource(background);
        ((TextView) callItem.findViewById(R.id.voip_remote_name)).setTextColor(textColor);
        ((TextView) callItem.findViewById(R.id.voip_call_state)).setTextColor(textColor);
        ((TextView) callItem.findViewById(R.id.call_chronometer)).setTextColor(textColor);
        ((ImageView) callItem.findViewById(R.id.call_quality_indicator_view)).setColorFilter(textColor);
        // setupConferenceSpinner picks the slot itself, the first one whenever its call is a
        // conference, not from the callItem passed here.
        if (isConference) {
            setupConferenceSpinner(active);
        }
    }

    /**
     * Rebuilds a fresh adapter for the conference slot with header and footer placeholders, then
     * shows the conference row and hides that slot's normal call frame. The first slot is used
     * when its call is a conference, otherwise the second.
     */
    private void setupConferenceSpinner(boolean isActiveCall) {
        try {
            if (binding.abstractCall.getCall().isConference()) {
                ArrayList<CallParty> participantsData = addParticipantPlaceholders((ArrayList<CallParty>) binding.abstractCall.getCall().getParticipants());
                ParticipantsAdapter adapter = new ParticipantsAdapter(requireContext(),
                        participantsData, isActiveCall, binding.abstractCall.getCall(), callController, this);
                binding.abstractCall.confCallRow.filterSpinner.setAdapter(adapter);
                Logger2.i(logTag, "VoipDialogFragment setConferenceSpinner : CallOne");

                binding.abstractCall.confCallRow.filterLayout.setVisibility(View.VISIBLE);
                binding.abstractCall.incallFrame.setVisibility(View.GONE);

                binding.abstractCall.callStatusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else {
                ArrayList<CallParty> participantsData = addParticipantPlaceholders((ArrayList<CallParty>) binding.callItem.getCall().getParticipants());
                ParticipantsAdapter adapter = new ParticipantsAdapter(requireContext(), participantsData,
                        isActiveCall, binding.callItem.getCall(), callController, this);
                binding.callItem.inactiveCallrow.filterSpinner.setAdapter(adapter);
                Logger2.i(logTag, "VoipDialogFragment setConferenceSpinner : CallTwo");

                binding.callItem.inactiveCallrow.filterLayout.setVisibility(View.VISIBLE);
                binding.callItem.callInfoLayout.setVisibility(View.GONE);

                binding.callItem.callStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

            }
        } catch (IllegalStateException e) {
            Logger2.i(logTag, "IllegalStateException because requireContext() return it while creating Adhoc Conf Adapter");
        }
    }

    /**
     * Does nothing when either argument is null. A non-empty remote party id is looked up first;
     * if that lookup fails, the default avatar is shown and the display-name lookup is tried next.
     * An empty id goes straight to the name lookup.
     */
    private void loadContactAvatar(Call call, ImageView callPhoto) {
        if (call != null && callPhoto != null) {
            if (!TextUtils.isEmpty(call.getRemotePartyId())) {
                ContactInfoLoader.getContactPhoto(EvrizoApplication.requireInstance(),
                        call.getRemotePartyId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Bitmap>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                String current = "";
                                if (callController.getCurrentCall() != null) {
                                    current = callController.getCurrentCall().getUniqueId();
                                }
                                String callUniqueId = call.getUniqueId();
                                // Same rule as in loadAvatarByName: only the controller's current
                                // call is cached for its notification, and the engine re-posts
                                // only when caching reports a change.
                                if (!TextUtils.isEmpty(current) && !TextUtils.isEmpty(callUniqueId) && current.equals(callUniqueId)) {
                                    boolean cached = NotificationHandler.INSTANCE.cacheAvatar(call.getUniqueId(), UiUtils.toCircleBitmap(bitmap));
                                    if (cached) {
                                        EvrizoApplication.requireInstance().getEngineManager().updateCallAndNotify(call);
                                    }
                                }
                                callPhoto.setImageBitmap(bitmap);
                                callPhoto.invalidate();
                                callPhoto.postInvalidate();
                            }

                            @Override
                            public void onError(Throwable error) {
                                // The placeholder and cache removal are skipped without a context,
                                // but the name lookup below still runs.
                                if (callPhoto.getContext() != null) {
                                    callPhoto.setImageDrawable(ContextCompat.getDrawable(callPhoto.getContext(), R.drawable.ic_voip_avatar_large_b));
                                    NotificationHandler.INSTANCE.removeAvatar(call.getUniqueId());
                                    callPhoto.invalidate();
                                    callPhoto.postInvalidate();
                                }
                                loadAvatarByName(call, callPhoto);
                            }

                            @Override
                            public void onComplete() {
                                // we won't use this method
                            }

                        });
            } else {
                loadAvatarByName(call, callPhoto);
            }
        }
    }

    /**
     * Non-pending calls are ignored here. For a pending call the dialog closes first and the
     * hang-up is then registered for the controller to carry out.
     */
    @Override
    public void hangUpPendingCall(@NotNull Call pendingCall) {
        if (pendingCall.isPending()) {
            dismissDialog();
            VoipCallsController.getInstance().registerPendingCallAction(pendingCall, VoipCallsController.CallAction.HANGUP);
        }
    }

    /**
     * Returns a new list of size n + 2: a "Header" party, the given participants in order, then a
     * "Footer" party. For example, three participants give five entries with the placeholders at
     * indexes 0 and 4; the input list is not changed.
     */
    public ArrayList<CallParty> addParticipantPlaceholders(ArrayList<CallParty> participants) {
        ArrayList<CallParty> entries = new ArrayList<>();
        CallParty head = new CallParty("Header", null, null, null);
        CallParty tail = new CallParty("Footer", null, null, null);
        entries.add(head);
        entries.addAll(participants);
        entries.add(tail);
        return entries;
    }

    /**
     * Binding the call again makes the views that depend on its capabilities read it anew, and the
     * flush applies that at once; conference calls also get their participant list refilled.
     */
    @Override
    public void onCallCapabilitiesChanged(Call call) {
        Logger2.i(logTag, "VoipDialogFragment onCallCapabilitiesChanged : " + call.getUniqueId());
        if (binding.abstractCall.getCall() != null && TextUtils.equals(call.getUniqueId(), binding.abstractCall.getCall().getUniqueId())) {
            binding.abstractCall.setCall(call);
        } else if (binding.callItem.getCall() != null && TextUtils.equals(call.getUniqueId(), binding.callItem.getCall().getUniqueId())) {
            binding.callItem.setCall(call);
        }
        binding.executePendingBindings();
        if (call.isConference()) {
            refreshConferenceParticipants(call);
        }
    }

    /**
     * Passes refresh as true, so the controller reloads the call's info before the slot is filled.
     */
    @Override
    public void onCallCreated(Call call) {
        Logger2.i(logTag, "onCallCreated : " + call.getUniqueId());
        addCall(call, true);
    }

    /**
     * The shown duration comes from the tick listener set in startCallTimer, which reads
     * call.getDuration() directly.
     */
    @Override
    public void onCallDurationChanged(Call call, long duration) {

    }

    /**
     * The quality value is mapped to an indicator once, then applied to whichever slot shows the
     * call and to that slot's conference adapter. The adapter is notified only when its indicator
     * actually changes.
     */
    @Override
    public void onCallQualityChanged(Call call, double quality) {
        CallController.CallQualityIndicator indicator = callController.toQualityIndicator(quality);
        Logger2.i(logTag, "onCallQualityChanged " + call.getUniqueId() + " , " + quality + " , " + indicator);
        if (binding.abstractCall.getCall() != null) {
            Call displayedCall = binding.abstractCall.getCall();
            if (TextUtils.equals(call.getUniqueId(), displayedCall.getUniqueId())) {
                // A call that is not Connected shows no quality indicator, for example while it is
                // still ringing or dialling.
                if (!VoipCallsController.getInstance().isInAnyState(displayedCall, Call.CallStates.Connected)) {
                    indicator = null;
                }
                if (binding.abstractCall.getQualityIndicator() != indicator) {
                    binding.abstractCall.setQualityIndicator(indicator);
                }
                if (binding.abstractCall.confCallRow.filterSpinner.getAdapter() != null) {
                    ParticipantsAdapter adapter = (ParticipantsAdapter) binding.abstractCall.confCallRow.filterSpinner.getAdapter();
                    if (adapter.getQualityIndicator() != indicator) {
                        adapter.setQualityIndicator(indicator);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        if (binding.callItem.getCall() != null) {
            Call displayedCall = binding.callItem.getCall();
            if (TextUtils.equals(call.getUniqueId(), displayedCall.getUniqueId())) {
                if (!VoipCallsController.getInstance().isInAnyState(displayedCall, Call.CallStates.Connected)) {
                    indicator = null;
                }
                if (binding.callItem.getQualityIndicator() != indicator) {
                    binding.callItem.setQualityIndicator(indicator);
                }
                if (binding.callItem.inactiveCallrow.filterSpinner.getAdapter() != null) {
                    ParticipantsAdapter adapter = (ParticipantsAdapter) binding.callItem.inactiveCallrow.filterSpinner.getAdapter();
                    if (adapter.getQualityIndicator() != indicator) {
                        adapter.setQualityIndicator(indicator);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * The remote party changed, so the slot is bound again and flushed right away, and the avatar
     * is reloaded for the new party; a call in neither slot is ignored.
     */
    @Override
    public void onCallRemotePartyChanged(Call call) {
        Logger2.i(logTag, "onCallRemotePartyChanged : " + call.getUniqueId() + " , " + call.getRemotePartyDisplayName());
        if (binding.abstractCall.getCall() != null && TextUtils.equals(call.getUniqueId(), binding.abstractCall.getCall().getUniqueId())) {
            binding.abstractCall.setCall(call);
            binding.abstractCall.executePendingBindings();
            loadContactAvatar(call, binding.abstractCall.contactPhoto);
        } else if (binding.callItem.getCall() != null && TextUtils.equals(call.getUniqueId(), binding.callItem.getCall().getUniqueId())) {
            binding.callItem.setCall(call);
            binding.callItem.executePendingBindings();
            loadContactAvatar(call, binding.callItem.photo);
        }
    }

    /**
     * Central dispatcher for call states, used both by the engine and by addCall's replay. Each
     * state does its layout work, and afterwards the slot showing the call is rebound and the
     * bindings are flushed.
     */
    @Override
    public void onCallStateChanged(Call call, Call.CallStates state) {
        Logger2.i(logTag, "VoipDialogFragment onCallStateChanged : " + call.getUniqueId() + "  , state : " + state.name() + " , " + call.isIncoming() + " , " + call.getRemotePartyId() + " , " + call.getRemotePartyDisplayName());

        switch (state) {
            // When the view model has active calls, the call refreshed is the one now in
            // BlindTransferring, not necessarily the event's call, and the cards are
            // re-highlighted; otherwise only the event's call is refreshed.
            case BlindTransferring:
            case OnHold:
                if (viewModel.hasActiveCalls()) {
                    Call doneBlind = VoipCallsController.getInstance().getCallByState(Call.CallStates.BlindTransferring);
                    if (doneBlind != null) {
                        callController.refreshCallInfo(doneBlind);
                        highlightActiveCall();
                    }
                } else {
                    callController.refreshCallInfo(call);
                }
                break;
            // The side-by-side layout is undone first, if neither card awaits an answer. Then a
            // plain call starts the chronometer of the slot showing it, and any call not in the
            // first slot drives the second slot's chronometer.
            case Connected:
                endSwapIfNeeded();

                if (call.isConference()) {
                    refreshConferenceState();
                } else if (binding.abstractCall.getCall() != null && call.getUniqueId().equals(binding.abstractCall.getCall().getUniqueId())) {
                    startCallTimer(binding.abstractCall.getCall(), binding.abstractCall.duration);
                } else {
                    startCallTimer(binding.callItem.getCall(), binding.callItem.callDuration);
                }

                // While the other card is still ringing the relayout is skipped, so the
                // side-by-side arrangement stays until that call is answered.
                if (!isSwapPending(call)) {
                    layoutConferenceView();
                    callController.refreshCallInfo(call);
                    highlightActiveCall();
                }

                // A transfer that was in progress is cleared once a call connects.
                if (viewModel != null) {
                    viewModel.resetTransfer();
                }
                break;
            // Restores full opacity on the resumed call's frame; any call not in the first slot
            // affects the second slot's info layout.
            case Resuming:
                if (binding.abstractCall.getCall() != null && call.getUniqueId().equals(binding.abstractCall.getCall().getUniqueId())) {
                    binding.abstractCall.incallFrame.setAlpha(1f);
                } else {
                    binding.callItem.callInfoLayout.setAlpha(1f);
                }
                break;
            case Calling:
            case CallingWithEarlyMedia:
                showOutgoingCall(call);
                break;
            case Ringing:
                showRingingCall(call);
                break;
            // Before ringing or dialling, the call's direction decides which of the two layouts is
            // used.
            case Idle:
            case Connecting:
                if (call.isIncoming()) {
                    showRingingCall(call);
                } else {
                    showOutgoingCall(call);
                }
                break;
            default:
                // ignore other states
        }
        // The slot showing this call is bound again, so its state line follows the new state.
        if (binding.abstractCall.getCall() != null && TextUtils.equals(call.getUniqueId(), binding.abstractCall.getCall().getUniqueId())) {
            binding.abstractCall.setCall(call);
        } else if (binding.callItem.getCall() != null && TextUtils.equals(call.getUniqueId(), binding.callItem.getCall().getUniqueId())) {
            binding.callItem.setCall(call);
        }
        binding.executePendingBindings();
    }

    /**
     * Which slot to clear is decided by each slot's own call state rather than by the event's
     * call. When the first slot ends while the second holds a call, that call moves up into the
     * first slot and the second card is emptied. Empty slots close the dialog; otherwise the
     * remaining primary or held call decides the layout.
     */
    @Override
    public void onCallTerminated(Call call) {
        Logger2.i(logTag, "onCallTerminated : " + call.getUniqueId());
        if (binding.abstractCall.getCall() != null && binding.abstractCall.getCall().getCallState() == Call.CallStates.Terminated) {
            binding.abstractCall.setCall(null);
            binding.abstractCall.duration.stop();
            callController.refreshCallInfo(binding.callItem.getCall());
            if (binding.callItem.getCall() != null) {
                callController.refreshCallInfo(binding.callItem.getCall());
                // The first slot is rebound to the controller's current call and its avatar
                // reloaded, while its chronometer is driven by the call that was in the second
                // slot.
                binding.abstractCall.setCall(callController.getCurrentCall());
                loadContactAvatar(callController.getCurrentCall(), binding.abstractCall.contactPhoto);
                startCallTimer(binding.callItem.getCall(), binding.abstractCall.duration);
                binding.abstractCall.callInfoLayout.setVisibility(View.VISIBLE);
                // When the promoted call is plain, the first slot's conference row gives way to
                // its normal frame. When it is a conference, the second slot's row is reset if
                // that slot's call is plain.
                if (!binding.abstractCall.getCall().isConference()) {
                    binding.abstractCall.confCallRow.filterLayout.setVisibility(View.GONE);
                    binding.abstractCall.incallFrame.setVisibility(View.VISIBLE);
                } else {
                    // Reset the Conf spinner for call two
                    if (binding.callItem.getCall() != null && !binding.callItem.getCall().isConference()) {
                        binding.callItem.inactiveCallrow.filterLayout.setVisibility(View.GONE);
                        binding.callItem.callInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The second card is cleared after the promotion: its chronometer stops and the
                // card is hidden.
                binding.callItem.setCall(null);
                binding.callItem.callDuration.stop();
                binding.callItem.callRoot.setVisibility(View.GONE);
            }
        }

        // Still reached when the first slot was not promoted into, since a promotion above has
        // already emptied the second slot.
        if (binding.callItem.getCall() != null && binding.callItem.getCall().getCallState() == Call.CallStates.Terminated) {
            binding.callItem.setCall(null);
            binding.callItem.callDuration.stop();
            binding.callItem.callRoot.setVisibility(View.GONE);
            callController.refreshCallInfo(binding.abstractCall.getCall());
        }

        // If both calls are terminated, we want to dismiss the dialog
        if (binding.abstractCall.getCall() == null && binding.callItem.getCall() == null) {
            audioDeviceUi.dismissMenu();
            // Closes the dialog with a delay of 1000 and closes the audio route menu first, so it
            // does not outlive the dialog.
            dismissAfter(1000);
        } else {
            // The primary call is preferred, then the held call. An interruptible survivor gets
            // the centred conference layout with the first card styled inactive, and an outgoing
            // pending one just has its cards centred.
            Call interruptible = VoipCallsController.getInstance().getPrimaryCall();
            // If it's null, maybe the interruption was the call on hold
            if (interruptible == null) {
                interruptible = VoipCallsController.getInstance().getHeldCall();
            }
            if (interruptible != null) {
                callController.refreshCallInfo(interruptible);
                if (VoipCallsController.getInstance().isInterruptible(interruptible)) {
                    if (interruptible.isConference()) {
                        refreshConferenceState();
                    }
                    animateConferenceLayout();
                    setInactiveCallStyle(binding.abstractCall.callInfoLayout);
                } else if (VoipCallsController.getInstance().isOutgoingPending(interruptible)) {
                    centerCallCards();
                }
            }
        }
    }

    /**
     * Any status other than TransferFailed shows the transfer-complete text in the title.
     */
    @Override
    public void onCallTransferStatusChanged(Call call, CallStateListener.TransferStatus status) {
        Logger2.i(logTag, "onCallTransferStatusChanged: " + status.name() + " , " + call.getCallState());
        int localizedStatus = (status == CallStateListener.TransferStatus.TransferFailed ? R.string.transfer_failed : R.string.transfer_complete);
        binding.titleText.setText(localizedStatus);
    }

    /**
     * Shows the merged toast and rebuilds the spinners, then resumes the call when the engine
     * reports it can be resumed.
     */
    @Override
    public void onConferenceCreated(Call call) {
        Logger2.i(logTag, "VoipDialogFragment onConferenceCreated : " + call.getUniqueId() + "  , state : " + call.getCallState().name());
        Toast.makeText(EvrizoApplication.requireInstance(), getString(R.string.call_merged), Toast.LENGTH_SHORT).show();
        refreshConferenceState();
        if (call.canResume()) {
            call.resume();
        }
    }

    @Override
    public void onConferenceLeave(Call call) {
        Logger2.i(logTag, "VoipDialogFragment onConferenceLeave : " + call.getUniqueId() + "  , state : " + call.getCallState().name());
    }

    /**
     * The participant list is refilled, and the call is resumed when the engine allows it.
     */
    @Override
    public void onConferenceParticipantJoined(Call call, String participantId) {
        Logger2.i(logTag, "VoipDialogFragment onConferenceParticipantJoined : " + call.getUniqueId() + "  , state : " + call.getCallState().name() + ", ParticipantId : " + participantId);
        refreshConferenceParticipants(call);
        if (call.canResume()) {
            call.resume();
        }
    }

    /**
     * Only the participant list is refilled; the call's hold state is left unchanged.
     */
    @Override
    public void onConferenceParticipantLeft(Call call, String participantId) {
        Logger2.i(logTag, "VoipDialogFragment onConferenceParticipantLeft : " + call.getUniqueId() + "  , state : " + call.getCallState().name() + ", ParticipantId : " + participantId);
        refreshConferenceParticipants(call);
    }

    /**
     * Only a failed Add request shows a message; other request types are only logged.
     */
    @Override
    public void onConferenceRequestFailed(Call call, CallConferenceListener.CallConferenceRequest conferenceRequest) {
        Logger2.i(logTag, "VoipDialogFragment onConferenceRequestFailed : " + call.getUniqueId() + "  , CallConferenceRequest : " + conferenceRequest.name());
        switch (conferenceRequest) {
            case Add:
                Toast.makeText(EvrizoApplication.requireInstance(), getString(R.string.call_merge_failed), Toast.LENGTH_SHORT).show();
                break;
            default:
                //Not doing anything as of now for onConferenceRequestFailed
        }
    }

    /**
     * A successful Add rebuilds the conference spinners; other request types are only logged.
     */
    @Override
    public void onConferenceRequestSucceeded(Call call, CallConferenceListener.CallConferenceRequest conferenceRequest, String participantId) {
        Logger2.i(logTag, "VoipDialogFragment onConferenceRequestSucceeded : " + call.getUniqueId() + "  , CallConferenceRequest : " + conferenceRequest.name() + ", ParticipantId : " + participantId);
        switch (conferenceRequest) {
            case Add:
                refreshConferenceState();
                break;
            default:
                //Not doing anything as of now for onConferenceRequestSucceeded
        }
    }

    /**
     * The four registrations made here are undone one by one in onDestroy; they happen before
     * onCreateView, so callbacks rely on the view being created soon after.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.d(logTag, "new engine");
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService().registerCallStateListener(this);
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService().registerCallServiceListener(this);
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService().registerCallConferenceListener(this);
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService().registerCallDtmfToneListener(dtmfToneGenerator);
    }

    /**
     * Inflates the layout and creates the controller and view model before any call is added,
     * since addCall uses both. Existing calls are then replayed, and the binding variables,
     * property observers, click handlers and permission request follow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.voip_incall, container, false);
        binding = VoipIncallBinding.inflate(rootView);
        callController = new CallController(binding, this);
        viewModel = new CallTransferViewModel(binding);

        audioDeviceUi = new AudioRouteViewModel(getContext());

        // Existing calls are replayed with refresh false, in the order the controller lists them,
        // so the first listed call takes the first slot.
        List<Call> callList = VoipCallsController.getInstance().getCallList();
        for (Call call : callList) {
            Logger2.i(logTag, "Adding calls in loop");
            addCall(call, false);
        }

        binding.setCallController(callController);
        binding.setCallHandler(viewModel);
        binding.setSipInfo(audioDeviceUi);

        // property ids below come from the generated data binding BR class
        callController.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Reacts to the controller's property changes, identified by generated binding
                // ids.
                switch (propertyId) {
                    // Switches the host's tab when it implements CallTabHost and then closes the
                    // dialog; the getActivity check keeps requireActivity from throwing when
                    // detached.
                    case 3:
                        if (getActivity() != null && requireActivity() instanceof CallTabHost) {
                            ((CallTabHost) requireActivity()).selectTab(activeTab);
                        }
                        dismissDialog();
                        break;
                    // Appends the controller's last DTMF digit to the title; for example, "12"
                    // followed by 3 becomes "123".
                    case 23:
                        String chars = binding.callControls.titleText.getText() + String.valueOf(callController.getLastDtmfDigit());
                        binding.callControls.titleText.setText(chars);
                        break;
                    // Applies pending binding updates at once.
                    case 22:
                        binding.executePendingBindings();
                        break;
                    // Closes the dialog without switching tabs.
                    case 24:
                        dismissDialog();
                        break;
                    // The transition is started before the visibility change below so that the
                    // change is animated.
                    case 17:
                        animateDialpad(callController.isConferenceVisible());
                        binding.callControls.getRoot().setVisibility(callController.isConferenceVisible() ? View.VISIBLE : View.GONE);
                        // The bindings observe the controller as a whole, so they are marked to read it again.
                        binding.invalidateAll();
                        binding.executePendingBindings();
                        break;
                    default:
                        break;
                }
            }
        });

        // When the transfer property changes during a conference transfer, the conference controls
        // are hidden and the dialpad slides out.
        viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                switch (propertyId) {
                    case 6:
                        if (viewModel.isConferenceTransfer()) {
                            callController.setConferenceVisible(false);
                            animateDialpad(false);
                            binding.executePendingBindings();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The three card handlers share one rule: while the view model has active calls but none
        // connected, a tap passes the tapped card's call to removeCall and restyles both cards.
        // Once a call is connected, taps do nothing.
        binding.abstractCall.callInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.i(logTag, " CallOne clicked");

                if (viewModel.hasActiveCalls() && !viewModel.hasConnectedCalls()) {
                    viewModel.removeCall(binding.abstractCall.getCall());
                    highlightActiveCallView();
                }
            }
        });

        // The photo has the same handler as the info container, so the whole first card responds
        // to taps.
        binding.abstractCall.contactPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.i(logTag, " CallOne clicked");

                if (viewModel.hasActiveCalls() && !viewModel.hasConnectedCalls()) {
                    viewModel.removeCall(binding.abstractCall.getCall());
                    highlightActiveCallView();
                }
            }
        });

        // The second card responds the same way as the first, using the second slot's call.
        binding.callItem.callRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.i(logTag, " CallTwo clicked");

                if (viewModel.hasActiveCalls() && !viewModel.hasConnectedCalls()) {
                    viewModel.removeCall(binding.callItem.getCall());
                    highlightActiveCallView();
                }
            }
        });

        // Permissions are requested only when every call is interruptible, and an empty call list
        // also counts, since the loop never clears the flag.
        boolean hasSwitchableCalls = true;
        for (Call call : callList) {
            if (!VoipCallsController.getInstance().isInterruptible(call)) {
                hasSwitchableCalls = false;
            }
        }

        if (hasSwitchableCalls) {
            requestPermissionsIfNeeded();
        }


        return rootView;
    }

    /**
     * Undoes each onCreate registration, releases the tone generator and clears the shared
     * instance so that getInstance builds a new fragment next time.
     */
    @Override
    public void onDestroy() {
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService().unRegisterCallStateListener(this);
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService().unregisterCallServiceListener(this);
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService().unRegisterCallConferenceListener(this);
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getCallService().unRegisterCallDtmfToneListener(dtmfToneGenerator);
        dtmfToneGenerator.release();
        instance = null;
        super.onDestroy();
    }

    /**
     * Tells the host that the dialog is gone; the host must be a MainFragmentActivity or the cast
     * throws ClassCastException.
     */
    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            ((MainFragmentActivity) requireActivity()).onVoipDialogDismissed();
        }
    }

    /**
     * Stops route updates while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioController audioController = EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController();
        audioController.unRegisterAudioDevicesListener(audioManagerEvents);
    }

    /**
     * The current route is painted before the listener is registered, and the refresh is requested
     * after, so its result arrives through audioManagerEvents.
     */
    @Override
    public void onResume() {
        super.onResume();

        AudioController audioController = EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController();
        updateAudioDeviceUi(audioController.getAvailableAudioDevices(), audioController.getSelectedAudioDevice());
        audioController.registerAudioManagerEventsListener(audioManagerEvents);
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().refreshAudioDevicesList();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Calls the same removeCall-and-restyle path as the card taps when no call is connected.
     * Otherwise the condition groups as (not held and active calls) or (no active calls), and then
     * opens a spinner: the first slot's if its call is a conference, else the second's. For
     * example, a held call with active calls opens nothing.
     */
    @Override
    public void onHeaderClick(@NotNull Call call) {
        Logger2.i(logTag, " onHeaderClick clicked");

        if (viewModel.hasActiveCalls() && !viewModel.hasConnectedCalls()) {
            viewModel.removeCall(call);
            highlightActiveCallView();
        } else if (!callController.isHeld(call) && viewModel.hasActiveCalls() || !viewModel.hasActiveCalls()) {
            if (binding.abstractCall.getCall().isConference()) {
                binding.abstractCall.confCallRow.filterSpinner.performClick();
            } else {
                binding.callItem.inactiveCallrow.filterSpinner.performClick();
            }
        }
    }

    /**
     * Host activities that implement this switch to the tab given by activeTab before the dialog
     * closes; other hosts skip the tab change.
     */
    public interface CallTabHost {
        void selectTab(int position);
    }
}
