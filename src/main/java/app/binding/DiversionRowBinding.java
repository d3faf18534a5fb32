/*
 * Holds the five required views of a diversion list row, found once by ID under the row's
 * ConstraintLayout root. The one-argument inflate inflates without a parent; the three-argument
 * form may add the row to a parent before binding. bind checks each ID in order and throws
 * NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrizo.mobile.android.cloudberry.R;

import de.hdodenhof.circleimageview.CircleImageView;


public final class DiversionRowBinding {
  public final TextView activityName;

  public final ImageView diversionIcon;

  public final TextView diversionNumber;

  public final View listDivider;

  public final CircleImageView presenceIcon;

  /**
   * bind casts the row root to ConstraintLayout, so a root of any other type fails with
   * ClassCastException.
   */
  private final ConstraintLayout rootView;

  private DiversionRowBinding(ConstraintLayout rootView, TextView activityName,
      ImageView diversionIcon, TextView diversionNumber, View listDivider,
      CircleImageView presenceIcon) {
    this.rootView = rootView;
    this.activityName = activityName;
    this.diversionIcon = diversionIcon;
    this.diversionNumber = diversionNumber;
    this.listDivider = listDivider;
    this.presenceIcon = presenceIcon;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout attributes are not turned into layout params until the
   * row is added to a parent.
   */
  public static DiversionRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DiversionRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so inflate returns the row root rather than the
    // parent, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_diversion_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DiversionRowBinding bind(View rootView) {
    int id;
    // Each break leaves id set to the missing view's ID, which the code after the block reports.
    missingId: {
      id = R.id.activity_name;
      TextView activityName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activityName == null) {
        break missingId;
      }

      id = R.id.diversion_icon;
      ImageView diversionIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (diversionIcon == null) {
        break missingId;
      }

      id = R.id.diversion_number;
      TextView diversionNumber = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (diversionNumber == null) {
        break missingId;
      }

      id = R.id.list_divider;
      View listDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.presence_icon;
      CircleImageView presenceIcon = (CircleImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (presenceIcon == null) {
        break missingId;
      }

      return new DiversionRowBinding((ConstraintLayout) rootView, activityName, diversionIcon,
          diversionNumber, listDivider, presenceIcon);
    }
    // getResourceName throws Resources.NotFoundException if the ID is unknown, so in that case
    // that exception replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
