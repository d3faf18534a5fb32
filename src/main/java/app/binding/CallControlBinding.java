/*
 * Binds the in-call control panel to four variables: a Call, a CallController, a
 * CallTransferViewModel and an AudioRouteViewModel. Setters and observable change callbacks set
 * bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits,
 * queries the variables only for the groups whose bits are set, and pushes visibility, enabled,
 * selected and drawable state into the views. Each clickable layout gets a ClickListenerImpl
 * carrying a numeric id, and every tap comes back through onClick, which switches on that id and
 * calls the controller, view model, session or call. The bits are 0x1 view model, 0x2 controller,
 * 0x4 session, 0x8 call and 0x10 full refresh.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import app.binding.callback.ClickListenerImpl;
import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.UiUtils;

/**
 * Implements ClickHandler so that the nine ClickListenerImpl instances can send taps back to
 * onClick together with their ids.
 */
public class CallControlBinding extends CallViewBinding implements ClickListenerImpl.ClickHandler {
    /**
     * This layout has no included layouts, so mapBindings receives null for them.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views to be located by resource id rather than by binding tag; mapBindings stores each
     * one at the slot given here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // speaker_text goes into slot 19, the last of the 20 slots, which the constructor passes
        // to the superclass as its TextView.
        sViewsWithIds.put(R.id.speaker_text, 19);
    }

    /**
     * This view and the buttons below are held only by this subclass; the superclass holds the
     * rest. Each is taken from a fixed slot of the mapBindings array and gets a themed drawable on
     * a full refresh.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private final ImageView mergeButton;

    private final ImageView holdButton;

    private final ImageView swapButton;

    private final ImageView transferButton;

    private final ImageView keypadButton;

    private final ImageView addButton;

    /**
     * One listener per click id; ids 1 to 9 match the cases in onClick. The listeners are created
     * once in the constructor and attached to views only during a full refresh.
     */
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback3;

    /**
     * Starts at -1 with all bits set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the flags to 0x10. It is read and written only inside
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 20-element array, one slot per bound view, which the
     * private constructor then unpacks.
     */
    public CallControlBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private CallControlBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable variables that can be registered, matching
        // registration ids 0 to 2 in the setters and in onFieldChange. The slot indexes here and
        // below must stay in step with the layout; a wrong index gives a ClassCastException or
        // binds the wrong view.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            );
        // Clearing each tag removes the marker value that mapBindings used to locate the view.
        this.incomingCallLayout.setTag(null);
        this.outgoingCallLayout.setTag(null);
        this.speakerLayout.setTag(null);
        this.recordIcon.setTag(null);
        this.muteLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mergeButton = (android.widget.ImageView) bindings[10];
        this.mergeButton.setTag(null);
        this.holdButton = (android.widget.ImageView) bindings[12];
        this.holdButton.setTag(null);
        this.swapButton = (android.widget.ImageView) bindings[14];
        this.swapButton.setTag(null);
        this.transferButton = (android.widget.ImageView) bindings[16];
        this.transferButton.setTag(null);
        this.keypadButton = (android.widget.ImageView) bindings[4];
        this.keypadButton.setTag(null);
        this.addButton = (android.widget.ImageView) bindings[8];
        this.addButton.setTag(null);
        this.keypadLayout.setTag(null);
        this.holdLayout.setTag(null);
        this.holdIcon.setTag(null);
        this.endCallLayout.setTag(null);
        this.recordIcon.setTag(null);
        this.bottomControlsLayout.setTag(null);
        this.actionsLayout.setTag(null);
        // Associates this binding with root so it can be looked up from the root view later.
        setRootTag(root);

        // Each listener forwards its click to onClick along with the id given here.
        mCallback8 = new ClickListenerImpl(this, 8);
        mCallback4 = new ClickListenerImpl(this, 4);
        mCallback1 = new ClickListenerImpl(this, 1);
        mCallback9 = new ClickListenerImpl(this, 9);
        mCallback2 = new ClickListenerImpl(this, 2);
        mCallback6 = new ClickListenerImpl(this, 6);
        mCallback5 = new ClickListenerImpl(this, 5);
        mCallback7 = new ClickListenerImpl(this, 7);
        mCallback3 = new ClickListenerImpl(this, 3);
        // Sets the full-refresh bit, so the first executeBindings attaches the listeners and picks
        // the themed drawables.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCallState((com.evrizo.mobile.android.ui.voip.CallTransferViewModel) object, fieldId);
            case 1 :
                return onChangeCallController((com.evrizo.mobile.android.ui.voip.CallController) object, fieldId);
            case 2 :
                return onChangeCallDetail((app.voip.ui.AudioRouteViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-object notification, marks the view model dirty with 0x1. A change
     * reported for any single property returns false and leaves the views unchanged.
     */
    private boolean onChangeCallState(com.evrizo.mobile.android.ui.voip.CallTransferViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Follows the same rule as the view model, using bit 0x2 for the controller.
     */
    private boolean onChangeCallController(com.evrizo.mobile.android.ui.voip.CallController object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Follows the same rule, using bit 0x4 for the session.
     */
    private boolean onChangeCallDetail(app.voip.ui.AudioRouteViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCall(Call Call) {
        this.call = Call;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.call);
        super.requestRebind();
    }
    @Override
    public void setCallSession(app.voip.ui.AudioRouteViewModel CallSession) {
        updateRegistration(2, CallSession);
        this.callSession = CallSession;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.callSession);
        super.requestRebind();
    }
    @Override
    public void setCallController(com.evrizo.mobile.android.ui.voip.CallController CallController) {
        updateRegistration(1, CallController);
        this.callController = CallController;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.callController);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.evrizo.mobile.android.ui.voip.CallTransferViewModel CallViewModel) {
        updateRegistration(0, CallViewModel);
        this.callViewModel = CallViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            // Opens contact search using the root view's context.
            case 8: {
                // localize variables for thread safety
                // com.evrizo.mobile.android.ui.voip.CallController CallController
                com.evrizo.mobile.android.ui.voip.CallController CallController = callController;
                // callController != null
                boolean callControllerJavaLangObjectNull = false;

                callControllerJavaLangObjectNull = (CallController) != (null);
                if (callControllerJavaLangObjectNull) {

                    CallController.openContactSearch(getRoot().getContext());
                }
                break;
            }
            // Makes the add-call UI visible through the controller.
            case 4: {
                // localize variables for thread safety
                // com.evrizo.mobile.android.ui.voip.CallController CallController
                com.evrizo.mobile.android.ui.voip.CallController CallController = callController;
                // callController != null
                boolean callControllerJavaLangObjectNull = false;

                callControllerJavaLangObjectNull = (CallController) != (null);
                if (callControllerJavaLangObjectNull) {

                    CallController.setAddCallVisible(true);
                }
                break;
            }
            // Toggles mute based on the call's current state: a muted call is unmuted and any
            // other call is muted. Without a call nothing happens, and without a controller the
            // state is checked but nothing changes.
            case 1: {
                // localize variables for thread safety
                // com.evrizo.mobile.android.ui.voip.CallController CallController
                com.evrizo.mobile.android.ui.voip.CallController CallController = callController;
                // Call
                com.evrizo.engine.sdk.Call Call = call;
                // call != null
                boolean callJavaLangObjectNull = false;

                callJavaLangObjectNull = (Call) != (null);
                if (callJavaLangObjectNull) {

                    if (Call.isMuted()) {

                        if (CallController != null) {
                            CallController.unmuteCall(Call);
                        }
                    }
                    else {

                        if (CallController != null) {
                            CallController.muteCall(Call);
                        }
                    }
                }
                break;
            }
            // Only the controller is checked here; the call read above is passed as it is, even
            // when null.
            case 9: {
                // localize variables for thread safety
                // com.evrizo.mobile.android.ui.voip.CallController CallController
                com.evrizo.mobile.android.ui.voip.CallController CallController = callController;
                // Call
                com.evrizo.engine.sdk.Call Call = call;
                // callController != null
                boolean callControllerJavaLangObjectNull = false;

                callControllerJavaLangObjectNull = (CallController) != (null);
                if (callControllerJavaLangObjectNull) {

                    CallController.toggleRecording(Call);
                }
                break;
            }
            // Shows the conference UI through the controller.
            case 2: {
                // localize variables for thread safety
                // com.evrizo.mobile.android.ui.voip.CallController CallController
                com.evrizo.mobile.android.ui.voip.CallController CallController = callController;
                // callController != null
                boolean callControllerJavaLangObjectNull = false;

                callControllerJavaLangObjectNull = (CallController) != (null);
                if (callControllerJavaLangObjectNull) {

                    CallController.setConferenceVisible(true);
                }
                break;
            }
            // Hold toggle with a priority order. If the view model reports active calls, it
            // resumes one of them and the current call is left alone. Otherwise the controller
            // decides whether the call is held, and the call is resumed if so or put on hold if
            // not. A null view model makes the tap do nothing.
            case 6: {
                // localize variables for thread safety
                // com.evrizo.mobile.android.ui.voip.CallTransferViewModel CallViewModel
                com.evrizo.mobile.android.ui.voip.CallTransferViewModel CallViewModel = callViewModel;
                // Call
                com.evrizo.engine.sdk.Call Call = call;
                // com.evrizo.mobile.android.ui.voip.CallController CallController
                com.evrizo.mobile.android.ui.voip.CallController CallController = callController;
                boolean callControllerIsHeldCall = false;
                // callViewModel != null
                boolean callViewModelJavaLangObjectNull = false;

                callViewModelJavaLangObjectNull = (CallViewModel) != (null);
                if (callViewModelJavaLangObjectNull) {

                    if (CallViewModel.hasActiveCalls()) {

                        CallViewModel.resumeActiveCall();
                    }
                    else {

                        if(CallController != null) {
                            callControllerIsHeldCall = CallController.isHeld(Call);

                            if (callControllerIsHeldCall) {

                                if(Call != null) {
                                    Call.resume();
                                }
                            }
                            else {

                                if(Call != null) {
                                    Call.hold();
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Hands the whole resume-or-hold decision to the view model.
            case 7: {
                // localize variables for thread safety
                // com.evrizo.mobile.android.ui.voip.CallTransferViewModel CallViewModel
                com.evrizo.mobile.android.ui.voip.CallTransferViewModel CallViewModel = callViewModel;
                // callViewModel != null
                boolean callViewModelJavaLangObjectNull = false;

                callViewModelJavaLangObjectNull = (CallViewModel) != (null);
                if (callViewModelJavaLangObjectNull) {

                    CallViewModel.resumeOrHoldCall();
                }
                break;
            }
            // Merges through the controller; as in case 9, the call is passed without a null
            // check.
            case 5: {
                // localize variables for thread safety
                // com.evrizo.mobile.android.ui.voip.CallController CallController
                com.evrizo.mobile.android.ui.voip.CallController CallController = callController;
                // Call
                com.evrizo.engine.sdk.Call Call = call;
                // callController != null
                boolean callControllerJavaLangObjectNull = false;

                callControllerJavaLangObjectNull = (CallController) != (null);
                if (callControllerJavaLangObjectNull) {

                    CallController.mergeCalls(Call);
                }
                break;
            }
            // Only the session is read in this case; the controller and call are not used.
            case 3: {
                // localize variables for thread safety
                // callSession
                app.voip.ui.AudioRouteViewModel CallSession = callSession;

                if(CallSession != null) {

                    // speakerIcon is passed as the view that onSpeakerClick works against.
                    CallSession.onSpeakerClick(getRoot().getContext(), speakerIcon);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass works from one set of variables
        // even if a setter replaces a field meanwhile.
        com.evrizo.mobile.android.ui.voip.CallTransferViewModel callViewModel = this.callViewModel;
        boolean callViewModelHasConnectedCalls = false;
        boolean callViewModelCanSwapCall = false;
        // A null variable leaves its derived values at false or null. A null controller therefore
        // yields GONE for the three layouts whose visibility it decides, and passes false to every
        // setControlEnabled call it drives.
        int bottomControlsLayoutVisibleGone = 0;
        com.evrizo.mobile.android.ui.voip.CallController callController = this.callController;
        com.evrizo.engine.sdk.Call call = this.call;
        int controlsLayoutSpeakerVisibleGone = 0;
        android.graphics.drawable.Drawable callSessionSelectedToVpBtnIconInt1 = null;
        int incomingCallLayoutVisibleGone = 0;
        int outgoingCallLayoutVisibleGone = 0;
        int keypadLayoutVisibleGone = 0;
        boolean muteViewSelected = false;
        app.voip.ui.AudioRouteViewModel callSession = this.callSession;
        boolean callControllerCanMute = false;
        boolean callControllerCanChangeAudioRoute = false;
        boolean callControllerCanShowKeypad = false;
        boolean callControllerIsHeld = false;
        boolean callControllerIsRecording = false;
        boolean callControllerIsRecordingAvailable = false;
        boolean callControllerCanMerge = false;
        boolean callControllerIsMergeAvailable = false;
        boolean callControllerCanHold = false;
        boolean callControllerCanAddCall = false;
        boolean callControllerCanRecord = false;

        // On a full refresh only, this records in the local flag copy whether voip_background is
        // dark for each themed view; the drawables themselves are chosen by the same test further
        // down.
        if ((dirtyFlags & 0x10L) != 0) {
            if((dirtyFlags & 0x10L) != 0) {
                if(UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.keypadButton, R.color.voip_background))) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x10L) != 0) {
                if(UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.holdIcon, R.color.voip_background))) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x10L) != 0) {
                if(UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.mergeButton, R.color.voip_background))) {
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                }
            }
            if((dirtyFlags & 0x10L) != 0) {
                if(UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.recordIcon, R.color.voip_background))) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x10L) != 0) {
                if(UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.holdButton, R.color.voip_background))) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x10L) != 0) {
                if(UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.swapButton, R.color.voip_background))) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x10L) != 0) {
                if(UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.addButton, R.color.voip_background))) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x10L) != 0) {
                if(UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.transferButton, R.color.voip_background))) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        // Mask 0x11 covers a view model change or a full refresh.
        if ((dirtyFlags & 0x11L) != 0) {

            if (callViewModel != null) {
                // read callViewModel.canSwapCall()
                callViewModelCanSwapCall = callViewModel.canSwapCall();
                // read callViewModel.hasConnectedCalls()
                callViewModelHasConnectedCalls = callViewModel.hasConnectedCalls();
            }
            if((dirtyFlags & 0x11L) != 0) {
                if(callViewModelHasConnectedCalls) {
                        dirtyFlags |= 0x4400000L;
                }
                else {
                        dirtyFlags |= 0x2200000L;
                }
            }

            // The speaker layout and the bottom controls are never both visible: with connected
            // calls the speaker layout is GONE and the bottom controls are VISIBLE, and without
            // connected calls or without a view model it is the reverse.
            controlsLayoutSpeakerVisibleGone = callViewModelHasConnectedCalls ? android.view.View.GONE : android.view.View.VISIBLE;
            bottomControlsLayoutVisibleGone = callViewModelHasConnectedCalls ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Mask 0x1a covers a controller change, a call change or a full refresh, because every
        // controller query here takes the call as its argument.
        if ((dirtyFlags & 0x1aL) != 0) {

            if (callController != null) {
                callControllerCanMute = callController.canMute(call);
                callControllerCanChangeAudioRoute = callController.canChangeAudioRoute(call);
                callControllerCanShowKeypad = callController.canShowKeypad(call);
                callControllerIsHeld = callController.isHeld(call);
                callControllerIsRecording = callController.isRecording(call);
                callControllerIsRecordingAvailable = callController.isRecordingAvailable(call);
                callControllerCanMerge = callController.canMerge(call);
                callControllerIsMergeAvailable = callController.isMergeAvailable(call);
                callControllerCanHold = callController.canHold(call);
                callControllerCanAddCall = callController.canAddCall(call);
                callControllerCanRecord = callController.canRecord(call);
            }
            if((dirtyFlags & 0x1aL) != 0) {
                if(callControllerCanShowKeypad) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            if((dirtyFlags & 0x1aL) != 0) {
                if(callControllerIsRecordingAvailable) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }
            if((dirtyFlags & 0x1aL) != 0) {
                if(callControllerIsMergeAvailable) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
            }
            if((dirtyFlags & 0x1aL) != 0) {
                if(callControllerCanAddCall) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }

            // outgoingCallLayout follows isRecordingAvailable, keypadLayout follows
            // isMergeAvailable and incomingCallLayout follows canAddCall; each is VISIBLE when its
            // value is true and GONE otherwise.
            outgoingCallLayoutVisibleGone = callControllerIsRecordingAvailable ? android.view.View.VISIBLE : android.view.View.GONE;
            keypadLayoutVisibleGone = callControllerIsMergeAvailable ? android.view.View.VISIBLE : android.view.View.GONE;
            incomingCallLayoutVisibleGone = callControllerCanAddCall ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Mask 0x18 covers a call change or a full refresh; a null call leaves the mute state
        // false.
        if ((dirtyFlags & 0x18L) != 0) {

                if (call != null) {
                    // read call.isMuted()
                    muteViewSelected = call.isMuted();
                }
            if((dirtyFlags & 0x18L) != 0) {
                if(muteViewSelected) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }
        // Mask 0x14 covers a session change or a full refresh; the icon comes from the session's
        // selected audio device.
        if ((dirtyFlags & 0x14L) != 0) {

                // A null session leaves the drawable null, and that null is still passed to
                // speakerIcon below.
                if (callSession != null) {
                    // read callSession.getSelectedDeviceIcon(getRoot().getContext())
                    callSessionSelectedToVpBtnIconInt1 = callSession.getSelectedDeviceIcon(getRoot().getContext());
                }
        }

        // Listeners and theme-dependent drawables depend only on the voip_background resource
        // color, so they are set only on a full refresh. For each themed view, the first drawable
        // is used when the background is dark and the second otherwise; for example, the keypad
        // uses voip_control_keypad_w on a dark background.
        if ((dirtyFlags & 0x10L) != 0) {
            this.incomingCallLayout.setOnClickListener(mCallback4);
            this.outgoingCallLayout.setOnClickListener(mCallback9);
            this.speakerLayout.setOnClickListener(mCallback6);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(
                this.recordIcon,

                UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.recordIcon, R.color.voip_background))? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.recordIcon.getContext(), R.drawable.voip_control_rec) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.recordIcon.getContext(), R.drawable.voip_control_rec_b)
            );
            this.muteLayout.setOnClickListener(mCallback2);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(
                this.mergeButton,

                UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.mergeButton, R.color.voip_background))? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mergeButton.getContext(), R.drawable.voip_control_merge) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mergeButton.getContext(), R.drawable.ic_content_voip_control_call_merge)
            );
            // holdButton, transferButton and addButton get their themed drawable as a background,
            // while the other themed views get it as their image.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(
                this.holdButton,

                UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.holdButton, R.color.voip_background))? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.holdButton.getContext(), R.drawable.voip_control_hold_w) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.holdButton.getContext(), R.drawable.voip_control_hold_b)
            );
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(
                this.swapButton,

                UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.swapButton, R.color.voip_background))? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.swapButton.getContext(), R.drawable.voip_control_swap_w) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.swapButton.getContext(), R.drawable.voip_control_swap_b)
            );
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(
                this.transferButton,

                UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.transferButton, R.color.voip_background))? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.transferButton.getContext(), R.drawable.voip_control_transfer_w) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.transferButton.getContext(), R.drawable.voip_control_transfer_b)
            );
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(
                this.keypadButton,

                UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.keypadButton, R.color.voip_background))? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.keypadButton.getContext(), R.drawable.voip_control_keypad_w) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.keypadButton.getContext(), R.drawable.voip_control_keypad_b)
            );
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(
                this.addButton,

                UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.addButton, R.color.voip_background))? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.addButton.getContext(), R.drawable.voip_control_add_w) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.addButton.getContext(), R.drawable.voip_control_add_b)
            );
            this.keypadLayout.setOnClickListener(mCallback5);
            this.holdLayout.setOnClickListener(mCallback1);
            // holdIcon receives the mute drawables, and its selected state follows call.isMuted
            // further down.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(
                this.holdIcon,

                UiUtils.isColorDark(androidx.databinding.ViewDataBinding.getColorFromResource(this.holdIcon, R.color.voip_background))? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.holdIcon.getContext(), R.drawable.voip_control_mute_w) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.holdIcon.getContext(), R.drawable.voip_control_mute_b)
            );
            this.endCallLayout.setOnClickListener(mCallback3);
            this.bottomControlsLayout.setOnClickListener(mCallback7);
            this.actionsLayout.setOnClickListener(mCallback8);
        }
        // Enabled states come from controller queries, and the pairing is fixed by the calls
        // below; for example, speakerLayout is enabled by canHold, holdLayout by canMute and
        // endCallLayout by canChangeAudioRoute.
        if ((dirtyFlags & 0x1aL) != 0) {

            com.evrizo.mobile.android.ui.voip.CallController.setControlEnabled(this.incomingCallLayout, callControllerCanAddCall);
            this.incomingCallLayout.setVisibility(incomingCallLayoutVisibleGone);
            this.outgoingCallLayout.setVisibility(outgoingCallLayoutVisibleGone);
            com.evrizo.mobile.android.ui.voip.CallController.setControlEnabled(this.outgoingCallLayout, callControllerCanRecord);
            com.evrizo.mobile.android.ui.voip.CallController.setControlEnabled(this.speakerLayout, callControllerCanHold);
            // The selected flags follow state rather than permission: recordIcon tracks
            // isRecording and holdButton tracks isHeld.
            this.recordIcon.setSelected(callControllerIsRecording);
            com.evrizo.mobile.android.ui.voip.CallController.setControlEnabled(this.muteLayout, callControllerCanShowKeypad);
            this.holdButton.setSelected(callControllerIsHeld);
            this.keypadLayout.setVisibility(keypadLayoutVisibleGone);
            com.evrizo.mobile.android.ui.voip.CallController.setControlEnabled(this.keypadLayout, callControllerCanMerge);
            com.evrizo.mobile.android.ui.voip.CallController.setControlEnabled(this.holdLayout, callControllerCanMute);
            com.evrizo.mobile.android.ui.voip.CallController.setControlEnabled(this.endCallLayout, callControllerCanChangeAudioRoute);
        }
        // bottomControlsLayout is enabled only when the view model reports that a swap is
        // possible.
        if ((dirtyFlags & 0x11L) != 0) {

            this.speakerLayout.setVisibility(controlsLayoutSpeakerVisibleGone);
            this.bottomControlsLayout.setVisibility(bottomControlsLayoutVisibleGone);
            com.evrizo.mobile.android.ui.voip.CallController.setControlEnabled(this.bottomControlsLayout, callViewModelCanSwapCall);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // holdIcon is selected while the call is muted.
            this.holdIcon.setSelected(muteViewSelected);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.speakerIcon, callSessionSelectedToVpBtnIconInt1);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (com.evrizo.mobile.android.BR.call == variableId) {
            setCall((Call) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.callSession == variableId) {
            setCallSession((app.voip.ui.AudioRouteViewModel) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.callController == variableId) {
            setCallController((com.evrizo.mobile.android.ui.voip.CallController) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.viewModel == variableId) {
            setViewModel((com.evrizo.mobile.android.ui.voip.CallTransferViewModel) variable);
            return true;
        }
        return false;
    }
}
