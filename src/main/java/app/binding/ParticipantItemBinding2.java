/*
 * Binds a participant row made of two CheckedTextViews. nameCheck shows the participant's display
 * name, and muteCheck shows the primary contact and is hidden when that value is empty.
 * setParticipant sets dirty bit 0x2 and requests a rebind; executeBindings then reads the
 * participant once and writes both views. setContactProfile stores its value without marking
 * anything dirty, and setVariable accepts only the participant id.
 */
package app.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.conference.Participant;

import app.participants.ContactProfile;

public class ParticipantItemBinding2 extends ParticipantItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    /**
     * Starts with all bits set so the binding is pending until invalidateAll in the constructor
     * replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ParticipantItemBinding2(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root LinearLayout at 0 and the two CheckedTextViews at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ParticipantItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] becomes nameCheck and bindings[2] becomes muteCheck; the superclass
        // constructor takes muteCheck first.
        super(bindingComponent, root, 0
                , (android.widget.CheckedTextView) bindings[2]
                , (android.widget.CheckedTextView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The tags on the two text views are cleared along with the root tag after mapping.
        this.nameCheck.setTag(null);
        this.muteCheck.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 means "rebind everything"; executeBindings tests mask 0x6, which includes
            // it, so a full invalidate also rewrites both views.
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
    public void setContactProfile(@Nullable ContactProfile ContactProfile) {
        // Only stores the profile: no dirty bit is set and no rebind is requested, so the views do
        // not change from this call.
        this.mContactProfile = ContactProfile;
    }

    @Override
    public void setParticipant(@Nullable Participant Participant) {
        this.mParticipant = Participant;
        synchronized (this) {
            // Bit 0x2 marks that the participant changed; it is read together with 0x4 in
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding's participant property before the rebind is
        // scheduled.
        notifyPropertyChanged(com.evrizo.mobile.android.BR.participant);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the same lock the setters use, so a setter
            // that runs during the rebind sets bits for the next pass instead of having them lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once into a local so every view in this pass sees the same participant.
        Participant participant = this.mParticipant;
        // field participant.primaryContact
        java.lang.String participantPrimaryContact = null;
        // field participant.displayName
        java.lang.String participantDisplayName = null;
        // participant.primaryContact.empty
        boolean variablesParticipantPrimaryContactEmpty = false;
        // participant.primaryContact.empty ? View.GONE : View.VISIBLE
        int variablesParticipantPrimaryContactEmptyViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x6L) != 0) {


            // A null participant leaves both strings null, which yields empty name text and a
            // hidden muteCheck.
            if (participant != null) {
                // read participant.primaryContact
                participantPrimaryContact = participant.getPrimaryContact();
                // read participant.displayName
                participantDisplayName = participant.getDisplayName();
            }


            // read participant.primaryContact.empty
            variablesParticipantPrimaryContactEmpty = TextUtils.isEmpty(participantPrimaryContact);
            // Records which branch of the empty test was taken as local bits: 0x10 for empty and
            // 0x8 for non-empty.
            if ((dirtyFlags & 0x6L) != 0) {
                if (variablesParticipantPrimaryContactEmpty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // read participant.primaryContact.empty ? View.GONE : View.VISIBLE
            variablesParticipantPrimaryContactEmptyViewGONEViewVISIBLE = variablesParticipantPrimaryContactEmpty ? View.GONE : View.VISIBLE;
        }
        // Example: if primaryContact is "", TextUtils.isEmpty returns true, so muteCheck becomes
        // GONE, but its text is still set to "" and nameCheck still shows the display name.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameCheck, participantDisplayName);
            this.muteCheck.setVisibility(variablesParticipantPrimaryContactEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.muteCheck, participantPrimaryContact);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Any other variable id returns false and leaves the binding unchanged.
        if (com.evrizo.mobile.android.BR.participant == variableId) {
            setParticipant((Participant) variable);
            return true;
        }
        return false;
    }
}
