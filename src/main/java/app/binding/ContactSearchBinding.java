/*
 * Abstract data-binding base for a contact search screen, holding typed references to its app bar,
 * toolbar, title text, a text input layout with its auto-complete field, a chip group and a scroll
 * view. It declares no bound variables; a subclass passes the mapped views to the protected
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ContactSearchBinding extends ViewDataBinding {

    public final AppBarLayout appBar;

    public final ChipGroup chipGroup;

    public final TextInputLayout inputLayout;

    public final AutoCompleteTextView searchInput;

    public final ScrollView scrollView;

    public final MaterialToolbar toolbar;

    public final TextView titleText;

    /**
     * The views arrive in an order different from the field declarations, so a subclass must pass
     * them in this parameter order; localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ContactSearchBinding(Object component, View root, int localFieldCount, ChipGroup chipGroup, AutoCompleteTextView searchInput, AppBarLayout appBar, ScrollView scrollView, TextInputLayout inputLayout, MaterialToolbar toolbar, TextView titleText) {
        super(component, root, localFieldCount);
        this.chipGroup = chipGroup;
        this.searchInput = searchInput;
        this.appBar = appBar;
        this.scrollView = scrollView;
        this.inputLayout = inputLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }
}
