/*
 * Concrete binding for the contacts permission list item. It finds the row's views once, hands
 * them to the base class and has no variables, so each bind pass only clears the dirty flag. The
 * constructor maps seven slots, clears the root's tag, stores the root and schedules the first
 * pass through invalidateAll.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;

public class ContactsListPermissionItemBinding extends ContactsListPermissionBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 6 come from view ids, and slot 0 is the root ConstraintLayout.
        sViewsWithIds.put(R.id.photoFrame, 1);
        sViewsWithIds.put(R.id.horizontal_Right_guideline, 2);
        sViewsWithIds.put(R.id.horizontal_Left_guideline, 3);
        sViewsWithIds.put(R.id.item_name, 4);
        sViewsWithIds.put(R.id.item_description, 5);
        sViewsWithIds.put(R.id.imageView4, 6);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public ContactsListPermissionItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 3 (horizontal_Left_guideline) goes to leftGuideline and slot 2
     * (horizontal_Right_guideline) to rightGuideline. Slot 5 goes to itemDescription and slot 4 to
     * itemName.
     */
    private ContactsListPermissionItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The photoFrame field receives the view with id photoFrame, and the icon field the view
        // with id imageView4.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Guideline) bindings[3]
                , (androidx.constraintlayout.widget.Guideline) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[6]
        );
        // The root is kept in a private field that is used only here, to clear its binding tag.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Invalidates any observables present in the layout.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, because no pass binds anything beyond clearing it.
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
        // No observable objects are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no variables, clearing the flag is the whole bind pass.
            mDirtyFlags = 0;
        }
    }
    /**
     * The constructor's invalidateAll replaces this all-ones value with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The layout has no variables, so every id is rejected.
        return false;
    }
}
