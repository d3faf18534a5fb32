/*
 * Abstract data-binding base for a filter row: a LinearLayout, an AppCompatSpinner and one
 * CallController variable, which subclasses store through setCallController.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;

public abstract class CallFilterBinding extends ViewDataBinding {

    public final LinearLayout filterLayout;

    public final AppCompatSpinner filterSpinner;

    /**
     * Protected so the implementing subclass writes it; this class has no getter for it.
     */
    protected com.evrizo.mobile.android.ui.voip.CallController callController;

    protected CallFilterBinding(Object component, View root, int localFieldCount, LinearLayout filterLayout, AppCompatSpinner filterSpinner) {
        super(component, root, localFieldCount);
        this.filterLayout = filterLayout;
        this.filterSpinner = filterSpinner;
    }

    public abstract void setCallController(com.evrizo.mobile.android.ui.voip.CallController callController);
}
