/*
 * Holds typed references to the views of the getting-started layout, which carries server-address,
 * phone-number and activation-code fields with their clear buttons, progress bars and validity
 * icons, plus an embedded username and password login section. The inflate methods create the
 * layout and hand its root to bind, which looks up each view by id in a fixed order and either
 * builds the holder or throws naming the first view it could not find. The holder has no change
 * tracking: it only exposes the views, and the caller wires up behavior on them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.evrizo.mobile.android.cloudberry.R;

public final class GettingStartedBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activateApp;

  @NonNull
  public final Button activateButton;

  @NonNull
  public final EditText activationCodeEditText;

  @NonNull
  public final TextView alternativeLogin;

  @NonNull
  public final Button getStartedButton;

  @NonNull
  public final ImageView imageView01;

  @NonNull
  public final LinearLayout notConfiguredStart;

  @NonNull
  public final EditText phoneNumberEditText;

  @NonNull
  public final EditText serverAddressEditText;

  @NonNull
  public final TextView tryAgain;

  @NonNull
  public final TextView versionNumber;

  @NonNull
  public final ProgressBar activateCodeProgress;

  @NonNull
  public final LinearLayout activateWithCodeLayout;

  @NonNull
  public final FrameLayout activationCodeLayout;

  @NonNull
  public final ImageButton clearActivationCodeButton;

  @NonNull
  public final ImageButton clearPhoneNumberButton;

  @NonNull
  public final ImageButton clearServerAddressButton;

  @NonNull
  public final ProgressBar getActivateCodeProgress;

  @NonNull
  public final ImageButton infoButton;

  /**
   * Not looked up by id: bind passes the root view itself, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Holder for the embedded login section, built by LoginBinding.bind from the view with id
   * login_with_username_password_layout.
   */
  @NonNull
  public final LoginBinding loginWithUsernamePassword;

  @NonNull
  public final TextView loginWithUsernamePasswordTextView;

  @NonNull
  public final ImageButton phoneNumberInfoButton;

  @NonNull
  public final FrameLayout phoneNumberLayout;

  @NonNull
  public final FrameLayout serverAddressLayout;

  @NonNull
  public final ProgressBar serverAddressProgress;

  @NonNull
  public final ImageView validPhoneNumberIcon;

  @NonNull
  public final ImageView validServerUrlIcon;

  /**
   * Private so instances come only from bind, which has already found every argument.
   */
  private GettingStartedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activateApp, @NonNull Button activateButton,
      @NonNull EditText activationCodeEditText, @NonNull TextView alternativeLogin,
      @NonNull Button getStartedButton, @NonNull ImageView imageView01,
      @NonNull LinearLayout notConfiguredStart, @NonNull EditText phoneNumberEditText,
      @NonNull EditText serverAddressEditText, @NonNull TextView tryAgain,
      @NonNull TextView versionNumber, @NonNull ProgressBar activateCodeProgress,
      @NonNull LinearLayout activateWithCodeLayout, @NonNull FrameLayout activationCodeLayout,
      @NonNull ImageButton clearActivationCodeButton, @NonNull ImageButton clearPhoneNumberButton,
      @NonNull ImageButton clearServerAddressButton, @NonNull ProgressBar getActivateCodeProgress,
      @NonNull ImageButton infoButton, @NonNull RelativeLayout mainLayout,
      @NonNull LoginBinding loginWithUsernamePassword,
      @NonNull TextView loginWithUsernamePasswordTextView,
      @NonNull ImageButton phoneNumberInfoButton, @NonNull FrameLayout phoneNumberLayout,
      @NonNull FrameLayout serverAddressLayout, @NonNull ProgressBar serverAddressProgress,
      @NonNull ImageView validPhoneNumberIcon, @NonNull ImageView validServerUrlIcon) {
    // Every argument is stored as is; no checks are needed here because bind rejects missing views
    // before calling this.
    this.rootView = rootView;
    this.activateApp = activateApp;
    this.activateButton = activateButton;
    this.activationCodeEditText = activationCodeEditText;
    this.alternativeLogin = alternativeLogin;
    this.getStartedButton = getStartedButton;
    this.imageView01 = imageView01;
    this.notConfiguredStart = notConfiguredStart;
    this.phoneNumberEditText = phoneNumberEditText;
    this.serverAddressEditText = serverAddressEditText;
    this.tryAgain = tryAgain;
    this.versionNumber = versionNumber;
    this.activateCodeProgress = activateCodeProgress;
    this.activateWithCodeLayout = activateWithCodeLayout;
    this.activationCodeLayout = activationCodeLayout;
    this.clearActivationCodeButton = clearActivationCodeButton;
    this.clearPhoneNumberButton = clearPhoneNumberButton;
    this.clearServerAddressButton = clearServerAddressButton;
    this.getActivateCodeProgress = getActivateCodeProgress;
    this.infoButton = infoButton;
    this.mainLayout = mainLayout;
    this.loginWithUsernamePassword = loginWithUsernamePassword;
    this.loginWithUsernamePasswordTextView = loginWithUsernamePasswordTextView;
    this.phoneNumberInfoButton = phoneNumberInfoButton;
    this.phoneNumberLayout = phoneNumberLayout;
    this.serverAddressLayout = serverAddressLayout;
    this.serverAddressProgress = serverAddressProgress;
    this.validPhoneNumberIcon = validPhoneNumberIcon;
    this.validServerUrlIcon = validServerUrlIcon;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GettingStartedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GettingStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters are generated for the root; attaching is done
    // by hand below so bind always gets the inflated root rather than the parent that
    // LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.getting_started_layout, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GettingStartedBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it; only the
    // return at its end leaves the method normally.
    missingId: {
      // Lookups run in declaration order, so when several views are missing the error names the
      // first one in this order, starting with ActivateApp.
      id = R.id.ActivateApp;
      // findChildViewById returns null when no descendant of rootView carries the id, which sends
      // control to the error path.
      TextView activateApp = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activateApp == null) {
        break missingId;
      }

      id = R.id.ActivateButton;
      Button activateButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.ActivationCodeEditText;
      EditText activationCodeEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activationCodeEditText == null) {
        break missingId;
      }

      id = R.id.AlternativeLogin;
      TextView alternativeLogin = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (alternativeLogin == null) {
        break missingId;
      }

      id = R.id.GetStartedButton;
      Button getStartedButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (getStartedButton == null) {
        break missingId;
      }

      id = R.id.ImageView01;
      ImageView imageView01 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageView01 == null) {
        break missingId;
      }

      id = R.id.NotConfiguredStart;
      LinearLayout notConfiguredStart = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (notConfiguredStart == null) {
        break missingId;
      }

      id = R.id.PhoneNumberEditText;
      EditText phoneNumberEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.ServerAddressEditText;
      EditText serverAddressEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serverAddressEditText == null) {
        break missingId;
      }

      id = R.id.TryAgain;
      TextView tryAgain = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      id = R.id.VersionNumber;
      TextView versionNumber = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (versionNumber == null) {
        break missingId;
      }

      // From here the ids switch to lower-case underscore names; the fields use their camel-case
      // forms.
      id = R.id.activate_code_progress;
      ProgressBar activateCodeProgress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activateCodeProgress == null) {
        break missingId;
      }

      id = R.id.activate_with_code_layout;
      LinearLayout activateWithCodeLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activateWithCodeLayout == null) {
        break missingId;
      }

      id = R.id.activation_code_layout;
      FrameLayout activationCodeLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activationCodeLayout == null) {
        break missingId;
      }

      id = R.id.clear_activation_code_button;
      ImageButton clearActivationCodeButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clearActivationCodeButton == null) {
        break missingId;
      }

      id = R.id.clear_phone_number_button;
      ImageButton clearPhoneNumberButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clearPhoneNumberButton == null) {
        break missingId;
      }

      id = R.id.clear_server_address_button;
      ImageButton clearServerAddressButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clearServerAddressButton == null) {
        break missingId;
      }

      id = R.id.get_activate_code_progress;
      ProgressBar getActivateCodeProgress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (getActivateCodeProgress == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageButton infoButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      // The root itself is the main layout, so no lookup or null check is made; a root that is not
      // a RelativeLayout throws ClassCastException here.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.login_with_username_password_layout;
      // Only the included section's root is looked up here, under an id whose _layout suffix the
      // field name drops; its inner views are resolved by LoginBinding.bind.
      View loginWithUsernamePassword = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loginWithUsernamePassword == null) {
        break missingId;
      }
      // Bound right after its root is found, so any failure inside the included layout surfaces
      // before the remaining lookups run.
      LoginBinding binding_loginWithUsernamePassword = LoginBinding.bind(loginWithUsernamePassword);

      id = R.id.login_with_username_password_textview;
      TextView loginWithUsernamePasswordTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loginWithUsernamePasswordTextView == null) {
        break missingId;
      }

      // These ids spell phonenumber in lower case while the fields use phoneNumber, so a renamed
      // id in the layout must be matched here exactly.
      id = R.id.phonenumberInfoButton;
      ImageButton phoneNumberInfoButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInfoButton == null) {
        break missingId;
      }

      id = R.id.phonenumber_layout;
      FrameLayout phoneNumberLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.server_address_layout;
      FrameLayout serverAddressLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serverAddressLayout == null) {
        break missingId;
      }

      id = R.id.server_address_progress;
      ProgressBar serverAddressProgress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serverAddressProgress == null) {
        break missingId;
      }

      id = R.id.valid_phone_number_icon;
      ImageView validPhoneNumberIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (validPhoneNumberIcon == null) {
        break missingId;
      }

      id = R.id.valid_server_url_icon;
      ImageView validServerUrlIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (validServerUrlIcon == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the private rootView
      // field.
      return new GettingStartedBinding((RelativeLayout) rootView, activateApp, activateButton,
          activationCodeEditText, alternativeLogin, getStartedButton, imageView01,
          notConfiguredStart, phoneNumberEditText, serverAddressEditText, tryAgain, versionNumber,
          activateCodeProgress, activateWithCodeLayout, activationCodeLayout,
          clearActivationCodeButton, clearPhoneNumberButton, clearServerAddressButton,
          getActivateCodeProgress, infoButton, mainLayout, binding_loginWithUsernamePassword,
          loginWithUsernamePasswordTextView, phoneNumberInfoButton, phoneNumberLayout,
          serverAddressLayout, serverAddressProgress, validPhoneNumberIcon, validServerUrlIcon);
    }
    // getResourceName turns the last attempted id into its full resource name for the message, so
    // a missing TryAgain view is reported under that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so callers catching other exception types will not
    // intercept a layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
