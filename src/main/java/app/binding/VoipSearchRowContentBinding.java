/*
 * Binds a VoIP search result row. It writes the contact's first and last name into the name view
 * and shows the activity row only when the contact has presence. setContact sets bit 0x1 and
 * requests a rebind, and invalidateAll sets 0x2. executeBindings does its work when either bit is
 * set. The photo, activity, expiry and note views are captured for the base class but not bound
 * here.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;


public class VoipSearchRowContentBinding extends VoipSearchRowBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 6 are found by id and become photoFrame, activityText, expiryTimeText and
        // noteText. Slots 0 to 2 hold the root, the name text and the activity layout, found
        // through binding tags.
        sViewsWithIds.put(R.id.photoFrame, 3);
        sViewsWithIds.put(R.id.contactActivity, 4);
        sViewsWithIds.put(R.id.activityExpiryTimeText, 5);
        sViewsWithIds.put(R.id.noteTextField, 6);
    }

    /**
     * Kept so that executeBindings can switch the activity row's visibility.
     */
    private final android.widget.RelativeLayout activityLayout;
    private final android.widget.LinearLayout rootLayout;
    public VoipSearchRowContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private VoipSearchRowContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[3]
        );
        this.nameText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.activityLayout = (android.widget.RelativeLayout) bindings[2];
        this.activityLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Invalidates any observables present in the layout.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full refresh bit. The 0x3 mask covers it, so the name and the activity row are
            // both rewritten.
            mDirtyFlags = 0x2L;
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
        return false;
    }

    @Override
    public void setContact(com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO Contact) {
        this.contact = Contact;
        synchronized(this) {
            // Bit 0x1 makes the next pass rebuild the name and recheck presence.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.contact);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during the
            // bind marks a bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contactFirstname = null;
        com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO contact = this.contact;
        int numberVISIBLEGONE = 0;
        java.lang.String contactLastname = null;
        com.evrizo.mobile.android.rx.services.contacts.model.PresenceDTO contactPresence = null;
        boolean numberMaybe = false;
        java.lang.String nameTextTextContactFirstnameContactLastName = null;

        // 0x3 matches either bit, so a contact change and a full refresh do the same work.
        if ((dirtyFlags & 0x3L) != 0) {

            if (contact != null) {
                // read contact.firstname
                contactFirstname = contact.getFirstname();
                // read contact.presence
                contactPresence = contact.getPresence();
                // read contact.lastname
                contactLastname = contact.getLastname();
            }

            // Null parts become empty strings around one space. "Ana" and "Lee" give "Ana Lee",
            // "Ana" and null give "Ana ", and a null contact gives " ".
            nameTextTextContactFirstnameContactLastName = (contactFirstname != null ? contactFirstname : "") + (" ");
            nameTextTextContactFirstnameContactLastName = nameTextTextContactFirstnameContactLastName + (contactLastname != null ? contactLastname : "");


            // read contact.presence != null
            numberMaybe = (contactPresence) != (null);
        if ((dirtyFlags & 0x3L) != 0) {
            if(numberMaybe) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


        // The activity row is shown only when contact.presence is not null. A null contact counts
        // as having no presence.
        if((dirtyFlags & 0x3L) != 0) {
            if(numberMaybe) {
                    // GONE removes the activity row from the layout, so the row shrinks.
                    numberVISIBLEGONE = View.VISIBLE;
            }
            else {
                    numberVISIBLEGONE = View.GONE;
            }
        }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameTextTextContactFirstnameContactLastName);
            this.activityLayout.setVisibility(numberVISIBLEGONE);
        }
    }
    /**
     * The constructor's invalidateAll replaces this all-ones value with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The contact is the only variable this layout accepts by id.
        if (com.evrizo.mobile.android.BR.contact == variableId) {
            setContact((com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO) variable);
            return true;
        }
        return false;
    }
}
