/*
 * Connects a call card layout to the data-binding library: eight slots hold the root and seven
 * call views (photo, info area, remote name, call state, chronometer, quality indicator, expand
 * button), which are handed to the superclass. One observable local field is tracked; a change
 * reported for it with field id 0 sets bit 0 of the dirty mask, and invalidateAll sets bit 2.
 * executeBindings only clears the mask, so no view is written here, and setVariable accepts no
 * variable ids.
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

public class VoipCallBinding extends CallCardBinding {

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

    @NonNull
    private final RelativeLayout rootView;

    private long dirtyFlags = -1L;

    public VoipCallBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 8,
            INCLUDES, VIEW_ID_MAP));
    }
    private VoipCallBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The 1 declares one observable local field, index 0, which onFieldChange routes to
        // onCallControllerChanged.
        super(component, view, 1
                , (Chronometer) bindings[5]
                , (RelativeLayout) bindings[2]
                , (ImageView) bindings[6]
                , (CircleImageView) bindings[1]
                , (ImageView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                );
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    private boolean onCallControllerChanged(CallController controller, int fieldId) {
        // Only field id 0 marks the binding dirty; returning true makes the library request a
        // rebind, and any other id returns false.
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
            // Bit 2 stands for a full refresh; bit 1 is not set anywhere in this class.
            dirtyFlags = 0b100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // The cast assumes slot 0 observes a CallController; any other object there throws
                // ClassCastException.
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
