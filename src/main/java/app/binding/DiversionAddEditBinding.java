/*
 * Finds each view of the diversion add/edit layout by ID once and holds them as final fields.
 * inflate always inflates detached, optionally adds the root to the parent, then calls bind. bind
 * looks up each required ID in turn; the first lookup that finds nothing ends the labeled block,
 * and the method throws with that ID's resource name, so a returned binding has every field set.
 * Some fields differ from their IDs: contactImage comes from image1, scheduleContent from
 * schedule_presence_content and activityText from activity_textview.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrizo.mobile.android.cloudberry.R;

import de.hdodenhof.circleimageview.CircleImageView;


public final class DiversionAddEditBinding {
  public final TextView activityText;

  public final LinearLayout activityTextLinear;

  public final TextView diversionSectionHeader;

  public final EditText diversionValue;

  public final TextView deleteButton;

  public final View deleteButtonDivider;

  public final LinearLayout divertToBackgroundView;

  public final View divider;

  /**
   * Nested binding for the included header, built by DialogHeaderBinding.bind from the header's
   * root view.
   */
  public final DialogHeaderBinding dialogHeader;

  public final CircleImageView contactImage;

  public final TextView pickContact;

  public final LinearLayout scheduleContent;

  public final TextView sectionHeader;

  public final Spinner spinner;

  public final FrameLayout spinnerBackground;

  public final View whenSectionDivider;

  /**
   * The layout root; bind casts it to RelativeLayout, so a root of any other type fails with
   * ClassCastException.
   */
  private final RelativeLayout rootView;

  /**
   * Parameter order differs from field order, and bind passes arguments by position, so keep that
   * call in step when adding a view.
   */
  private DiversionAddEditBinding(RelativeLayout rootView,
      TextView diversionSectionHeader, EditText diversionValue, TextView sectionHeader,
      Spinner spinner, TextView activityText, LinearLayout activityTextLinear,
      TextView deleteButton, View deleteButtonDivider, DialogHeaderBinding dialogHeader,
      LinearLayout divertToBackgroundView, View divider, CircleImageView contactImage,
      TextView pickContact, LinearLayout scheduleContent, FrameLayout spinnerBackground,
      View whenSectionDivider) {
    this.rootView = rootView;
    this.activityText = activityText;
    this.activityTextLinear = activityTextLinear;
    this.diversionSectionHeader = diversionSectionHeader;
    this.diversionValue = diversionValue;
    this.deleteButton = deleteButton;
    this.deleteButtonDivider = deleteButtonDivider;
    this.divertToBackgroundView = divertToBackgroundView;
    this.divider = divider;
    this.dialogHeader = dialogHeader;
    this.contactImage = contactImage;
    this.pickContact = pickContact;
    this.scheduleContent = scheduleContent;
    this.sectionHeader = sectionHeader;
    this.spinner = spinner;
    this.spinnerBackground = spinnerBackground;
    this.whenSectionDivider = whenSectionDivider;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so that the result is the layout root itself, which bind
   * needs; inflating with true would return the parent instead. parent must be non-null when
   * attachToParent is true.
   */
  public static DiversionAddEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diversion_add_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DiversionAddEditBinding bind(View rootView) {
    // Holds the ID currently being looked up, so after a break it names the missing view.
    int id;
    // Labeled block: every break jumps to the throw below, and only finding all views reaches the
    // return.
    missingId: {
      id = R.id.activity_diversion_section_header;
      // Searches the views under rootView and yields null when no child has this ID.
      TextView diversionSectionHeader = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (diversionSectionHeader == null) {
        break missingId;
      }

      id = R.id.activity_diversion_value;
      EditText diversionValue = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (diversionValue == null) {
        break missingId;
      }

      id = R.id.activity_section_header;
      TextView sectionHeader = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.activity_spinner;
      Spinner spinner = (Spinner) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.activity_textview;
      TextView activityText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activityText == null) {
        break missingId;
      }

      id = R.id.activity_textview_linear;
      LinearLayout activityTextLinear = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activityTextLinear == null) {
        break missingId;
      }

      id = R.id.delete_button;
      TextView deleteButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.delete_button_divider;
      View deleteButtonDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteButtonDivider == null) {
        break missingId;
      }

      id = R.id.dialog_header_layout;
      // The header is looked up as a plain View and then wrapped in its own binding.
      View dialogHeaderView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dialogHeaderView == null) {
        break missingId;
      }
      DialogHeaderBinding dialogHeader = DialogHeaderBinding.bind(dialogHeaderView);

      id = R.id.divert_to_background_view;
      LinearLayout divertToBackgroundView = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divertToBackgroundView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image1;
      CircleImageView contactImage = (CircleImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.pick_contact;
      TextView pickContact = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pickContact == null) {
        break missingId;
      }

      id = R.id.schedule_presence_content;
      LinearLayout scheduleContent = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scheduleContent == null) {
        break missingId;
      }

      id = R.id.spinner_background_view;
      FrameLayout spinnerBackground = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (spinnerBackground == null) {
        break missingId;
      }

      id = R.id.when_section_divider;
      View whenSectionDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (whenSectionDivider == null) {
        break missingId;
      }

      // Example: if delete_button is absent, id still holds that ID at the break, and the
      // exception message names that resource.
      return new DiversionAddEditBinding((RelativeLayout) rootView, diversionSectionHeader,
          diversionValue, sectionHeader, spinner, activityText, activityTextLinear, deleteButton,
          deleteButtonDivider, dialogHeader, divertToBackgroundView, divider, contactImage,
          pickContact, scheduleContent, spinnerBackground, whenSectionDivider);
    }
    // Turns the numeric ID into a readable resource name for the message; Resources throws
    // NotFoundException for an unknown ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
