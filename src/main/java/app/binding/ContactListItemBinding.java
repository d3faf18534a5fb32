/*
 * Binds one row of a contact picker list: it shows the contact's display name and passes a tap on
 * the row to the picker fragment. The constructor finds the views once through mapBindings. Each
 * setter records a dirty bit and calls requestRebind, and executeBindings later updates only the
 * views those bits cover. The bits are 0x2 for the fragment, 0x4 for the contact and 0x8 for a
 * full refresh. The fragment and the contact are read again at tap time, so they can be replaced
 * without attaching the click listener again.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;

import app.binding.callback.ClickListenerImpl;
import app.calllog.ContactViewHolder;

public class ContactListItemBinding extends PickContactListItemBinding implements ClickListenerImpl.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the photo frame is looked up by id, in slot 2. Slots 0 and 1 hold the root and the
        // name text, found through their binding tags, so mapBindings is asked for three slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.photoFrame, 2);
    }

    /**
     * Created once with callback id 1 and attached to the root layout on a full refresh. Taps come
     * back through onClick.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public ContactListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ContactListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
        );
        this.nameText.setTag(null);
        this.contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // The listener is built before invalidateAll requests the first bind, so that bind has a
        // listener to attach.
        mCallback1 = new ClickListenerImpl(this, 1);
        invalidateAll();
    }

    /**
     * Invalidates any observables present in the layout.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. The 0xc mask in executeBindings already covers 0x8, so a
            // full refresh needs no other bit.
            mDirtyFlags = 0x8L;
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
        // No observable objects are registered (local field count 0), so no field change ever asks
        // for a rebind.
        return false;
    }

    @Override
    public void setContact(com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO Contact) {
        this.contact = Contact;
        synchronized(this) {
            // Bit 0x4 makes the next executeBindings rewrite the name text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.contact);
        super.requestRebind();
    }
    @Override
    public void setFragment(com.evrizo.mobile.android.ui.fragments.ContactPickerFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x2 is in no mask that executeBindings checks. The fragment is only read in
            // onClick, so no view changes.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.fragment);
        super.requestRebind();
    }
    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // Both fields are read at tap time, so the latest values set are the ones used. A null
        // fragment drops the tap, while a null contact is passed on as it is.
        com.evrizo.mobile.android.ui.fragments.ContactPickerFragment fragment = this.fragment;
        com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO contact = this.contact;

        if ((fragment) != (null)) {
            fragment.onContactSelected(contact);
        }
    }

    @Override
    public void setViewModel(ContactViewHolder ViewModel) {
        // Only stored. executeBindings reads nothing from it, so this setter sets no dirty bit and
        // requests no rebind.
        this.viewHolder = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during the bind
        // marks a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO contact = this.contact;
        java.lang.String contactDisplayName = null;

        // 0xc means the contact bit (0x4) or the full refresh bit (0x8). Example: after
        // construction the flags are 0x8, and setContact makes them 0xc. The next pass then sets
        // the name text and attaches the listener. A null contact writes a null name.
        if ((dirtyFlags & 0xcL) != 0) {

            if (contact != null) {
                // read contact.displayName
                contactDisplayName = contact.getDisplayName();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, contactDisplayName);
        }
        // The listener object never changes, so it is set only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {

            this.contentLayout.setOnClickListener(mCallback1);
        }
    }
    /**
     * The all-ones start value is replaced by the constructor's invalidateAll call, because field
     * initializers run right after the super constructor returns.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Sets a variable by its BR id and returns true when the id belongs to this layout. The
        // view holder has no branch here, so setting it by id returns false.
        if (com.evrizo.mobile.android.BR.contact == variableId) {
            setContact((com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.fragment == variableId) {
            setFragment((com.evrizo.mobile.android.ui.fragments.ContactPickerFragment) variable);
            return true;
        }
        return false;
    }
}
