/*
 * Binds one call row. Each of three setters stores its value, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the views whose inputs changed. The controller turns the call into every shown value: name,
 * state text, live and unavailable flags, signal drawable and whether quality is shown. The
 * controller is also observed, and the included inactive-call row receives the same controller and
 * is invalidated and executed along with this binding.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.voip.CallController;

import de.hdodenhof.circleimageview.CircleImageView;

public class CallItemBindingImpl extends CallItemBinding {

    /**
     * Describes the one included layout, voip_conf_call_row, placed inside root slot 0 and stored
     * at binding slot 5.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @NonNull
    private static final SparseIntArray sViewsWithIds;

    // bit 0: controller, bit 1: inactive call row, bit 2: quality indicator, bit 3: call, bit 4: invalidate all
    private long mDirtyFlags = -1;

    public CallItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings fills an array of 9 slots, one per bound view, from the include table and
        // the id map; the private constructor then casts each slot to its view type.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private CallItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Two observed local fields: 0 is the controller and 1 is the included inactive-call row,
        // and onFieldChange dispatches on that same numbering. The root in slot 0 becomes
        // photoLayout, the id call_info becomes callRoot and incallframe becomes callInfoLayout.
        super(bindingComponent, view, 2, (Chronometer) bindings[3], (CallFilterBinding) bindings[5], (RelativeLayout) bindings[8], (ImageView) bindings[4], (LinearLayout) bindings[6], (CircleImageView) bindings[7], (LinearLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[1]);
        this.callDuration.setTag(null);
        // Attaches the included row's binding to this one.
        setContainedBinding(this.inactiveCallrow);
        this.qualityIndicator.setTag(null);
        this.photoLayout.setTag(null);
        this.callStatus.setTag(null);
        this.contactName.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onChangeInactiveCallrow(CallFilterBinding callFilterBinding, int fieldId) {
        // Only a fieldId of 0, a change to the whole row, marks it dirty; any other property id is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeController(CallController callController, int fieldId) {
        // As above, only fieldId 0 marks the controller dirty (bit value 1), which makes the next
        // executeBindings recompute every value derived from the controller.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Changes pending only in the included row also count, because executeBindings is what
        // runs that row's bindings.
        if (this.inactiveCallrow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 16, the invalidate-all bit, which every mask in
            // executeBindings includes; the same reset then cascades to the included row.
            this.mDirtyFlags = 16;
        }
        this.inactiveCallrow.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeController((CallController) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeInactiveCallrow((CallFilterBinding) object, fieldId);
    }

    @Override
    public void setController(@Nullable CallController callController) {
        // Moves observation from the previous controller to the new one before storing it, so
        // changes from the old one stop marking this row dirty.
        updateRegistration(0, callController);
        this.mController = callController;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.controller);
        super.requestRebind();
    }

    @Override
    public void setQualityIndicator(@Nullable CallController.CallQualityIndicator callQualityIndicator) {
        this.mQualityIndicator = callQualityIndicator;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.qualityIndicator);
        super.requestRebind();
    }

    @Override
    public void setCall(@Nullable Call call) {
        this.mCall = call;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.call);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter that runs during this method leaves
            // its bit set for the next pass instead of losing it.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CallController callController = this.mController;
        CallController.CallQualityIndicator callQualityIndicator = this.mQualityIndicator;
        Call call = this.mCall;
        String callStateText = null;
        Drawable drawable;
        String displayName;
        int durationVisibility;
        int qualityVisibility;
        int statusVisibility;
        // 29 is controller 1 + quality 4 + call 8 + all 16, so any input change enters here.
        // Example: after only setCall the flags are 8. Then 21 & 8 is 0, so the drawable stays
        // null, and 25 & 8 is 8, so name and state are recomputed. Further down only the text,
        // status and quality-visibility updates run, which leaves the signal image untouched.
        if ((29 & dirtyFlags) != 0) {
            // The drawable depends on the controller and the quality indicator (mask 21), and it
            // is null when there is no controller.
            drawable = (dirtyFlags & 21) != 0 && callController != null ? callController.getSignalDrawable(getRoot().getContext(), callQualityIndicator) : null;
            // 25 covers controller, call and invalidate-all, the inputs of the name, the state
            // text and the two visibilities.
            long callDirty = dirtyFlags & 25;
            if (callDirty != 0) {
                boolean live;
                boolean unavailable;
                if (callController != null) {
                    live = callController.isLive(call);
                    callStateText = callController.getCallStateText(call, getRoot().getContext());
                    displayName = callController.getDisplayName(call);
                    unavailable = callController.isCallUnavailable(call);
                } else {
                    // Without a controller the name and state text clear, and both the chronometer
                    // and the status text are hidden.
                    callStateText = null;
                    displayName = null;
                    live = false;
                    unavailable = false;
                }
                if (callDirty != 0) {
                    dirtyFlags |= live ? 64 : 32;
                }
                if ((dirtyFlags & 25) != 0) {
                    dirtyFlags |= unavailable ? 256 : 128;
                }
                // The chronometer shows only for a live call, and the status text only for an
                // unavailable one.
                durationVisibility = live ? View.VISIBLE : View.GONE;
                statusVisibility = unavailable ? View.VISIBLE : View.GONE;
            } else {
                callStateText = null;
                displayName = null;
                durationVisibility = 0;
                statusVisibility = 0;
            }
            boolean showQuality;
            if (callController != null) {
                // Quality visibility is recomputed whenever any input changed, and it is GONE
                // without a controller.
                showQuality = callController.shouldShowQuality(call, callQualityIndicator);
            } else {
                showQuality = false;
            }
            if ((dirtyFlags & 29) != 0) {
                dirtyFlags |= showQuality ? 1024 : 512;
            }
            qualityVisibility = showQuality ? View.VISIBLE : View.GONE;
        } else {
            displayName = null;
            drawable = null;
            durationVisibility = 0;
            statusVisibility = 0;
            qualityVisibility = 0;
        }
        if ((25 & dirtyFlags) != 0) {
            this.callDuration.setVisibility(durationVisibility);
            this.callStatus.setVisibility(statusVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.callStatus, callStateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contactName, displayName);
        }
        if ((17 & dirtyFlags) != 0) {
            // Hands the controller to the included row on the first bind or when the controller
            // changes.
            this.inactiveCallrow.setCallController(callController);
        }
        if ((dirtyFlags & 21) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.qualityIndicator, drawable);
        }
        if ((dirtyFlags & 29) != 0) {
            this.qualityIndicator.setVisibility(qualityVisibility);
        }
        // Runs the included row's pending bindings last, so the row applies the controller passed
        // just above in this same pass.
        ViewDataBinding.executeBindingsOn(this.inactiveCallrow);
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"voip_conf_call_row"}, new int[]{5}, new int[]{R.layout.voip_conf_call_row});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.incallframe, 6);
        sparseIntArray.put(R.id.photo, 7);
        sparseIntArray.put(R.id.call_info, 8);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Each known variable id goes to its setter; an unknown id returns false and leaves the
        // state unchanged.
        if (com.evrizo.mobile.android.BR.controller == variableId) {
            setController((CallController) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.qualityIndicator == variableId) {
            setQualityIndicator((CallController.CallQualityIndicator) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.call == variableId) {
            setCall((Call) variable);
            return true;
        }
        return false;
    }
}
