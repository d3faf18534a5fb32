/*
 * Looks up the 22 views of a login layout under a LinearLayout root. They are the server address,
 * username, password and verification code fields, each with a FrameLayout, clear and info
 * buttons, and for two of them a progress bar, plus a login button, an activation link, a
 * try-again text and a server URL icon. bind looks up each view in a fixed order, casts it to its
 * expected type and passes them all to the private constructor. If any view is absent, it throws
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrizo.mobile.android.cloudberry.R;

public final class LoginBinding {
  /**
   * rootView has no getter in this class; container holds the same object, because bind passes
   * rootView for both.
   */
  private final LinearLayout rootView;

  public final TextView activateWithCodeTextView;

  public final ImageButton clearPasswordButton;

  public final ImageButton clearServerAddressButton;

  public final ImageButton clearUsernameButton;

  public final ImageButton clearVerificationCodeButton;

  public final Button loginButton;

  public final LinearLayout container;

  public final EditText passwordEditText;

  public final ImageButton passwordInfoButton;

  public final FrameLayout passwordLayout;

  public final ProgressBar passwordProgress;

  public final EditText serverAddressEditText;

  public final FrameLayout serverAddressLayout;

  public final TextView tryAgainText;

  public final EditText usernameEditText;

  public final ImageButton usernameInfoButton;

  public final FrameLayout usernameLayout;

  public final ImageView validServerUrlIcon;

  public final EditText verificationCodeEditText;

  public final ImageButton verificationCodeInfoButton;

  public final FrameLayout verificationCodeLayout;

  public final ProgressBar verificationCodeProgress;

  /**
   * Private, so only bind creates instances. rootView and container arrive separately, but bind
   * always passes the same view for both.
   */
  private LoginBinding(LinearLayout rootView,
      TextView activateWithCodeTextView, ImageButton clearPasswordButton,
      ImageButton clearServerAddressButton, ImageButton clearUsernameButton,
      ImageButton clearVerificationCodeButton, Button loginButton,
      LinearLayout container, EditText passwordEditText,
      ImageButton passwordInfoButton, FrameLayout passwordLayout,
      ProgressBar passwordProgress, EditText serverAddressEditText,
      FrameLayout serverAddressLayout, TextView tryAgainText,
      EditText usernameEditText, ImageButton usernameInfoButton,
      FrameLayout usernameLayout, ImageView validServerUrlIcon,
      EditText verificationCodeEditText, ImageButton verificationCodeInfoButton,
      FrameLayout verificationCodeLayout, ProgressBar verificationCodeProgress) {
    this.rootView = rootView;
    this.activateWithCodeTextView = activateWithCodeTextView;
    this.clearPasswordButton = clearPasswordButton;
    this.clearServerAddressButton = clearServerAddressButton;
    this.clearUsernameButton = clearUsernameButton;
    this.clearVerificationCodeButton = clearVerificationCodeButton;
    this.loginButton = loginButton;
    this.container = container;
    this.passwordEditText = passwordEditText;
    this.passwordInfoButton = passwordInfoButton;
    this.passwordLayout = passwordLayout;
    this.passwordProgress = passwordProgress;
    this.serverAddressEditText = serverAddressEditText;
    this.serverAddressLayout = serverAddressLayout;
    this.tryAgainText = tryAgainText;
    this.usernameEditText = usernameEditText;
    this.usernameInfoButton = usernameInfoButton;
    this.usernameLayout = usernameLayout;
    this.validServerUrlIcon = validServerUrlIcon;
    this.verificationCodeEditText = verificationCodeEditText;
    this.verificationCodeInfoButton = verificationCodeInfoButton;
    this.verificationCodeLayout = verificationCodeLayout;
    this.verificationCodeProgress = verificationCodeProgress;
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which searches the views under
   * rootView. A view found under an expected id but of another type throws ClassCastException at
   * its cast, not the missing-view error.
   */
  public static LoginBinding bind(View rootView) {
    int id;
    // The labeled block lets any lookup jump straight to the error code after it. Example: if
    // password_edittext is absent, the first six lookups succeed, id is set to
    // R.id.password_edittext, the null check breaks out, and the message reads "Missing required
    // view with ID: <package>:id/password_edittext".
    missingId: {
      id = R.id.activate_with_code_textview;
      TextView activateWithCodeTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activateWithCodeTextView == null) {
        break missingId;
      }

      id = R.id.clear_password_button;
      ImageButton clearPasswordButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clearPasswordButton == null) {
        break missingId;
      }

      id = R.id.clear_server_address_button;
      ImageButton clearServerAddressButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clearServerAddressButton == null) {
        break missingId;
      }

      id = R.id.clear_username_button;
      ImageButton clearUsernameButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clearUsernameButton == null) {
        break missingId;
      }

      id = R.id.clear_verification_code_button;
      ImageButton clearVerificationCodeButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clearVerificationCodeButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // container is rootView itself, so it has no id check and can never be reported missing. If
      // the root is not a LinearLayout, this cast throws ClassCastException after the first six
      // lookups have passed.
      LinearLayout container = (LinearLayout) rootView;

      // id is reassigned after the container step, so an error from here on names the view that is
      // actually missing and not login_button.
      id = R.id.password_edittext;
      EditText passwordEditText = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_info_button;
      ImageButton passwordInfoButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (passwordInfoButton == null) {
        break missingId;
      }

      id = R.id.password_layout;
      FrameLayout passwordLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_progress;
      ProgressBar passwordProgress = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (passwordProgress == null) {
        break missingId;
      }

      id = R.id.server_address_edittext;
      EditText serverAddressEditText = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serverAddressEditText == null) {
        break missingId;
      }

      id = R.id.server_address_layout;
      FrameLayout serverAddressLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serverAddressLayout == null) {
        break missingId;
      }

      id = R.id.try_again;
      TextView tryAgainText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tryAgainText == null) {
        break missingId;
      }

      id = R.id.username_edittext;
      EditText usernameEditText = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      id = R.id.username_info_button;
      ImageButton usernameInfoButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (usernameInfoButton == null) {
        break missingId;
      }

      id = R.id.username_layout;
      FrameLayout usernameLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      id = R.id.valid_server_url_icon;
      ImageView validServerUrlIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (validServerUrlIcon == null) {
        break missingId;
      }

      id = R.id.verification_code_edittext;
      EditText verificationCodeEditText = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeEditText == null) {
        break missingId;
      }

      id = R.id.verification_code_info_button;
      ImageButton verificationCodeInfoButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeInfoButton == null) {
        break missingId;
      }

      id = R.id.verification_code_layout;
      FrameLayout verificationCodeLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeLayout == null) {
        break missingId;
      }

      // This is the last of the 21 lookups. Reaching the return means every required view was
      // found and had the expected type.
      id = R.id.verification_code_progress;
      ProgressBar verificationCodeProgress = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeProgress == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; it is the same reference already
      // stored as container.
      return new LoginBinding((LinearLayout) rootView, activateWithCodeTextView,
          clearPasswordButton, clearServerAddressButton, clearUsernameButton,
          clearVerificationCodeButton, loginButton, container, passwordEditText, passwordInfoButton,
          passwordLayout, passwordProgress, serverAddressEditText, serverAddressLayout, tryAgainText,
          usernameEditText, usernameInfoButton, usernameLayout, validServerUrlIcon,
          verificationCodeEditText, verificationCodeInfoButton, verificationCodeLayout,
          verificationCodeProgress);
    }
    // Resources.getResourceName returns a "package:type/entry" string for the failing id. A
    // missing view throws rather than returning null, so callers never receive a partly filled
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
