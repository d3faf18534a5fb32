/*
 * Wraps the search filter layout: an app bar with toolbar, a scrolling chip group, a text input
 * layout with an auto-complete search field and a total-participant text. No layout variables
 * exist, so the dirty-flag mask only tracks the full refresh that invalidateAll requests, and
 * executeBindings just clears it without writing to any view. setVariable rejects every id by
 * returning false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.evrizo.mobile.android.cloudberry.R;

public class SearchFilterBinding extends ContactSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        // Slots 1 to 7 come from these ids; slot 0 is the root, giving the eight slots passed to
        // mapBindings.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.rp_toolbar_layout, 1);
        VIEW_ID_MAP.put(R.id.toolbar, 2);
        VIEW_ID_MAP.put(R.id.scroll_chip_group_frame, 3);
        VIEW_ID_MAP.put(R.id.chipGroup, 4);
        VIEW_ID_MAP.put(R.id.textInputLayout, 5);
        VIEW_ID_MAP.put(R.id.edittext_search, 6);
        VIEW_ID_MAP.put(R.id.total_participant, 7);
    }

    @NonNull
    private final ConstraintLayout rootView;

    private long dirtyFlags = -1L;

    public SearchFilterBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 8,
            INCLUDES, VIEW_ID_MAP));
    }
    private SearchFilterBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The superclass takes the views in its own parameter order, not slot order: chip group 4,
        // search field 6, app bar 1, scroll view 3, input layout 5, toolbar 2, total text 7.
        super(component, view, 0
                , (ChipGroup) bindings[4]
                , (AutoCompleteTextView) bindings[6]
                , (AppBarLayout) bindings[1]
                , (ScrollView) bindings[3]
                , (TextInputLayout) bindings[5]
                , (MaterialToolbar) bindings[2]
                , (TextView) bindings[7]
                );
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(view);
        invalidateAll();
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
            // Bit 0 is the only flag in use here, so any nonzero mask means a refresh is pending.
            dirtyFlags = 0b1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the mask is the whole binding pass; after it hasPendingBindings returns false
        // until invalidateAll runs again.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return false;
    }
}
