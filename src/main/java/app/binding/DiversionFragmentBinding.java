/*
 * Holds typed references to the views of the diversion_fragment layout. inflate creates the layout
 * and hands it to bind, which looks up each required child by id and builds the holder only if all
 * five are found. getRoot returns the root as the CoordinatorLayout that bind casts it to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evrizo.mobile.android.cloudberry.R;


public final class DiversionFragmentBinding {
  private final CoordinatorLayout rootView;

  public final FrameLayout childFragmentContainer;

  public final AppBarLayout diversionTitleLayout;

  public final TabLayout tabs;

  public final Toolbar toolbar;

  public final ViewPager2 viewPager;

  private DiversionFragmentBinding(CoordinatorLayout rootView,
      FrameLayout childFragmentContainer, AppBarLayout diversionTitleLayout,
      TabLayout tabs, Toolbar toolbar, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.childFragmentContainer = childFragmentContainer;
    this.diversionTitleLayout = diversionTitleLayout;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static DiversionFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, so parent may be null only
    // when attachToParent is false. bind runs on the root either way.
    View root = inflater.inflate(R.layout.diversion_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DiversionFragmentBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the id of the view that was not found.
    missingId: {
      id = R.id.child_fragment_container;
      FrameLayout childFragmentContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (childFragmentContainer == null) {
        break missingId;
      }

      id = R.id.diversion_title_layout;
      AppBarLayout diversionTitleLayout = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (diversionTitleLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a CoordinatorLayout throws
      // ClassCastException.
      return new DiversionFragmentBinding((CoordinatorLayout) rootView, childFragmentContainer,
          diversionTitleLayout, tabs, toolbar, viewPager);
    }
    // For example, if tabs is absent, id is R.id.tabs when the block is left, so the message names
    // that resource. Only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
