/*
 * Binds the VoIP control bar, driving the answer and end buttons, conference layout, status text
 * and chevron from a CallController and a Call. Bits 1 (controller), 2 (call state), 4 (call) and
 * 8 (full invalidation) accumulate in a mask. executeBindings takes and clears the mask, evaluates
 * the controller only for the groups whose masks 9 or 0xd overlap it, and sets the listeners and
 * the chevron image only on bit 8. The controller is registered as observed object 0, so its
 * change notifications reach onFieldChange and also mark bit 1. Clicks come back through onClick
 * with ids 1 to 4.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.callback.ClickListenerImpl;
import app.voip.ui.AudioRouteViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.UiUtils;
import com.evrizo.mobile.android.ui.voip.CallController;


public class VoipControlBinding extends VoipControlBaseBinding implements ClickListenerImpl.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;


    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener1;


    static {
        viewsWithIds = new SparseIntArray();
        // The action frame is the only view with no binding expression and sits at slot 6. Slots 1
        // to 5 are tag-bound and slot 0 is the root.
        viewsWithIds.put(R.id.actionframe, 6);
    }

    // local fields
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public VoipControlBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private VoipControlBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 reserves observer slots 0 and 1, the indexes onFieldChange switches on
        // for the controller and the call state.
        super(bindingComponent, root, 2
                , (FrameLayout) bindings[6]
                , (FloatingActionButton) bindings[1]
                , (FloatingActionButton) bindings[2]
                , (RelativeLayout) bindings[3]
                , (TextView) bindings[4]
                , (ImageView) bindings[5]);

        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.conferenceLayout.setTag(null);
        this.statusText.setTag(null);
        this.chevronView.setTag(null);


        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        // listeners
        clickListener2 = new ClickListenerImpl(this, 2);
        clickListener4 = new ClickListenerImpl(this, 4);
        clickListener3 = new ClickListenerImpl(this, 3);
        clickListener1 = new ClickListenerImpl(this, 1);


        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 overlaps both 9 and 0xd, so a full invalidation recomputes every group. It is
            // also the only bit that sets the listeners and the chevron image.
            dirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {

            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        switch (index) {
            case 0 :
                return onControllerChanged((CallController) object, fieldId);
            case 1 :
                return onCallStateChanged((AudioRouteViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onControllerChanged(CallController controller, int fieldId) {
        // Only fieldId 0, the data binding id for a change notified without a specific property,
        // sets bit 1. Other property ids return false and trigger no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }

            return true;
        }

        return false;
    }

    private boolean onCallStateChanged(AudioRouteViewModel model, int fieldId) {
        // The same rule applies to the call state, which sets bit 2.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }

            return true;
        }

        return false;
    }

    @Override
    public void setCall(Call call) {
        this.call = call;

        synchronized (this) {
            // Bit 4 is in mask 0xd but not in 9. A new call therefore re-evaluates session state
            // and the answer button, but not conference visibility.
            this.dirtyFlags |= 0x4L;
        }

        this.notifyPropertyChanged(com.evrizo.mobile.android.BR.call);

        super.requestRebind();
    }

    @Override
    public void setCallState(AudioRouteViewModel pair) {
        // This only stores the model: unlike setController, it neither registers the model for
        // change notifications nor sets a dirty bit.
        this.callState = pair;
    }

    @Override
    public void setController(CallController controller) {
        // Registering first moves observer slot 0 from any previous controller to this one, so
        // later notifications from this controller reach onControllerChanged.
        updateRegistration(0, controller);

        this.callController = controller;

        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(com.evrizo.mobile.android.BR.controller);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long DirtyFlags;
        synchronized (this) {
            DirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }


		CallController controller = callController;
		Call call = this.call;

        int callControllerInCurrentSession = 0;
        int callControllerConferenceVisibility1 = 0;

        boolean callControllerConferenceVisible = false;
        boolean callControllerInCurrentSession2 = false;

        if ((DirtyFlags & 0x8) != 0) {
            DirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.chevronView, R.color.voip_background)) ? 0x80 : 0x40;
        }

		// For example, after only setCall the mask is 4. 4 & 0xd is nonzero, so session state is
		// recomputed, but 4 & 9 is 0, so the conference layout is not touched.
		if ((DirtyFlags & 0xd) != 0) {
			if ((DirtyFlags & 0x9) != 0) {
				// A null controller leaves conference visibility false, so the layout becomes
				// GONE.
				if (controller != null) {
					callControllerConferenceVisible = controller.isConferenceVisible();
				}

                if ((DirtyFlags & 0x9) != 0) { DirtyFlags |= callControllerConferenceVisible ? 0x20 : 0x10; }
				callControllerConferenceVisibility1 = callControllerConferenceVisible ? View.VISIBLE : View.GONE;
            }

			// isInCurrentSession receives the call even when it is null. A null controller leaves
			// the flag false, so the chevron becomes INVISIBLE and keeps its space.
			if (controller != null) {
				callControllerInCurrentSession2 = controller.isInCurrentSession(call);
			}

            if ((DirtyFlags & 0xd) != 0) { DirtyFlags |= callControllerInCurrentSession2 ? 0x200 : 0x100; }
			callControllerInCurrentSession = callControllerInCurrentSession2 ? View.VISIBLE : View.INVISIBLE;
        }

            // Listeners and the chevron image are set only on a full invalidation, since neither
            // depends on a bound variable.
            if ((DirtyFlags & 0x8) != 0) {
                this.primaryButton.setOnClickListener(this.clickListener1);
                this.secondaryButton.setOnClickListener(this.clickListener2);
                this.statusText.setOnClickListener(this.clickListener3);
                this.chevronView.setOnClickListener(this.clickListener4);

                // chevron variant depends on how dark the call background is
                Drawable chevronImage = (UiUtils.isColorDark(getColorFromResource(this.chevronView, R.color.voip_background))) ?
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(this.chevronView.getContext(), R.drawable.ic_voip_chevron_up_w) :
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(this.chevronView.getContext(), R.drawable.ic_voip_chevron_up_b);
                androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.chevronView, chevronImage);
            }

        if ((DirtyFlags & 0x9) != 0) {
            this.conferenceLayout.setVisibility(callControllerConferenceVisibility1);
        }

            if ((DirtyFlags & 0xd) != 0) {
                // Chevron visibility and the answer button are recomputed together whenever the
                // controller, the call or a full invalidation is pending.
                this.chevronView.setVisibility(callControllerInCurrentSession);
                // Answer shows only while an incoming call awaits it.
                this.primaryButton.setVisibility(call != null && call.isIncoming() && VoipCallsController.getInstance().isAwaitingAnswer(call) ? View.VISIBLE : View.GONE);
            }
        }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each case reads the controller and call at click time. A null controller drops the
        // click, but a null call is still passed to answerCall and endCall.
        switch (sourceId) {
            case 1:
                CallController instance = this.callController;
                Call instance1 = this.call;
                if (instance != null) {
                    instance.answerCall(instance1);

                }
                break;
            case 2:
                instance = this.callController;
                instance1 = this.call;

                if (instance != null) {

                    // endCall also receives the context of the root view.
                    instance.endCall(this.getRoot().getContext(), instance1);
                }
                break;
            case 3:
                instance = this.callController;

                if (instance != null) {
                    // Tapping the status text hides the conference view, while tapping the chevron
                    // (case 4) shows the keypad.
                    instance.setConferenceVisible(false);
                }
                break;
            case 4:
                instance = this.callController;

                if (instance != null) {
                    instance.setKeypadVisible(true);
                }
                break;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Only the call and controller variables are accepted; any other id returns false.
        if (com.evrizo.mobile.android.BR.call == variableId) {
            setCall((Call) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.controller == variableId) {
            setController((CallController) variable);
            return true;
        }
        return false;
    }
}
