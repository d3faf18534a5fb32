/*
 * Finds the four views of the call diversion screen, an add button, a list, an empty-state text
 * and a swipe-to-refresh container, under one ConstraintLayout root and wraps them in a binding.
 * inflate creates the layout and hands its root to bind. bind looks up each view by id and throws
 * if any is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrizo.mobile.android.cloudberry.R;

public final class CallDiversionBinding {
  private final ConstraintLayout rootView;

  public final FloatingActionButton addButton;

  public final RecyclerView diversionList;

  public final TextView emptyView;

  public final SwipeRefreshLayout swipeContainer;

  /**
   * Private, so instances come only from bind or inflate, which check every view first.
   */
  private CallDiversionBinding(ConstraintLayout rootView,
      FloatingActionButton addButton, RecyclerView diversionList,
      TextView emptyView, SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.diversionList = diversionList;
    this.emptyView = emptyView;
    this.swipeContainer = swipeContainer;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach set to false and then adds the view by hand. Inflating with attach set to
   * true would return the parent instead of the new root, and bind needs the new root. If
   * attachToParent is true, parent must be non-null or addView fails.
   */
  public static CallDiversionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.call_diversion_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CallDiversionBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first absent view's id. If
    // empty_view is missing, for example, the message ends in ":id/empty_view".
    missingId: {
      id = R.id.add_button;
      FloatingActionButton addButton = (FloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.calls_diversion_recyclerview;
      RecyclerView diversionList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (diversionList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed; if it is not a ConstraintLayout,
      // this throws ClassCastException and not the missing-view error.
      return new CallDiversionBinding((ConstraintLayout) rootView, addButton, diversionList,
          emptyView, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
