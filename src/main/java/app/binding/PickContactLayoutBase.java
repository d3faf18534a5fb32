/*
 * Abstract data-binding base that holds four view references for a contact-picker layout: a
 * progress bar, a content container, a list and a toolbar. The constructor assigns them once for
 * subclasses. No variables, setters or inflate helpers are declared here, so all binding logic is
 * left to subclasses.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PickContactLayoutBase extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;

    protected PickContactLayoutBase(Object _bindingComponent, View _root, int _localFieldCount
            , ProgressBar progressBar, LinearLayout contentLayout, RecyclerView recyclerView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
