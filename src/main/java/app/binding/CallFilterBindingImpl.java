/*
 * Concrete binding for the filter row. The public constructor asks ViewDataBinding.mapBindings for
 * two views, which the private constructor casts to the layout and the spinner; it then tags the
 * root and calls invalidateAll to schedule a first pass. mDirtyFlags is the shared state:
 * onControllerChanged, invalidateAll and executeBindings change it under the instance lock, and
 * hasPendingBindings reads it. executeBindings writes nothing to the views and only clears the
 * flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.voip.CallController;

public class CallFilterBindingImpl extends CallFilterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts as -1, with all bits set, so the binding reports pending work until the constructor's
     * invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Maps the id to index 1 of the array that mapBindings fills; index 1 is the slot cast to
        // AppCompatSpinner in the private constructor.
        sViewsWithIds.put(R.id.typesFilterContainer, 1);
    }

    public CallFilterBindingImpl(DataBindingComponent bindings, View root) {
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 2, sIncludes, sViewsWithIds));
    }

    private CallFilterBindingImpl(DataBindingComponent bindings, View root, Object[] objects) {
        // localFieldCount 1 matches the single observed field, id 0, that onFieldChange handles.
        super(bindings, root, 1, (LinearLayout) objects[0], (AppCompatSpinner) objects[1]);
        filterLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings( ) {
        synchronized (this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll( ) {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Only local field 0, cast to CallController, is handled; a change with fieldId 0 sets bit 1
     * and returns true, which tells the runtime to rebind, and every other combination returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onControllerChanged((CallController) object, fieldId);
        }
        return false;
    }
    private boolean onControllerChanged(CallController controller, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the controller in the protected field; no dirty bit is set here.
     */
    @Override
    public void setCallController(@Nullable CallController callController) {
        this.callController = callController;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns false for every id, so no variable is accepted through the generic id-based setter;
     * setCallController is the only way to set the controller.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return false;
    }
}
