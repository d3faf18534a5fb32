/*
 * Binds the diversions list screen to typed fields: an empty-state text, a RecyclerView, an add
 * button and a SwipeRefreshLayout. bind looks up each child id under the root in order and stops
 * at the first missing one with a NullPointerException naming it; inflate builds the tree and
 * delegates to bind. The root serves both as the private rootView returned by getRoot and as the
 * public contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrizo.mobile.android.cloudberry.R;

public final class DiversionsBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private DiversionsBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyView, @NonNull RecyclerView recyclerView, @NonNull FloatingActionButton addButton, @NonNull RelativeLayout contentLayout, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.addButton = addButton;
        this.contentLayout = contentLayout;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DiversionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater take layout params from it;
        // attaching, if requested, is done by addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.activtiy_diversions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if activity_diversion_empty and activity_diversions_recyclerview are found but
     * add_button is not, id is left at R.id.add_button, the block is exited, and the message names
     * that resource; swipe_container is then never searched.
     */
    @NonNull
    public static DiversionsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.activity_diversion_empty;
            TextView emptyView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.activity_diversions_recyclerview;
            RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.add_button;
            FloatingActionButton addButton = (FloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            // contentLayout is the root itself rather than a child lookup, so it has no id check
            // and can never cause the missing-view path; a root that is not a RelativeLayout
            // throws ClassCastException here.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = R.id.swipe_container;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // rootView and contentLayout receive the same object, so getRoot() and contentLayout
            // are interchangeable.
            return new DiversionsBinding((RelativeLayout) rootView, emptyView, recyclerView, addButton,
                    contentLayout, swipeRefresh);
        }
        // The numeric id from the failed lookup becomes a resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
