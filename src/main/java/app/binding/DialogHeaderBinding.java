/*
 * Resolves the app bar, progress bar and toolbar of the dialog header from an already inflated
 * view, and fails at once if a required child is missing.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.evrizo.mobile.android.cloudberry.R;

/**
 * The dialog header (layout dialog_header): the app bar layout that holds a progress bar and a
 * toolbar. The root is the AppBarLayout itself.
 */
public final class DialogHeaderBinding {

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    private final AppBarLayout rootView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final Toolbar toolbar;

    private DialogHeaderBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar, @NonNull ProgressBar progress, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.progress = progress;
        this.toolbar = toolbar;
    }

    @NonNull
    public static DialogHeaderBinding bind(@NonNull View view) {
        // The root view is itself the app bar, so a view that is not an AppBarLayout fails here
        // with a ClassCastException.
        AppBarLayout appBarLayout = (AppBarLayout) view;
        // i holds the id being looked up, so the exception below names the first child that was
        // not found; the toolbar is checked only once the progress bar is present.
        int i = R.id.progress_bar;
        ProgressBar progress = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, i);
        if (progress != null) {
            i = R.id.toolbar;
            Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(view, i);
            if (toolbar != null) {
                return new DialogHeaderBinding(appBarLayout, appBarLayout, progress, toolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
