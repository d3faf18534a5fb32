/*
 * Holds the three views of a dialog button bar in final fields that a subclass sets once, through
 * this constructor, from the views it found in the inflated layout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/** Base binding of the dialog button bar (modals_bottom_bar): the bar with its cancel and ok buttons. */
public abstract class ButtonsBindingBase extends ViewDataBinding {

    @NonNull
    public final LinearLayout buttonBar;

    @NonNull
    public final LinearLayout cancelButton;

    @NonNull
    public final LinearLayout okButton;

    /**
     * The three views are stored exactly as given, with no checks, and localFieldCount goes
     * unchanged to ViewDataBinding.
     */
    protected ButtonsBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
            LinearLayout buttonBar, LinearLayout cancelButton, LinearLayout okButton) {
        super(bindingComponent, root, localFieldCount);
        this.buttonBar = buttonBar;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
    }
}
