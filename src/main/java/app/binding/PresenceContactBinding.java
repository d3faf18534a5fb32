/*
 * Binds a contact row that shows presence. The contact supplies the texts for the name and
 * subtitle views. A contact view holder supplies the presence icon, the status line and whether
 * the name and status views are visible. Setters record a dirty bit and call requestRebind, and
 * executeBindings updates only the view groups whose bits are set. The bits are 0x1 for the
 * contact, 0x4 for the contact info and 0x8 for a full refresh. A tap on the row asks the current
 * contact info to open the contact.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;

import app.binding.callback.ClickListenerImpl;

public class PresenceContactBinding extends ContactListItemBase implements ClickListenerImpl.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 and 6 are found by id. Slots 0 to 4 hold the root and the four bound views,
        // found through binding tags, for seven slots in all.
        sViewsWithIds.put(R.id.photoFrame, 5);
        sViewsWithIds.put(R.id.imageView4, 6);
    }

    /**
     * Created once with callback id 1 and attached to the root only on a full refresh.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public PresenceContactBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PresenceContactBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
        );
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        this.avatarImage.setTag(null);
        this.contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Built before invalidateAll, so the first full refresh has a listener to attach.
        mCallback1 = new ClickListenerImpl(this, 1);
        invalidateAll();
    }

    /**
     * Invalidates any observables present in the layout.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full refresh bit. The masks 0x9 and 0xc both include it, so every view group is
            // rewritten.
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
        // No observable objects are registered, so no field change ever causes a rebind.
        return false;
    }

    @Override
    public void setContact(com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO Contact) {
        this.contact = Contact;
        synchronized(this) {
            // Bit 0x1 refreshes only the name and subtitle texts, not the presence icon or the
            // status.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.contact);
        super.requestRebind();
    }
    @Override
    public void setContactInfo(com.evrizo.mobile.android.rx.services.contacts.ContactViewHolder ContactInfo) {
        this.contactInfo = ContactInfo;
        synchronized(this) {
            // Bit 0x4 refreshes the icon, the status text and both visibilities.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.contactInfo);
        super.requestRebind();
    }
    @Override
    public void setVcard(com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO Vcard) {
        // Only stored. It sets no dirty bit, requests no rebind, and executeBindings never reads
        // it.
        this.vcard = Vcard;
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // Read at tap time, so a later setContactInfo changes what a tap opens without attaching
        // the listener again. When the info is null, the tap is ignored.
        com.evrizo.mobile.android.rx.services.contacts.ContactViewHolder contactInfo = this.contactInfo;
        boolean contactInfoJavaLangObjectNull = false;

        contactInfoJavaLangObjectNull = (contactInfo) != (null);
        if (contactInfoJavaLangObjectNull) {
            contactInfo.openContact();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during the bind
        // marks a bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contactPresenceNote = null;
        com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO contact = this.contact;
        java.lang.String contactInfoStatusTextContactInfoPresenceEndText = null;
        com.evrizo.mobile.android.rx.services.contacts.ContactViewHolder contactInfo = this.contactInfo;
        java.lang.String contactDisplayName = null;
        com.evrizo.mobile.android.rx.services.contacts.model.PresenceDTO contactPresence = null;
        int numberVISIBLEContactInfoHasPresenceVISIBLEINVISIBLE = 0;
        java.lang.String contactInfoStatusText = null;
        boolean contactInfoHasPresence = false;
        android.graphics.drawable.Drawable contactInfoPresenceIcon = null;
        int numberVISIBLEContactInfoHasPresenceNoteVISIBLEINVISIBLE = 0;
        java.lang.String contactInfoPresenceEndText = null;
        boolean contactInfoHasPresenceNote = false;

        // 0x9 means the contact bit or the full refresh bit. A null contact, or a contact without
        // presence, leaves the note null, and the name view is then given null text.
        if ((dirtyFlags & 0x9L) != 0) {

            if (contact != null) {
                // read contact.presence
                contactPresence = contact.getPresence();
                // read contact.displayName
                contactDisplayName = contact.getDisplayName();
            }


            if (contactPresence != null) {
                // read contact.presence.note
                contactPresenceNote = contactPresence.getNote();
            }
        }
        // 0xc means the contact info bit or the full refresh bit. A null contact info leaves both
        // flags false, so the name and status views become INVISIBLE and the icon is set to null.
        if ((dirtyFlags & 0xcL) != 0) {

            if (contactInfo != null) {
                // read contactInfo.presenceIcon
                contactInfoPresenceIcon = contactInfo.getPresenceIcon();
                // read contactInfo.presenceEndText
                contactInfoPresenceEndText = contactInfo.getPresenceEndText();
                // read contactInfo.hasPresenceNote()
                contactInfoHasPresenceNote = contactInfo.hasPresenceNote();
                // read contactInfo.hasPresence()
                contactInfoHasPresence = contactInfo.hasPresence();
                // read contactInfo.statusText
                contactInfoStatusText = contactInfo.getStatusText();
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(contactInfoHasPresenceNote) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(contactInfoHasPresence) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


        // INVISIBLE keeps the status view's space in the layout, unlike GONE, so the row keeps its
        // shape when presence comes and goes.
        if((dirtyFlags & 0xcL) != 0) {
            if(contactInfoHasPresence) {
                    numberVISIBLEContactInfoHasPresenceVISIBLEINVISIBLE = View.VISIBLE;
            }
            else {
                    numberVISIBLEContactInfoHasPresenceVISIBLEINVISIBLE = View.INVISIBLE;
            }
        }
            // read (contactInfo.statusText) + (contactInfo.presenceEndText)
            contactInfoStatusTextContactInfoPresenceEndText = (contactInfoStatusText) + (contactInfoPresenceEndText);
        if((dirtyFlags & 0xcL) != 0) {
            if(contactInfoHasPresenceNote) {
                    numberVISIBLEContactInfoHasPresenceNoteVISIBLEINVISIBLE = View.VISIBLE;
            }
            else {
                    numberVISIBLEContactInfoHasPresenceNoteVISIBLEINVISIBLE = View.INVISIBLE;
            }
        }
        }
        // Example: after setContact alone the flags are 0x1. The 0x9 mask matches, so only the two
        // texts change. The 0xc mask does not match, so the presence views keep their values.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, contactPresenceNote);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, contactDisplayName);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The name view's visibility follows hasPresenceNote, in step with the note text it
            // was given above. The status text joins the status and end texts with no separator.
            this.nameText.setVisibility(numberVISIBLEContactInfoHasPresenceNoteVISIBLEINVISIBLE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.avatarImage, contactInfoPresenceIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, contactInfoStatusTextContactInfoPresenceEndText);
            this.statusText.setVisibility(numberVISIBLEContactInfoHasPresenceVISIBLEINVISIBLE);
        }
        // The listener object never changes, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {

            this.contentLayout.setOnClickListener(mCallback1);
        }
    }
    /**
     * The constructor's invalidateAll replaces this all-ones value with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The vcard variable has no branch, so setting it by id returns false.
        if (com.evrizo.mobile.android.BR.contact == variableId) {
            setContact((com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.contactInfo == variableId) {
            setContactInfo((com.evrizo.mobile.android.rx.services.contacts.ContactViewHolder) variable);
            return true;
        }
        return false;
    }
}
