/*
 * Binds a CallDiversionViewHolder to one row. mapBindings finds the views and the constructor
 * hands them to the base class. setViewModel sets a dirty bit and asks for a rebind.
 * executeBindings later reads and clears the flags under the lock, sets the number text, and shows
 * or hides the name and alternate-name rows.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.calllog.CallDiversionViewHolder;

import com.evrizo.mobile.android.BR;
import com.evrizo.mobile.android.cloudberry.R;

/**
 * Binds one call diversion row (call_diversion_item): the rule type, then the primary and the
 * secondary number, each row shown only when its holder has that number.
 */
public class CallDiversionItemBinding2 extends CallDiversionItemBinding {

    /**
     * Maps the ids of views that have no binding expression to their slots in the bindings array:
     * slots 6 to 9 hold the primary button, the divider and the two guidelines.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.primary_button, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.left_guideline, 8);
        sViewsWithIds.put(R.id.right_guideline, 9);
    }

    /**
     * Bit 0b1 means the view model changed and bit 0b10 means everything must rebind; starting at
     * -1 makes every bit dirty until invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;

    public CallDiversionItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 10 slots: slot 0 is the root, slots 1 to 5 are the views tagged for
        // binding, and slots 6 to 9 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private CallDiversionItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the base constructor in its parameter order, so slot 6 (primary button)
        // comes before slot 1 (primary label); reordering them casts a view into the wrong field.
        super(bindingComponent, root, 0,
                (ImageView) bindings[6], (TextView) bindings[1], (View) bindings[7],
                (Guideline) bindings[8], (Guideline) bindings[9],
                (ImageView) bindings[2], (TextView) bindings[3],
                (ImageView) bindings[4], (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        // These tags, like the root's, are cleared once mapBindings has used them to place the
        // views.
        primaryLabel.setTag(null);
        secondaryButton.setTag(null);
        secondaryLabel.setTag(null);
        tertiaryButton.setTag(null);
        tertiaryLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0b10 is set, which is enough because executeBindings tests 0b11; the first pass
            // then stops at the null view model.
            mDirtyFlags = 0b10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, telling the caller this layout has no such variable; a value
        // that is not a CallDiversionViewHolder throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((CallDiversionViewHolder) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CallDiversionViewHolder viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0b1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives during binding
        // sets fresh bits and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallDiversionViewHolder viewModel = mViewModel;
        // With no view model, the views keep what they last showed, and the flags are already
        // cleared.
        if ((dirtyFlags & 0b11L) == 0 || viewModel == null) {
            return;
        }
        TextViewBindingAdapter.setText(primaryLabel, viewModel.getFormattedNumber());
        // Each row's label and button share one visibility: for example, hasName() false hides
        // both with GONE, though the text is still set.
        int nameVisibility = viewModel.hasName() ? View.VISIBLE : View.GONE;
        TextViewBindingAdapter.setText(secondaryLabel, viewModel.getName());
        secondaryLabel.setVisibility(nameVisibility);
        secondaryButton.setVisibility(nameVisibility);
        int alternateVisibility = viewModel.hasAlternateNameVisible() ? View.VISIBLE : View.GONE;
        TextViewBindingAdapter.setText(tertiaryLabel, viewModel.getAlternateName());
        tertiaryLabel.setVisibility(alternateVisibility);
        tertiaryButton.setVisibility(alternateVisibility);
    }
}
