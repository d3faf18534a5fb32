/*
 * Abstract binding for a contact picker row. It holds the name text and the circular photo view,
 * plus three variables (contact, view holder and fragment) with getters, and inflates the
 * pick_contact_list_item layout. Concrete subclasses such as ContactListItemBinding map the views
 * and implement the setters.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.ui.fragments.ContactPickerFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import app.calllog.ContactViewHolder;

public abstract class PickContactListItemBinding extends ViewDataBinding {

    public final TextView nameText;
    public final CircleImageView photoView;
    /**
     * These stay null until set. Subclasses read them while binding and when a row is tapped.
     */
    protected ContactDTO contact;
    protected ContactViewHolder viewHolder;
    protected ContactPickerFragment fragment;

    /**
     * The views are passed as name first, then photo.
     */
    protected PickContactListItemBinding(Object bindingComponent, View root, int localFieldCount, TextView nameText, CircleImageView photoView) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.photoView = photoView;
    }

    public static PickContactListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PickContactListItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout and returns the binding created for it.
        return ViewDataBinding.<PickContactListItemBinding>inflateInternal(inflater, R.layout.pick_contact_list_item, root, attachToRoot, component);
    }

    public abstract void setContact(ContactDTO contact);

    public ContactDTO getContact() {
        return contact;
    }

    public abstract void setViewModel(ContactViewHolder viewModel);

    /**
     * Returns the viewHolder field, which setViewModel fills in subclasses.
     */
    public ContactViewHolder getViewModel() {
        return viewHolder;
    }

    public abstract void setFragment(ContactPickerFragment fragment);

    public ContactPickerFragment getFragment() {
        return fragment;
    }

}
