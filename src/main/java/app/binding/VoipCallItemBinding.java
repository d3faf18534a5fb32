/*
 * Binds the call card views found in eight slots into VoipCallBindingBase, with slot 0, the root,
 * stored in the base rootView field. Dirty flags work as in the call card binding: one observable
 * local field reports changes with field id 0 to set bit 0, invalidateAll sets bit 2, and
 * executeBindings only clears the mask. No variable ids are accepted by setVariable.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.voip.CallController;

import de.hdodenhof.circleimageview.CircleImageView;

public class VoipCallItemBinding extends VoipCallBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.photo, 1);
        VIEW_ID_MAP.put(R.id.call_info, 2);
        VIEW_ID_MAP.put(R.id.voip_remote_name, 3);
        VIEW_ID_MAP.put(R.id.voip_call_state, 4);
        VIEW_ID_MAP.put(R.id.call_chronometer, 5);
        VIEW_ID_MAP.put(R.id.call_quality_indicator, 6);
        VIEW_ID_MAP.put(R.id.voip_call_expand, 7);
    }

    /**
     * Starts at -1 so a binding reads as pending until invalidateAll narrows it to bit 2.
     */
    private long dirtyFlags = -1L;

    public VoipCallItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 8,
            INCLUDES, VIEW_ID_MAP));
    }
    private VoipCallItemBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slot to field: 5 chronometer, 2 call info, 6 quality indicator, 0 root, 1 photo, 7
        // expand button (voip_call_expand), 4 call state (voip_call_state), 3 remote name
        // (voip_remote_name).
        super(component, view, 1
                , (Chronometer) bindings[5]
                , (RelativeLayout) bindings[2]
                , (ImageView) bindings[6]
                , (RelativeLayout) bindings[0]
                , (CircleImageView) bindings[1]
                , (ImageView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                );
        // rootView here is the base field set from slot 0 by the super call above, so it is
        // already assigned.
        this.rootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    private boolean onCallControllerChanged(CallController controller, int fieldId) {
        // Field id 0 marks bit 0 dirty and returns true so the library schedules a rebind; other
        // ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0b1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0b100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onCallControllerChanged((CallController) object, fieldId);
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return false;
    }
}
