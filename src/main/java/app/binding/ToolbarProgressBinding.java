package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.evrizo.mobile.android.cloudberry.R;

/**
 * Holds the views of the app bar layout that contains a progress bar and a toolbar. The root is
 * the AppBarLayout itself.
 */
public final class ToolbarProgressBinding {

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    private final AppBarLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarProgressBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar, @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ToolbarProgressBinding bind(@NonNull View view) {
        // The root must be an AppBarLayout, or this cast throws ClassCastException before any
        // lookup.
        AppBarLayout appBarLayout = (AppBarLayout) view;
        // i always holds the id of the last view looked up. When a lookup returns null, the
        // exception names that missing view's resource.
        int i = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) e3.a_2.a(view, i);
        if (progressBar != null) {
            i = R.id.toolbar;
            Toolbar toolbar = (Toolbar) e3.a_2.a(view, i);
            if (toolbar != null) {
                // The same AppBarLayout instance serves as both the root and appBar.
                return new ToolbarProgressBinding(appBarLayout, appBarLayout, progressBar, toolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
