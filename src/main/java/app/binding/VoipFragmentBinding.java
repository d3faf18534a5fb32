/*
 * Binds the in-call screen. The root FrameLayout includes five child layouts whose bindings,
 * together with a background image, a title text and a separator, go to the superclass. Four
 * variables (call, sipInfo, callController, callHandler) each set a dirty bit and request a
 * rebind, and sipInfo, callController and callHandler are also registered as observables, so their
 * change events set the same bits through onFieldChange. executeBindings copies and clears the
 * bits, derives visibilities from the controller and handler, pushes the controller, handler and
 * session into the included bindings, and then runs the included bindings' pending work. A click
 * on the background image asks the handler to confirm and transfer.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.ui.voip.CallController;
import com.evrizo.mobile.android.ui.voip.CallTransferViewModel;

import app.binding.callback.ClickListenerImpl;
import app.voip.ui.AudioRouteViewModel;

public class VoipFragmentBinding extends VoipIncallBinding implements ClickListenerImpl.ClickHandler {

    /**
     * Sized to the nine binding slots that mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds;

    static {
        // All five includes sit under the root (index 0) and land in slots 4 to 8, in the same
        // order as the name and layout arrays.
        sIncludes.setIncludes(0, new String[]{"voip_actionbar", "voip_call_row", "voip_second_call_row", "voip_control", "voip_dialpad"}, new int[]{4, 5, 6, 7, 8}, new int[]{com.evrizo.mobile.android.cloudberry.R.layout.voip_actionbar, com.evrizo.mobile.android.cloudberry.R.layout.voip_call_row, com.evrizo.mobile.android.cloudberry.R.layout.voip_second_call_row, com.evrizo.mobile.android.cloudberry.R.layout.voip_control, com.evrizo.mobile.android.cloudberry.R.layout.voip_dialpad});
        sViewsWithIds = null;
    }

    // views
    private final FrameLayout rootLayout;
    // listeners
    private final View.OnClickListener callbackListener;
    /**
     * Starts with all bits set so the binding is pending until invalidateAll replaces the value
     * with 0x200.
     */
    private long mDirtyFlags = -1L;

    public VoipFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root at 0, three plain views at 1 to 3, and the five included bindings
        // at 4 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private VoipFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable local fields, indexed 0 to 7 in onFieldChange; the views
        // follow the superclass parameter order: slot 2, then slots 5 to 8, slot 3, slot 1, and
        // slot 4 last.
        super(bindingComponent, root, 8
                , (android.widget.ImageView) bindings[2]
                , (AbstractCallBinding) bindings[5]
                , (CallItemBinding) bindings[6]
                , (CallViewBinding) bindings[7]
                , (CallControlsBinding) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[1]
                , (VoipControlBaseBinding) bindings[4]
        );
        this.backgroundImage.setTag(null);
        // Makes each included binding a child of this one so that its rebind requests go through
        // this binding.
        setContainedBinding(this.voipControl);
        setContainedBinding(this.abstractCall);
        setContainedBinding(this.callItem);
        setContainedBinding(this.callView);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.separator.setTag(null);
        setContainedBinding(this.callControls);
        setRootTag(root);
        // listeners
        callbackListener = new ClickListenerImpl(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is the full-rebind bit, and every mask that guards a view write in
            // executeBindings includes it.
            this.mDirtyFlags = 0x200L;
        }
        // Included bindings are invalidated too, so a full rebind also refreshes every child
        // layout.
        callControls.invalidateAll();
        voipControl.invalidateAll();
        abstractCall.invalidateAll();
        callItem.invalidateAll();
        callView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending if this binding or any of the five included bindings still has work.
        if (callControls.hasPendingBindings()) {
            return true;
        }
        if (voipControl.hasPendingBindings()) {
            return true;
        }
        if (abstractCall.hasPendingBindings()) {
            return true;
        }
        if (callItem.hasPendingBindings()) {
            return true;
        }
        if (callView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Each onChange method maps local field changes to one dirty bit: 0x1 controller, 0x2, 0x4,
     * 0x8 handler, 0x10, 0x20, 0x40, and 0x80 sipInfo. fieldId 0 stands for a change to the whole
     * object; any other field id sets no bit and returns false.
     */
    private boolean onChangeController(CallController Controller, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCallRowModel(CallItemBinding CallRowModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControlModel(CallControlsBinding ControlModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCallViewModel(CallTransferViewModel CallViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDialpadModel(VoipControlBaseBinding DialpadModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondCallRowModel(CallViewBinding SecondCallRowModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeActionBarModel(AbstractCallBinding ActionBarModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCallState(AudioRouteViewModel CallState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setCall(@Nullable Call Call) {
        // The call is not registered as an observable, so only an explicit setCall sets bit 0x100.
        this.mCall = Call;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.call);
        super.requestRebind();
    }

    @Override
    public void setSipInfo(@Nullable AudioRouteViewModel SipInfo) {
        // Moves observation to the new value in local field 7, so its whole-object changes reach
        // onChangeCallState and set the same 0x80 bit that this setter sets.
        updateRegistration(7, SipInfo);
        this.mSipInfo = SipInfo;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.sipInfo);
        super.requestRebind();
    }

    @Override
    public void setCallController(@Nullable CallController CallController) {
        // Local field 0 ties the controller's change events to onChangeController and bit 0x1.
        updateRegistration(0, CallController);
        this.mCallController = CallController;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.callController);
        super.requestRebind();
    }

    @Override
    public void setCallHandler(@Nullable CallTransferViewModel CallHandler) {
        // Local field 3 ties the handler's change events to onChangeCallViewModel and bit 0x8.
        updateRegistration(3, CallHandler);
        this.mCallHandler = CallHandler;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.callHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateRegistration; each case casts the object to
        // the type registered at that index.
        switch (localFieldId) {
            case 0:
                return onChangeController((CallController) object, fieldId);
            case 1:
                return onChangeCallRowModel((CallItemBinding) object, fieldId);
            case 2:
                return onChangeControlModel((CallControlsBinding) object, fieldId);
            case 3:
                return onChangeCallViewModel((CallTransferViewModel) object, fieldId);
            case 4:
                return onChangeDialpadModel((VoipControlBaseBinding) object, fieldId);
            case 5:
                return onChangeSecondCallRowModel((CallViewBinding) object, fieldId);
            case 6:
                return onChangeActionBarModel((AbstractCallBinding) object, fieldId);
            case 7:
                return onChangeCallState((AudioRouteViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock the setters use, so a change made
            // during this pass schedules another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CallController controller = this.mCallController;
        CallTransferViewModel handler = this.mCallHandler;
        Call call = this.mCall;
        AudioRouteViewModel currentSession = this.mSipInfo;
        // conference label: visible while a conference transfer or the second call pane is shown
        int conferenceTransferLabelVisibility = 0;
        // controller.controlViewVisibility ? View.VISIBLE : View.GONE
        int controllerControlViewVisibilityViewVISIBLEViewGONE;
        // controller.hasActiveSession(call) ? View.VISIBLE : View.GONE
        int controllerHasActiveSessionViewVISIBLE;
        // controller.addCallViewVisibility ? View.VISIBLE : View.GONE
        int controllerAddCallViewVisibilityViewVISIBLEViewGONE;

        // 0x301 covers the controller (0x1), the call (0x100) and a full rebind (0x200), because
        // hasActiveSession depends on both the controller and the call.
        if ((dirtyFlags & 0x301L) != 0) {
            // A change to the call alone skips this block because these two visibilities read only
            // the controller.
            if ((dirtyFlags & 0x201L) != 0) {
                boolean controllerControlViewVisibility;
                boolean controllerAddCallViewVisibility;
                if (controller != null) {
                    // read controller.controlViewVisibility
                    controllerControlViewVisibility = controller.isControlViewVisible();
                    // read controller.addCallViewVisibility
                    controllerAddCallViewVisibility = controller.isAddCallViewVisible();
                } else {
                    // A null controller hides both the control view and the add-call view.
                    controllerControlViewVisibility = false;
                    controllerAddCallViewVisibility = false;
                }
                if ((dirtyFlags & 0x201L) != 0) {
                    if (controllerControlViewVisibility) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x201L) != 0) {
                    if (controllerAddCallViewVisibility) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                controllerControlViewVisibilityViewVISIBLEViewGONE = controllerControlViewVisibility ? View.VISIBLE : View.GONE;
                controllerAddCallViewVisibilityViewVISIBLEViewGONE = controllerAddCallViewVisibility ? View.VISIBLE : View.GONE;
            } else {
                // These zeros are never applied, because the views take them only under mask
                // 0x201, which is false on this path.
                controllerControlViewVisibilityViewVISIBLEViewGONE = 0;
                controllerAddCallViewVisibilityViewVISIBLEViewGONE = 0;
            }
            boolean controllerHasActiveSession;
            // With a null controller the separator is hidden, whatever the call is.
            if (controller != null) {
                // read controller.hasActiveSession
                controllerHasActiveSession = controller.hasActiveSession(call);
            } else {
                controllerHasActiveSession = false;
            }
            if ((dirtyFlags & 0x301L) != 0) {
                if (controllerHasActiveSession) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            controllerHasActiveSessionViewVISIBLE = controllerHasActiveSession ? View.VISIBLE : View.GONE;
        } else {
            controllerAddCallViewVisibilityViewVISIBLEViewGONE = 0;
            controllerHasActiveSessionViewVISIBLE = 0;
            controllerControlViewVisibilityViewVISIBLEViewGONE = 0;
        }

        // handler.transferButtonVisible ? View.VISIBLE : View.GONE
        int handlerTransferButtonVisibility;
        // field handler.transferButtonEnabled
        boolean handlerTransferButtonEnabled;
        // field handler.conferenceTransfer
        boolean handlerConferenceTransfer;
        // 0x209 covers the handler (0x8), the controller (0x1) and a full rebind, because the
        // title label depends on both the handler and the controller.
        if ((dirtyFlags & 0x209L) != 0) {
            // The transfer button state reads only the handler, so it uses the narrower mask
            // 0x208.
            if ((dirtyFlags & 0x208L) != 0) {
                boolean handlerTransferButtonVisible;
                if (handler != null) {
                    handlerTransferButtonEnabled = handler.isTransferEnabled();
                    handlerTransferButtonVisible = handler.isTransferButtonVisible();
                } else {
                    handlerTransferButtonEnabled = false;
                    handlerTransferButtonVisible = false;
                }
                if ((dirtyFlags & 0x208L) != 0) {
                    if (handlerTransferButtonVisible) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                handlerTransferButtonVisibility = handlerTransferButtonVisible ? View.VISIBLE : View.GONE;
            } else {
                handlerTransferButtonVisibility = 0;
                handlerTransferButtonEnabled = false;
            }
            if (handler != null) {
                handlerConferenceTransfer = handler.isConferenceTransfer();
            } else {
                handlerConferenceTransfer = false;
            }
            if ((dirtyFlags & 0x209L) != 0) {
                if (handlerConferenceTransfer) {
                    dirtyFlags |= 0x2000L;
                } else {
                    // The local bit 0x1000 records that this is not a conference transfer, and it
                    // decides below whether the controller's second-pane flag is read.
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            handlerTransferButtonVisibility = 0;
            handlerTransferButtonEnabled = false;
            handlerConferenceTransfer = false;
        }

        // field controller.secondCallPaneVisibility
        boolean controllerShowSecondCallPane;
        // The controller is asked only when conferenceTransfer is false, because a conference
        // transfer already forces the label to be visible.
        if ((dirtyFlags & 0x1000L) != 0 && controller != null) {
            controllerShowSecondCallPane = controller.isSecondCallPaneVisible();
        } else {
            controllerShowSecondCallPane = false;
        }
        if ((dirtyFlags & 0x209L) != 0) {
            // Example: if conferenceTransfer is true, the label is VISIBLE; if it is false and the
            // second pane is visible, it is also VISIBLE; if both are false, it is GONE.
            if (handlerConferenceTransfer) {
                controllerShowSecondCallPane = true;
            }
            if ((dirtyFlags & 0x209L) != 0) {
                if (controllerShowSecondCallPane) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            conferenceTransferLabelVisibility = controllerShowSecondCallPane ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x208L) != 0) {
            // The background image serves as the transfer button: its visibility follows
            // transferButtonVisible, and the click listener is installed with clickability set
            // from transferButtonEnabled.
            this.backgroundImage.setVisibility(handlerTransferButtonVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.backgroundImage, callbackListener, handlerTransferButtonEnabled);
            this.callView.setViewModel(handler);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            // The controller is pushed to all five included bindings, and the visibility of two
            // include roots comes from it: callItem follows addCallViewVisible and callView
            // follows controlViewVisible.
            this.voipControl.setController(controller);
            this.abstractCall.setController(controller);
            this.callView.setCallController(controller);
            this.callItem.getRoot().setVisibility(controllerAddCallViewVisibilityViewVISIBLEViewGONE);
            this.callItem.setController(controller);
            this.callView.getRoot().setVisibility(controllerControlViewVisibilityViewVISIBLEViewGONE);
            this.callControls.setController(controller);
        }
        // 0x280 covers sipInfo changes (0x80) and a full rebind, so the session is pushed to both
        // consumers together.
        if ((dirtyFlags & 0x280L) != 0) {
            this.callView.setCallSession(currentSession);
            this.voipControl.setCallState(currentSession);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            this.titleText.setVisibility(conferenceTransferLabelVisibility);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // The separator is shown only while the controller reports an active session for the
            // current call.
            this.separator.setVisibility(controllerHasActiveSessionViewVISIBLE);
        }
        // The included bindings run after their new values have been set, so they rebind with
        // those values in this same pass.
        ViewDataBinding.executeBindingsOn(this.callControls);
        ViewDataBinding.executeBindingsOn(this.voipControl);
        ViewDataBinding.executeBindingsOn(this.abstractCall);
        ViewDataBinding.executeBindingsOn(this.callItem);
        ViewDataBinding.executeBindingsOn(this.callView);
    }

    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        CallTransferViewModel handler = this.mCallHandler;

        // callHandler != null
        boolean handlerJavaLangObjectNull = false;


        // The handler is read once into a local; if it is null, a click does nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            // The root view's context is passed so the handler can show its confirmation.
            handler.confirmAndTransfer(getRoot().getContext());
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Routes the four known variable ids to their typed setters and returns false for any
        // other id.
        if (com.evrizo.mobile.android.BR.call == variableId) {
            setCall((Call) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.sipInfo == variableId) {
            setSipInfo((AudioRouteViewModel) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.callController == variableId) {
            setCallController((CallController) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.callHandler == variableId) {
            setCallHandler((CallTransferViewModel) variable);
            return true;
        }
        return false;
    }
}
