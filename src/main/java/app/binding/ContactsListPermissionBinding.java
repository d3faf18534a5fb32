/*
 * Abstract binding for the contacts permission list item. It holds the row's six views as public
 * fields and creates concrete bindings by inflating the contacts_list_permission_item layout.
 * Subclasses map the views and pass them to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;

public abstract class ContactsListPermissionBinding extends ViewDataBinding {

    public final Guideline leftGuideline;
    public final Guideline rightGuideline;
    public final ImageView icon;
    public final TextView itemDescription;
    public final TextView itemName;
    public final ImageView photoFrame;

    /**
     * The parameter order (left guideline, right guideline, photo frame, description, name, icon)
     * differs from the field order. Several parameters share a type, so a subclass that swaps two
     * of them still compiles.
     */
    protected ContactsListPermissionBinding(Object bindingComponent, View root, int localFieldCount, Guideline leftGuideline, Guideline rightGuideline, ImageView photoFrame, TextView itemDescription, TextView itemName, ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.photoFrame = photoFrame;
        this.itemName = itemName;
        this.itemDescription = itemDescription;
        this.icon = icon;
    }

    public static ContactsListPermissionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the default component set through DataBindingUtil, which may be null.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ContactsListPermissionBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout and returns the binding created for it. attachToRoot
        // has the same meaning as in LayoutInflater.inflate.
        return ViewDataBinding.<ContactsListPermissionBinding>inflateInternal(inflater, R.layout.contacts_list_permission_item, root, attachToRoot, component);
    }

}
