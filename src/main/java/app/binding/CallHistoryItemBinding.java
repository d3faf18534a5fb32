/*
 * Binds a call history row to its views. A static table maps 26 view ids to slots 1 to 26 of the
 * bindings array, and the constructor passes those views to the superclass in the superclass's own
 * parameter order while keeping slot 0 as the root. The phone-info and contact setters only store
 * their values, and executeBindings only clears the dirty flag, so no view is written from them
 * here. invalidateAll sets a flag and requests a rebind, and hasPendingBindings reports true until
 * executeBindings clears that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;

import app.calllog.CallLogItem;

public class CallHistoryItemBinding extends ContactCardBinding {

    /**
     * Null because this layout has no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the array that mapBindings returns; slot 0 is
     * not in the table because the root fills it.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.content, 1);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.item_details_layout, 2);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.unread_tag, 3);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.presence_icon_text, 4);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.image1, 5);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.comhist_list_item_caller_name, 6);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.comhist_list_item_layout, 7);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.unread_badge, 8);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.comhist_list_item_caller_type, 9);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.comhist_list_item_call_time, 10);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.iv_list_item_type, 11);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.divider1, 12);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.second_action_button, 13);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.swipe_delete_layout, 14);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.delete, 15);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.divider, 16);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.undo, 17);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.media_bar, 18);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.elapsed_time, 19);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.seekbar, 20);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.loading_progress, 21);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.duration, 22);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.media_bar_action_speaker, 23);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.media_bar_action_callback, 24);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.media_bar_action_user_detail, 25);
        sViewsWithIds.put(com.evrizo.mobile.android.cloudberry.R.id.contact_divider, 26);
    }

    // views
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set so the binding counts as pending before the constructor runs;
     * invalidateAll in the constructor then replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public CallHistoryItemBinding(DataBindingComponent bindingComponent, View root) {
        // 27 slots are the root at index 0 plus the 26 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private CallHistoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not the slot order; for example, slot
        // 10 (call time) comes first and slot 3 (unread tag) comes last, so reordering the table
        // without reordering this list would pass the wrong view to each parameter.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[7]
                , (android.view.View) bindings[26]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[16]
                , (android.view.View) bindings[12]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[19]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ProgressBar) bindings[21]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.ImageView) bindings[13]
                , (org.adw.library.widgets.discreteseekbar.DiscreteSeekBar) bindings[20]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.TextView) bindings[17]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[3]
        );
        // Slot 0 is the root view, which must be a LinearLayout or this cast throws
        // ClassCastException.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the only bit this class ever sets; hasPendingBindings treats any nonzero
            // value as pending.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPhoneInfo(@Nullable CallLogItem PhoneInfo) {
        // Stores the value without marking anything dirty or requesting a rebind, so a later
        // change does not update any view through this class.
        this.phoneInfo = PhoneInfo;
    }

    @Override
    public void setContact(@Nullable ContactDTO Contact) {
        this.contact = Contact;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so this always returns
        // false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending state without reading phoneInfo or contact, so a rebind here
            // writes no view.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Returns false for every variable id, so callers must use the typed setters instead of
        // the generic variable path.
        return false;
    }
}
