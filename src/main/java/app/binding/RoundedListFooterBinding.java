/*
 * Abstract binding for a rounded list footer. It exposes the footer's single LinearLayout and
 * creates concrete bindings by inflating the rounded_list_footer layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;

public abstract class RoundedListFooterBinding extends ViewDataBinding {

    public final LinearLayout footerLayout;

    protected RoundedListFooterBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout footerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.footerLayout = footerLayout;
    }

    public static RoundedListFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the default component set through DataBindingUtil, which may be null.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RoundedListFooterBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout and returns the binding created for it.
        return ViewDataBinding.<RoundedListFooterBinding>inflateInternal(inflater, R.layout.rounded_list_footer, root, attachToRoot, component);
    }

}
