/*
 * Binds a contact editing screen with a toolbar, a list and a progress bar but no data variables,
 * so binding only finds the views and clears the dirty flag. The constructor maps four slots and
 * hands them to the base class. invalidateAll then schedules one pass of executeBindings, which
 * only resets the flag.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;

public class ContactsEditBinding extends PickContactLayoutBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 3 are found by view id, and slot 0 holds the root layout.
        sViewsWithIds.put(R.id.tool_bar, 1);
        // The layout must use this id or slot 2 stays empty.
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.edit_progress_bar, 3);
    }

    public ContactsEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContactsEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in the order progress bar, root layout, list,
        // toolbar, which differs from the slot order.
        super(bindingComponent, root, 0
                , (android.widget.ProgressBar) bindings[3]
                , (android.widget.LinearLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.appcompat.widget.Toolbar) bindings[1]
        );
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Invalidates any observables present in the layout.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so no field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so clearing the flag is the whole pass. After it, hasPendingBindings
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The layout has no variables, so every id is rejected.
        return false;
    }
}
