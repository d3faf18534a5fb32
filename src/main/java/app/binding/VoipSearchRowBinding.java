/*
 * Abstract binding for a VoIP search result row. It holds the row's five views and the contact
 * variable, and inflates the voip_search_row layout. A concrete subclass maps the views and
 * implements setContact.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;

public abstract class VoipSearchRowBinding extends ViewDataBinding {

    public final TextView activityText;
    public final TextView expiryTimeText;
    public final TextView nameText;
    public final TextView noteText;
    public final ImageView photoFrame;
    /**
     * There is no getter. The subclass reads this field while binding.
     */
    protected ContactDTO contact;

    /**
     * The views are passed as expiry time, activity, name, note, then photo. Four TextViews come
     * in a row, so swapped arguments still compile.
     */
    protected VoipSearchRowBinding(Object bindingComponent, View root, int localFieldCount, TextView expiryTimeText, TextView activityText, TextView nameText, TextView noteText, ImageView photoFrame) {
        super(bindingComponent, root, localFieldCount);
        this.expiryTimeText = expiryTimeText;
        this.activityText = activityText;
        this.nameText = nameText;
        this.noteText = noteText;
        this.photoFrame = photoFrame;
    }

    public static VoipSearchRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the default component set through DataBindingUtil, which may be null.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VoipSearchRowBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout and returns the binding created for it.
        return ViewDataBinding.<VoipSearchRowBinding>inflateInternal(inflater, R.layout.voip_search_row, root, attachToRoot, component);
    }

    public abstract void setContact(ContactDTO contact);

}
