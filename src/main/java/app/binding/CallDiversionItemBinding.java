/*
 * Abstract holder for the call diversion list item's views: three button-and-label pairs, a
 * divider and two guidelines, plus the CallDiversionViewHolder used as its view model. Instances
 * come from the static inflate methods, which inflate call_diversion_item through data binding.
 * The concrete subclass returned there implements setViewModel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import app.calllog.CallDiversionViewHolder;

public abstract class CallDiversionItemBinding extends androidx.databinding.ViewDataBinding {

    public final ImageView primaryButton;

    public final TextView primaryLabel;

    public final View divider;

    public final Guideline leftGuideline;

    public final Guideline rightGuideline;

    public final ImageView secondaryButton;

    public final TextView secondaryLabel;

    public final ImageView tertiaryButton;

    public final TextView tertiaryLabel;

    /**
     * Stored by the subclass's setViewModel; getViewModel returns it, and it is null until set.
     */
    protected CallDiversionViewHolder mViewModel;

    /**
     * The subclass passes in views already found in the inflated layout; this constructor only
     * stores them.
     */
    protected CallDiversionItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView primaryButton,
             TextView primaryLabel,
             View divider,
             Guideline leftGuideline,
             Guideline rightGuideline,
             ImageView secondaryButton,
             TextView secondaryLabel,
             ImageView tertiaryButton,
             TextView tertiaryLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.primaryLabel = primaryLabel;
        this.divider = divider;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.secondaryButton = secondaryButton;
        this.secondaryLabel = secondaryLabel;
        this.tertiaryButton = tertiaryButton;
        this.tertiaryLabel = tertiaryLabel;
    }

    public abstract void setViewModel(CallDiversionViewHolder viewModel);

    public CallDiversionViewHolder getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component currently set on DataBindingUtil.
     */
    public static CallDiversionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CallDiversionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (CallDiversionItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.evrizo.mobile.android.cloudberry.R.layout.call_diversion_item, root, attachToRoot, component);
    }
}
