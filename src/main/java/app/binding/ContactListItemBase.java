/*
 * Abstract data-binding base for a contact list row. It holds six view references and three bound
 * variables, and it leaves the setters to a concrete subclass. The static inflate methods inflate
 * the contacts_list_item_rx2 layout through ViewDataBinding.inflateInternal and cast the result to
 * this type, so the binding created for that layout has to extend this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.contacts.ContactViewHolder;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ContactListItemBase extends ViewDataBinding {

    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final ImageView presenceIcon;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final CircleImageView photoImage;
    /**
     * These fields are protected so that a subclass setter can write them; getContact and getVcard
     * only read them back.
     */
    protected ContactDTO contact;
    protected VcardDTO vcard;
    /**
     * Has a setter but no getter in this class.
     */
    protected ContactViewHolder contactInfo;

    protected ContactListItemBase(Object _bindingComponent, View _root, int _localFieldCount
            , TextView nameText, TextView subtitleText, CircleImageView avatarImage, ImageView presenceIcon, TextView statusText, CircleImageView photoImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.avatarImage = avatarImage;
        this.presenceIcon = presenceIcon;
        this.statusText = statusText;
        this.photoImage = photoImage;
    }

    @NonNull
    public static ContactListItemBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ContactListItemBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding created for this layout is not a
        // subclass of this type.
        return (ContactListItemBase) ViewDataBinding.inflateInternal(inflater, R.layout.contacts_list_item_rx2, root, attachToRoot, component);
    }

    @Nullable
    public ContactDTO getContact() {
        return contact;
    }

    /**
     * Concrete subclasses decide whether setting the contact also marks bindings dirty and
     * rebinds.
     */
    public abstract void setContact(@Nullable ContactDTO contact);

    public abstract void setContactInfo(@Nullable ContactViewHolder contactInfo);

    @Nullable
    public VcardDTO getVcard() {
        return vcard;
    }

    public abstract void setVcard(@Nullable VcardDTO vcard);
}
