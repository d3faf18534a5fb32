package app.expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Holds the expanded state and the expanded component id hint of an {@link Expandable} view,
 * and saves or restores them through a Bundle.
 */
public final class ExpandableHelper {
    private final View view;
    private boolean expanded = false;
    private int componentIdHint = 0;

    /**
     * The argument must also be a View; otherwise the cast throws ClassCastException.
     */
    public ExpandableHelper(Expandable view) {
        this.view = (View) view;
    }

    // Notifies the CoordinatorLayout parent, if there is one.
    private void notifyCoordinator() {
        ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
        }
    }

    public int getComponentIdHint() {
        return componentIdHint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Missing keys fall back to collapsed and hint 0. The CoordinatorLayout parent is notified
     * only when the restored state is expanded.
     */
    public void restoreState(Bundle state) {
        expanded = state.getBoolean("expanded", false);
        componentIdHint = state.getInt("expandedComponentIdHint", 0);
        if (expanded) {
            notifyCoordinator();
        }
    }

    /**
     * Keys must match those read in restoreState, or a restore silently falls back to the
     * defaults.
     */
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", componentIdHint);
        return bundle;
    }

    public void setComponentIdHint(int hint) {
        this.componentIdHint = hint;
    }
}
