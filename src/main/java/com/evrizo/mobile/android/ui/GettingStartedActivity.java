/*
 * Runs the device activation screen, which offers two ways in: a phone number followed by an
 * emailed or texted activation code, or a username and password with an optional second-factor
 * verification code. Text watchers re-validate the fields on every edit and switch the submit
 * buttons on or off, while clicks send requests through GettingStartedViewModel and turn each
 * observed result into the next UI state or an error dialog. The mode flags are written to the
 * "activation" shared preferences on every pause and read back on every resume, so a recreated
 * activity comes back in the same step. A successful result hands the returned device, user,
 * ticket and server values to the engine and MobileConfig, then opens the main screen.
 */
package com.evrizo.mobile.android.ui;

import app.binding.GettingStartedBinding;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelProvider;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.deviceactivation.DeviceActivationException;
import com.evrizo.mobile.android.rx.services.deviceactivation.model.DeviceActivationInfo;
import com.evrizo.mobile.android.rx.services.deviceactivation.model.DeviceActivationResult;
import com.evrizo.mobile.android.rx.services.deviceactivation.model.DeviceType;
import com.evrizo.mobile.android.ui.viewmodels.GettingStartedViewModel;
import logging.Logger2;

public class GettingStartedActivity extends BaseActivity {

    private final int passwordMinLength = 8;
    private final int activationCodeMinLength = 6;
    private final int usernameMinLength = 5;

    /**
     * True when the server address comes from the activationHostName resource; the server field is
     * then hidden and requestActivationCode uses hostName instead of the field text. A host passed
     * in the intent sets it back to false.
     */
    boolean isHostPreset = false;
    private String hostName = null;
    private GettingStartedViewModel viewModel;
    /**
     * Bound to the main looper so retryRunnable runs on the UI thread, and held so
     * resetActivationState can remove a pending post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once a phone activation code has been requested and the code field is waiting for input;
     * onDestroy keeps the stored form state while it is true.
     */
    private boolean activationOngoing = false;

    private GettingStartedBinding binding = null;
    private SharedPreferences preferences = null;

    /**
     * Selects which form updateModeLayout shows: the username and password container when true,
     * the phone and code layout when false.
     */
    private boolean passwordLoginMode = false;
    /**
     * Taps counted by onTouchEvent inside the current two-second window; the seventh one switches
     * tripleTapMode on.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;
    /**
     * Once true, the link to the username and password form is offered instead of the
     * alternativeLogin hint; onDestroy always removes its stored value, so it never carries over
     * to a new instance.
     */
    private boolean tripleTapMode = false;
    /**
     * True while the password form waits for a verification code; it selects the verification-code
     * request in submitActivation and how VERIFICATION_CODE_REQUIRED is handled.
     */
    private boolean twoFactorMode = false;

    /**
     * Posted 2500 ms after showActivatingState to offer the "try again" link, and hides the
     * password-login link while that is on screen.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            binding.tryAgain.setVisibility(View.VISIBLE);
            binding.loginWithUsernamePasswordTextView.setVisibility(View.GONE);
        }
    };

    /**
     * Holds only the latest popup from showInfoPopup, so onDestroy can dismiss it.
     */
    PopupWindow tooltipPopup = null;

    /**
     * The night mode and theme are set before the binding is inflated so the layout picks them up.
     * Host sources are applied in order: the resource first, then an intent "host" extra that
     * replaces it. The "login_using_password" extra is read only when no host extra was given.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(UiUtils.getNightMode());
        setTheme(R.style.MyActionbarTheme);

        // edge to edge
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Only on API 35 and above: a light status and navigation bar appearance (dark icons)
            // is chosen when the background colour is not dark, so the icons stay readable edge to
            // edge.
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
            if (!UiUtils.isColorDark(ContextCompat.getColor(this, R.color.background_color))) {
                windowInsetsController.setAppearanceLightStatusBars(true);
                windowInsetsController.setAppearanceLightNavigationBars(true);
            } else {
                windowInsetsController.setAppearanceLightStatusBars(false);
                windowInsetsController.setAppearanceLightNavigationBars(false);
            }
        }

        viewModel = new ViewModelProvider(this).get(GettingStartedViewModel.class);
        binding = GettingStartedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setInsets(binding.mainLayout);

        // underline the link texts
        binding.tryAgain.setPaintFlags(binding.tryAgain.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // tryAgainText below takes its flags from tryAgain, not from itself, before the underline
        // flag is added.
        binding.alternativeLogin.setPaintFlags(binding.alternativeLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.loginWithUsernamePassword.tryAgainText.setPaintFlags(binding.tryAgain.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.loginWithUsernamePassword.activateWithCodeTextView.setPaintFlags(binding.loginWithUsernamePassword.activateWithCodeTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.loginWithUsernamePasswordTextView.setPaintFlags(binding.loginWithUsernamePasswordTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        hostName = getString(R.string.activationHostName);
        if (!TextUtils.isEmpty(hostName)) {
            // set the host name from the resources
            binding.serverAddressEditText.setText(hostName);
            isHostPreset = true;
        }

        // if the intent is available set the host name from the intent
        String host = getIntent().getStringExtra("host");
        if (!TextUtils.isEmpty(host)) {
            // the host needs a scheme, https by default
            if (host.startsWith("http:") || host.startsWith("https:")) {
                hostName = host;
            } else {
                hostName = "https://" + host;
            }

            // set the host name from the intent
            binding.serverAddressEditText.setText(hostName);
            isHostPreset = false;
        }
        else if (getIntent().getExtras() != null) {
            // if we don't have the host name from the intent, check if we have the extra information
            // tha user want to use username/password to login
            if (getIntent().getExtras().containsKey("login_using_password")) {
                // Opening straight into password mode also sets tripleTapMode, so the link back to
                // this form stays available even after mode switches.
                passwordLoginMode = true;
                isHostPreset = false;
                tripleTapMode = true;
            }
        }

        // local/preset host fixation
        if (isHostPreset) {
            // A preset host hides the whole server address row on the code form.
            binding.serverAddressLayout.setVisibility(View.GONE);
        } else {
            binding.serverAddressLayout.setVisibility(View.VISIBLE);
        }

        // version information
        binding.versionNumber.setText(AppUtils.getVersionWithEngine());

        // bind to ui listeners first page
        bindMainFormListeners();
        // The button state is computed once here because the watchers only fire on later edits.
        updateActivateButton();
        bindTwoFactorListeners();
    }

    /**
     * When neither a code request nor a verification step is pending, all stored form state is
     * cleared so the next launch starts fresh. Otherwise everything but the tap mode is kept for
     * the next instance to restore.
     */
    @Override
    protected void onDestroy() {
        if (tooltipPopup != null) {
            tooltipPopup.dismiss();
        }

        if (!activationOngoing && !twoFactorMode) {
            clearActivationPrefs();
        } else {
            // just remove the triple tap mode
            getActivationPrefs().edit().remove("triple_tap_mode").apply();
        }
        super.onDestroy();
    }

    /**
     * Saves on every pause, including the pause after finish(), so the form mode and fields
     * survive rotation or the app going to the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveFormState();
        Logger2.debug("RESTORE", "saving");
    }

    /**
     * A server that is already configured means there is nothing to activate, so the stored state
     * is cleared and finish() is requested. After that the stored flags are read back, the
     * matching form is shown, and a pending code request or verification step is redrawn.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MobileConfig.getInstance().isServerConfigured()) {
            // already configured, nothing left to activate
            clearActivationPrefs();
            finish();
        }
        restoreFormState();

        updateModeLayout();
        if (activationOngoing) {
            // hide the delete host and continue ui.
            binding.clearServerAddressButton.setVisibility(View.GONE);
            // Redraws the locked phone form with the code field shown and queues the try-again
            // link again.
            showActivatingState();
        } else if (twoFactorMode) {
            enterTwoFactorMode();
        }
    }

    /**
     * Only calls the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles the password login made without a verification code. On success the flag is cleared
     * before navigating because onPause saves again after finish(), and onDestroy clears the saved
     * state only when both activationOngoing and twoFactorMode are false. On an exception the
     * password spinner is swapped back for the clear button and login is re-enabled before the
     * error is sorted by type. A result with neither info nor exception changes nothing.
     */
    private void handleActivationResult(DeviceActivationResult result) {
        if (result.isSuccess() && result.getInfo() != null) {
            // Leaving the verification step before navigating lets onDestroy clear the stored
            // form state.
            twoFactorMode = false;
            applyActivationInfo(result.getInfo());
            return;
        }

        if (result.getException() != null) {
            binding.loginWithUsernamePassword.passwordProgress.setVisibility(View.GONE);
            binding.loginWithUsernamePassword.clearPasswordButton.setVisibility(View.VISIBLE);
            binding.loginWithUsernamePassword.loginButton.setEnabled(true);

            handleActivationException(result.getException());
            return;
        }
    }

    /**
     * Locks the server, username and password inputs at 60% alpha and shows the verification code
     * field. The login button stays off until twoFactorWatcher sees a code of at least six
     * characters. After 5000 ms the try-again link is shown so the user can leave the verification
     * step.
     */
    private void enterTwoFactorMode() {
        twoFactorMode = true;
        // disable the server, username and password fields
        binding.loginWithUsernamePassword.serverAddressEditText.setEnabled(false);
        binding.loginWithUsernamePassword.serverAddressLayout.setAlpha(0.6f);
        binding.loginWithUsernamePassword.clearServerAddressButton.setEnabled(false);

        binding.loginWithUsernamePassword.usernameEditText.setEnabled(false);
        binding.loginWithUsernamePassword.usernameLayout.setAlpha(0.6f);
        binding.loginWithUsernamePassword.clearUsernameButton.setEnabled(false);

        binding.loginWithUsernamePassword.passwordEditText.setEnabled(false);
        binding.loginWithUsernamePassword.passwordLayout.setAlpha(0.6f);
        binding.loginWithUsernamePassword.clearPasswordButton.setEnabled(false);

        binding.loginWithUsernamePassword.loginButton.setEnabled(false);

        binding.loginWithUsernamePassword.verificationCodeEditText.setEnabled(true);

        binding.loginWithUsernamePassword.verificationCodeLayout.setVisibility(View.VISIBLE);

        // offer the way back after a while
        EvrizoApplication.runOnMainThreadDelayed(() -> showVerificationStep(), 5000);
    }

    /**
     * Switches between the two forms. When the target form's server field is empty it copies the
     * address from the other form, so typing it once is enough in either direction. In password
     * mode with a preset host the server row is hidden.
     */
    private void updateModeLayout() {
        if (passwordLoginMode) {
            binding.activateWithCodeLayout.setVisibility(View.GONE);
            if (isHostPreset) {
                // local fixation with the host (bypass access only with username and password)
                binding.loginWithUsernamePassword.serverAddressLayout.setVisibility(View.GONE);
            }

            binding.loginWithUsernamePassword.container.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(binding.loginWithUsernamePassword.serverAddressEditText.getText())) {
                binding.loginWithUsernamePassword.serverAddressEditText.setText(binding.serverAddressEditText.getText());
            }
        } else {
            binding.activateWithCodeLayout.setVisibility(View.VISIBLE);
            binding.loginWithUsernamePassword.container.setVisibility(View.GONE);

            if (TextUtils.isEmpty(binding.serverAddressEditText.getText())) {
                binding.serverAddressEditText.setText(binding.loginWithUsernamePassword.serverAddressEditText.getText());
            }
        }

        updateAlternateLoginVisibility();
    }

    /**
     * In password or tap mode the link to the username and password form is shown only when
     * neither the try-again link is visible nor a code request is pending, and the
     * alternativeLogin hint is hidden. Otherwise that hint is shown only when no
     * activationHostName resource is set.
     */
    private void updateAlternateLoginVisibility() {
        if (tripleTapMode || passwordLoginMode) {
            // hide the alternate login
            // in case the try again wasn't active
            if ((binding.tryAgain.getVisibility() != View.VISIBLE) && !activationOngoing) {
                // show alternate login text
                binding.loginWithUsernamePasswordTextView.setVisibility(View.VISIBLE);
            }

            binding.alternativeLogin.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(getString(R.string.activationHostName))) {
            binding.alternativeLogin.setVisibility(View.VISIBLE);
        } else {
            binding.alternativeLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every key in the "activation" preferences, including the mode flags, so
     * restoreFormState afterwards falls back to the current field values.
     */
    private void clearActivationPrefs() {
        getActivationPrefs().edit().clear().apply();
    }

    /**
     * Opens the private "activation" preferences the first time they are needed and reuses them
     * after that.
     */
    private SharedPreferences getActivationPrefs() {
        if (preferences == null) {
            preferences = getSharedPreferences("activation", MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Maps the error type to a dialog. INVALID_NUMBER and BAD_REQUEST both count as wrong
     * credentials. VERIFICATION_CODE_REQUIRED during the verification step means the code just
     * sent was rejected; before it, the response is the server asking for a code, so the
     * verification field is opened. OTHER and any unlisted type show the generic dialog without
     * clearing the phone number.
     */
    private void handleActivationException(DeviceActivationException exception) {
        switch (exception.getType()) {
            case INVALID_NUMBER:
            case BAD_REQUEST:
                showInvalidCredentialsDialog();
                break;
            case UNKNOWN: {
                showServerNotFoundDialog();
                break;
            }
            case VERIFICATION_CODE_REQUIRED:
                if (twoFactorMode) {
                    // on this scenario the verification code is invalid or expired
                    showInvalidVerificationCodeDialog();
                } else {
                    enterTwoFactorMode();
                }
                break;
            case OTHER:
            default: {
                showGenericErrorDialog(false);
                break;
            }
        }
    }

    /**
     * Get started is enabled only when both checks pass. Both methods are called every time the &&
     * short-circuit does not skip them, and they also update the clear and info icons.
     */
    private void updateActivateButton() {
        boolean enabled = validatePhoneNumber(binding.phoneNumberEditText.getText()) &&
                validateServerAddress(binding.serverAddressEditText.getText());
        binding.getStartedButton.setEnabled(enabled);
    }

    /**
     * Counts the characters including the "+" that the watcher adds, so "+1234567" (8 characters)
     * passes and "+123456" does not. An empty field shows the info button instead of the clear
     * button.
     */
    private boolean validatePhoneNumber(Editable editable) {
        if (editable.length() > 0) {
            boolean phoneValid = (editable.length() >= 8);
            binding.clearPhoneNumberButton.setVisibility(View.VISIBLE);
            binding.phoneNumberInfoButton.setVisibility(View.GONE);
            return phoneValid;
        } else {
            binding.clearPhoneNumberButton.setVisibility(View.GONE);
            binding.phoneNumberInfoButton.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Only a length check: 5 characters or more is accepted. It also shows the clear button for
     * any non-empty text; the password form reuses it, and there it toggles this code form's clear
     * button.
     */
    private boolean validateServerAddress(Editable editable) {
        if (editable.length() > 0) {
            boolean serverValid = (editable.length() >= 5);
            binding.clearServerAddressButton.setVisibility(View.VISIBLE);
            return serverValid;
        } else {
            binding.clearServerAddressButton.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Enables Activate once the code reaches activationCodeMinLength (6) characters, and swaps the
     * info button for the clear button whenever the field has text.
     */
    private void updateActivationCodeState(Editable editable) {
        if (editable.length() > 0) {
            boolean codeValid = (editable.length() >= activationCodeMinLength);
            binding.activateButton.setEnabled(codeValid);
            binding.clearActivationCodeButton.setVisibility(View.VISIBLE);
            binding.infoButton.setVisibility(View.GONE);
        } else {
            binding.activateButton.setEnabled(false);
            binding.clearActivationCodeButton.setVisibility(View.GONE);
            binding.infoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The phone, server and code watchers re-run validation on every edit. Get started requests a
     * code, and Activate then sends that code with the same phone and server. The initial validate
     * calls set the icons before any text changes.
     */
    private void bindMainFormListeners() {
        updateAlternateLoginVisibility();
        validatePhoneNumber(binding.phoneNumberEditText.getEditableText());
        binding.phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String currentText = editable.toString();
                // Prevent the event from looping back into the same listener
                if (!TextUtils.equals(currentText, previousText)) {
                    // setText below re-enters this method. The stored text lets the nested call
                    // see a change, for example from "4" to "+4", so it runs once, finds the "+"
                    // already there and inserts nothing more. Both calls run updateActivateButton.
                    previousText = currentText;

                    if (editable.length() > 0) {
                        // Any number that does not start with "+" gets one added in front, which
                        // also counts towards the 8-character minimum.
                        if (!editable.toString().startsWith("+")) {
                            // auto add the '+' to change the number input
                            binding.phoneNumberEditText.setText("+" + editable);
                            // Move cursor to end
                            binding.phoneNumberEditText.setSelection(binding.phoneNumberEditText.getText().length());
                        }
                    }

                    updateActivateButton();
                }
            }
        });

        binding.clearPhoneNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.phoneNumberEditText.setText("");
            }
        });

        if (TextUtils.isEmpty(binding.serverAddressEditText.getText())) {
            binding.clearServerAddressButton.setVisibility(View.GONE);
        } else {
            binding.clearServerAddressButton.setVisibility(View.VISIBLE);
        }
        binding.serverAddressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateActivateButton();
            }
        });

        binding.clearServerAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.serverAddressEditText.setText("");
            }
        });

        binding.activationCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateActivationCodeState(editable);
            }
        });

        updateActivationCodeState(binding.activationCodeEditText.getEditableText());

        binding.clearActivationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.activationCodeEditText.setText("");
            }
        });

        binding.getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cleanup the ui
                binding.clearPhoneNumberButton.setVisibility(View.GONE);
                // Shows the spinner and locks the phone field while the request is in flight; the
                // server field stays editable but its clear button is hidden unless the host is
                // preset.
                binding.serverAddressProgress.setVisibility(View.VISIBLE);
                binding.loginWithUsernamePasswordTextView.setVisibility(View.GONE);

                // lock state
                binding.getStartedButton.setEnabled(false);
                // With a preset host the request goes to hostName, not to whatever the hidden
                // field holds. The phone number is passed twice, in the two positions the view
                // model takes it.
                binding.phoneNumberEditText.setEnabled(false);
                if (!isHostPreset) {
                    binding.clearServerAddressButton.setVisibility(View.GONE);
                }

                String host = isHostPreset ? hostName : binding.serverAddressEditText.getText().toString();
                String phone = binding.phoneNumberEditText.getText().toString();
                viewModel.requestActivationCode(host, phone, phone, DeviceType.ANDROID.getType()).observe(GettingStartedActivity.this, result -> {
                    // Success only means a code was sent; activationOngoing keeps the code step
                    // alive across pause and restore. INVALID_NUMBER and OTHER clear the phone
                    // field when dismissed, UNKNOWN keeps it, and any other type shows no dialog.
                    if (result.isSuccess()) {
                        showActivatingState();
                        activationOngoing = true;
                        return;
                    }

                    if (result.getException() != null) {
                        if (result.getException().getType() == DeviceActivationException.TYPE.INVALID_NUMBER) {
                            showInvalidNumberDialog();
                        } else if (result.getException().getType() == DeviceActivationException.TYPE.UNKNOWN) {
                            showServerNotFoundDialog();
                        } else if (result.getException().getType() == DeviceActivationException.TYPE.OTHER) {
                            showGenericErrorDialog(true);
                        }
                    }
                });
            }
        });

        binding.activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.clearActivationCodeButton.setVisibility(View.GONE);
                binding.activateCodeProgress.setVisibility(View.VISIBLE);
                binding.activateButton.setEnabled(false);

                // Reads the server field even when the host is preset, relying on onCreate having
                // copied hostName into it.
                String host = binding.serverAddressEditText.getText().toString();
                String phone = binding.phoneNumberEditText.getText().toString();
                String code = binding.activationCodeEditText.getText().toString();
                viewModel.activateDeviceWithActivationCode(host, phone, phone, DeviceType.ANDROID.getType(), code)
                        .observe(GettingStartedActivity.this, result -> {
                            // activationOngoing is cleared before navigating so that onDestroy,
                            // after the pause that saves again, wipes the stored form. The result
                            // info is copied field by field into a new DeviceActivationInfo.
                            if (result.isSuccess() && result.getInfo() != null) {
                                activationOngoing = false;
                                applyActivationInfo(new DeviceActivationInfo(result.getInfo().getDeviceId(), result.getInfo().getUserId(), result.getInfo().getTicket()
                                        , result.getInfo().getServerAddress()));
                                return;
                            }

                            if (result.getException() != null) {
                                // BAD_REQUEST is shown as a wrong activation code; dismissing
                                // either dialog returns to the waiting state rather than to the
                                // phone form.
                                if (result.getException().getType() == DeviceActivationException.TYPE.BAD_REQUEST) {
                                    showInvalidActivationCodeDialog();
                                } else {
                                    showGenericErrorDialog(false);
                                }
                            }
                        });
            }
        });

        binding.tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the code step completely: the phone form is unlocked while the phone
                // number is kept.
                activationOngoing = false;
                resetActivationState(false);
            }
        });

        binding.alternativeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = getString(R.string.alternative_login_description);
                showInfoPopup(binding.alternativeLogin, message);
            }
        });

        binding.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = getString(R.string.activation_code_info);
                showInfoPopup(binding.infoButton, message);
            }
        });

        binding.phoneNumberInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = getString(R.string.phone_format_info);
                showInfoPopup(binding.phoneNumberInfoButton, message);
            }
        });

        binding.loginWithUsernamePasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the username and password form in place of the phone and code form.
                passwordLoginMode = true;
                updateModeLayout();
            }
        });
    }

    /**
     * Wires up the username and password form. formWatcher re-checks the server, username and
     * password fields, while twoFactorWatcher only checks the verification code. Login and the
     * keyboard's Done key both go through submitActivation. The final call sets the login button
     * and icons for whatever the fields hold at start.
     */
    private void bindTwoFactorListeners() {
        binding.loginWithUsernamePassword.serverAddressEditText.setText(hostName);

        binding.loginWithUsernamePassword.activateWithCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the phone and code form; the server address is copied back if that
                // form's field is empty.
                passwordLoginMode = false;
                updateModeLayout();
            }
        });

        binding.loginWithUsernamePassword.serverAddressEditText.addTextChangedListener(formWatcher);
        binding.loginWithUsernamePassword.usernameEditText.addTextChangedListener(formWatcher);
        binding.loginWithUsernamePassword.passwordEditText.addTextChangedListener(formWatcher);
        binding.loginWithUsernamePassword.verificationCodeEditText.addTextChangedListener(twoFactorWatcher);

        // login button set on click listener
        binding.loginWithUsernamePassword.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitActivation();
            }
        });

        binding.loginWithUsernamePassword.usernameInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.username_info_text);
                showInfoPopup(binding.loginWithUsernamePassword.usernameInfoButton, message);
            }
        });

        binding.loginWithUsernamePassword.passwordInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.enter_your_password);
                showInfoPopup(binding.loginWithUsernamePassword.passwordInfoButton, message);
            }
        });

        binding.loginWithUsernamePassword.verificationCodeInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.verification_code_information);
                showInfoPopup(binding.loginWithUsernamePassword.verificationCodeInfoButton, message);
            }
        });

        binding.loginWithUsernamePassword.clearServerAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loginWithUsernamePassword.serverAddressEditText.setText("");
            }
        });

        binding.loginWithUsernamePassword.clearUsernameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loginWithUsernamePassword.usernameEditText.setText("");
            }
        });

        binding.loginWithUsernamePassword.clearPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loginWithUsernamePassword.passwordEditText.setText("");
            }
        });

        binding.loginWithUsernamePassword.clearVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loginWithUsernamePassword.verificationCodeEditText.setText("");
            }
        });

        binding.loginWithUsernamePassword.tryAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTwoFactorUi();
            }
        });

        binding.loginWithUsernamePassword.passwordEditText.setOnEditorActionListener(doneActionListener);
        binding.loginWithUsernamePassword.verificationCodeEditText.setOnEditorActionListener(doneActionListener);
        // Runs the credential check once with the current field contents.
        updateLoginFormState(false);
    }

    /**
     * Each finger lift counts as a tap, and the window is measured from the first tap, not the
     * previous one. For example, lifts at 0, 300, 600, 900, 1200, 1500 and 1800 ms make seven, so
     * tripleTapMode turns on. A lift more than 2000 ms after the first tap starts a new count at
     * 1. Any ACTION_UP is consumed by returning true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            long tapTime = System.currentTimeMillis();

            // taps are counted within two seconds of the first one
            if (lastTapTime == 0 || tapTime - lastTapTime > 2000) {
                lastTapTime = tapTime;
                tapCount = 1;
            } else {
                tapCount++;
            }

            if (tapCount == 7) {
                tripleTapMode = true;
                updateAlternateLoginVisibility();
            }

            return true;
        }
        return false;
    }

    /**
     * Leaves the verification step: the locked inputs are re-enabled at full alpha and the
     * password is cleared, which also makes formWatcher keep the login button disabled until a new
     * password is typed. The code field and the try-again link are hidden again.
     */
    private void resetTwoFactorUi() {
        twoFactorMode = false;

        binding.loginWithUsernamePassword.serverAddressEditText.setEnabled(true);
        binding.loginWithUsernamePassword.serverAddressLayout.setAlpha(1f);
        binding.loginWithUsernamePassword.clearServerAddressButton.setEnabled(true);

        binding.loginWithUsernamePassword.usernameEditText.setEnabled(true);
        binding.loginWithUsernamePassword.usernameLayout.setAlpha(1f);
        binding.loginWithUsernamePassword.clearUsernameButton.setEnabled(true);

        binding.loginWithUsernamePassword.passwordEditText.setEnabled(true);
        binding.loginWithUsernamePassword.passwordEditText.setText("");
        binding.loginWithUsernamePassword.passwordLayout.setAlpha(1f);
        binding.loginWithUsernamePassword.clearPasswordButton.setEnabled(true);

        binding.loginWithUsernamePassword.loginButton.setEnabled(false);

        binding.loginWithUsernamePassword.verificationCodeLayout.setVisibility(View.GONE);

        binding.loginWithUsernamePassword.tryAgainText.setVisibility(View.GONE);
    }

    /**
     * Ignores edits outside the verification step, so clearing the code field after leaving the
     * step does not touch the login button.
     */
    private final TextWatcher twoFactorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (twoFactorMode) {
                updateLoginFormState(true);
            }
        }
    };

    /**
     * Attached to the server, username and password fields; it always runs the credential check,
     * even during the verification step.
     */
    private final TextWatcher formWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateLoginFormState(false);
        }
    };

    /**
     * The parameter shadows the field of the same name and selects which check to run. With true
     * only the code counts: 6 or more characters enable login. Otherwise login needs a username of
     * at least 4 characters, a server address of at least 5, and a password of at least 6. Each
     * field then shows its clear button when filled and its info button when empty.
     */
    private void updateLoginFormState(boolean twoFactorMode) {
        if (twoFactorMode) {
            boolean enabled = (binding.loginWithUsernamePassword.verificationCodeEditText.length() > 5);
            binding.loginWithUsernamePassword.loginButton.setEnabled(enabled);
            return;
        }

        String username = binding.loginWithUsernamePassword.usernameEditText.getText().toString();
        String password = binding.loginWithUsernamePassword.passwordEditText.getText().toString();

        boolean enabled = (username.length() > 3) &&
                validateServerAddress(binding.loginWithUsernamePassword.serverAddressEditText.getText()) &&
                (password.length() > 5);
        binding.loginWithUsernamePassword.loginButton.setEnabled(enabled);


        if (!TextUtils.isEmpty(username)) {
            // username has value
            binding.loginWithUsernamePassword.usernameInfoButton.setVisibility(View.GONE);
            binding.loginWithUsernamePassword.clearUsernameButton.setVisibility(View.VISIBLE);
        } else {
            // username empty
            binding.loginWithUsernamePassword.usernameInfoButton.setVisibility(View.VISIBLE);
            binding.loginWithUsernamePassword.clearUsernameButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(password)) {
            // password has value
            binding.loginWithUsernamePassword.passwordInfoButton.setVisibility(View.GONE);
            binding.loginWithUsernamePassword.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            // password empty
            binding.loginWithUsernamePassword.passwordInfoButton.setVisibility(View.VISIBLE);
            binding.loginWithUsernamePassword.clearPasswordButton.setVisibility(View.GONE);
        }

    }

    /**
     * Reads all password-form fields plus the device name on every call. During the verification
     * step the same request is sent with the typed code and its result goes to handleLoginResult.
     * Otherwise an empty code is sent, the login button is replaced by a spinner, and
     * handleActivationResult restores that UI on error.
     */
    private void submitActivation() {
        String host = binding.loginWithUsernamePassword.serverAddressEditText.getText().toString();
        String pass = binding.loginWithUsernamePassword.passwordEditText.getText().toString();
        String user = binding.loginWithUsernamePassword.usernameEditText.getText().toString();
        String deviceName = AppUtils.getDeviceInfo(EvrizoApplication.requireInstance());

        if (twoFactorMode) {
            // activate with the verification code
            String code = binding.loginWithUsernamePassword.verificationCodeEditText.getText().toString();
            // No spinner or button lock is applied on this path, so the verification form keeps
            // its current state while the request runs.
            viewModel.activateDeviceWithPassword(host, user, deviceName, DeviceType.IPAD.getType(), pass, code)
                    .observe(this, result -> {
                        handleLoginResult(result);
                    });
        } else {
            // activate without a verification code
            binding.loginWithUsernamePassword.loginButton.setEnabled(false);
            binding.loginWithUsernamePassword.clearPasswordButton.setVisibility(View.GONE);
            binding.loginWithUsernamePassword.passwordProgress.setVisibility(View.VISIBLE);
            viewModel.activateDeviceWithPassword(host, user, deviceName, DeviceType.IPAD.getType(), pass, "")
                    .observe(this, result -> {
                        handleActivationResult(result);
                    });

        }
    }

    /**
     * Result handler for the verification-code request. Success and exception are checked
     * separately, and on success twoFactorMode is cleared before navigating so that onDestroy
     * wipes the stored state.
     */
    private void handleLoginResult(DeviceActivationResult result) {
        if (result.isSuccess() && result.getInfo() != null) {
            twoFactorMode = false;
            applyActivationInfo(result.getInfo());
        }

        if (result.getException() != null) {
            handleActivationException(result.getException());
        }
    }

    /**
     * Only the keyboard's Done action submits the form; returning false for other actions leaves
     * them to the default handling.
     */
    private final TextView.OnEditorActionListener doneActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) { // Check for the "Done" action
                handled = true;
                submitActivation();
            }
            return handled;
        }
    };

    /**
     * Dismissing resets the phone form with the number kept. The same dialog is used for wrong
     * passwords on the password form.
     */
    private void showInvalidCredentialsDialog() {
        String message = getString(R.string.invalid_username_or_password);
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.button_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        resetActivationState(false);
                    }
                })
                .create().show();
    }

    /**
     * The code request is still valid, so dismissing returns to the waiting state, which empties
     * the code field and queues the try-again link again.
     */
    private void showInvalidActivationCodeDialog() {
        String message = getString(R.string.invalid_activation_code);
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.button_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // we have ongoing activation continue showing
                        // the activating state
                        showActivatingState();
                    }
                })
                .create().show();
    }

    /**
     * Dismissing only clears the code field, leaving the verification step open for another
     * attempt.
     */
    private void showInvalidVerificationCodeDialog() {
        String message = getString(R.string.invalid_or_expired_verification_code);
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.button_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        binding.loginWithUsernamePassword.verificationCodeEditText.setText("");
                    }
                })
                .create().show();
    }

    /**
     * Reached from the delayed call in enterTwoFactorMode; shows the link that runs
     * resetTwoFactorUi.
     */
    private void showVerificationStep() {
        binding.loginWithUsernamePassword.tryAgainText.setVisibility(View.VISIBLE);

    }

    /**
     * Stores the four mode flags and the fields of the form that is showing. Each string is
     * written only when non-empty, so an empty field keeps whatever value was stored before. The
     * server address shares one key between both forms.
     */
    private void saveFormState() {
        SharedPreferences.Editor edit = getActivationPrefs().edit();
        edit.putBoolean("activation_ongoing", activationOngoing);
        edit.putBoolean("triple_tap_mode", tripleTapMode);
        edit.putBoolean("isLoginUsingPasswordMode", passwordLoginMode);
        edit.putBoolean("m2FAModeActivated", twoFactorMode);

        String host, user, phone;
        host = user = phone = "";

        if (passwordLoginMode) {
            host = binding.loginWithUsernamePassword.serverAddressEditText.getText().toString();
            user = binding.loginWithUsernamePassword.usernameEditText.getText().toString();
        } else {
            host = binding.serverAddressEditText.getText().toString();
            phone = binding.phoneNumberEditText.getText().toString();
        }

        if (!TextUtils.isEmpty(host)) {
            edit.putString("serverAddress", host);
        }

        if (!TextUtils.isEmpty(phone)) {
            edit.putString("phoneNumber", phone);
        }

        if (!TextUtils.isEmpty(user)) {
            edit.putString("userName", user);
        }

        // the password is kept only by the input field itself
        edit.remove("password");

        // apply() writes asynchronously, which keeps the pause from blocking the UI thread.
        edit.apply();
    }

    /**
     * Each flag falls back to its current value when nothing is stored, so flags set in onCreate
     * from the intent survive a first resume. The server address falls back to the field's current
     * text, while username and phone fall back to empty. Only the form selected by the restored
     * mode is filled.
     */
    private void restoreFormState() {
        SharedPreferences activationPrefs = getActivationPrefs();
        passwordLoginMode = activationPrefs.getBoolean("isLoginUsingPasswordMode", passwordLoginMode);
        twoFactorMode = activationPrefs.getBoolean("m2FAModeActivated", twoFactorMode);
        tripleTapMode = activationPrefs.getBoolean("triple_tap_mode", tripleTapMode);
        activationOngoing = activationPrefs.getBoolean("activation_ongoing", activationOngoing);

        if (passwordLoginMode) {
            binding.loginWithUsernamePassword.serverAddressEditText.setText(activationPrefs.getString("serverAddress", binding.loginWithUsernamePassword.serverAddressEditText.getText().toString()));
            binding.loginWithUsernamePassword.usernameEditText.setText(activationPrefs.getString("userName", ""));
        } else {
            binding.phoneNumberEditText.setText(activationPrefs.getString("phoneNumber", ""));
            binding.serverAddressEditText.setText(activationPrefs.getString("serverAddress", binding.serverAddressEditText.getText().toString()));
        }
    }

    /**
     * Used for the UNKNOWN error type from either flow; dismissing returns to the phone form with
     * the number kept.
     */
    private void showServerNotFoundDialog() {
        String message = getString(R.string.server_not_found);
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.button_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // something went wrong in activation we need to restore the activation state
                        // to the initial state
                        resetActivationState(false);
                    }
                })
                .create().show();
    }

    /**
     * The activation values are copied into the engine's own DeviceActivationInfo and set on its
     * configuration. Server address and ticket are queued in MobileConfig and committed together
     * by applyPendingChanges. Then the engine's API access strategy is set from the same four
     * values and the main screen is opened.
     */
    private void applyActivationInfo(DeviceActivationInfo activationInfo) {
        // hand the activation over to the engine
        com.evrizo.engine.sdk.deviceactivation.DeviceActivationInfo info = new com.evrizo.engine.sdk.deviceactivation.DeviceActivationInfo(
                activationInfo.getDeviceId(), activationInfo.getUserId(), activationInfo.getTicket(), activationInfo.getServerAddress());
        // requireInstance() is used, so the application object must exist at this point.
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getConfiguration().setDeviceActivationInfo(info);

        MobileConfig config = MobileConfig.getInstance();
        config.putPendingString(MobileConfig.Keys.ServerAddress, activationInfo.getServerAddress());
        config.putPendingString(MobileConfig.Keys.Ticket, activationInfo.getTicket());
        config.applyPendingChanges();

        EvrizoApplication.requireInstance().getEngineManager().getEngine().setApiAccessStrategy(activationInfo.getServerAddress(), activationInfo.getTicket(), activationInfo.getUserId(), activationInfo.getDeviceId());
        navigateToMainScreen();
    }

    private void navigateToMainScreen() {
        // the activation form state is no longer needed
        clearActivationPrefs();

        // REORDER_TO_FRONT brings an existing main activity instance forward instead of creating
        // another one, and finish() removes this screen from the back stack.
        Intent i = new Intent(GettingStartedActivity.this, MainFragmentActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    /**
     * The popup content is a TextView measured with an unspecified spec, so its natural size is at
     * most 600 px wide, and the popup takes that size plus 24 px in width and 16 px in height. Any
     * touch on it runs performClick and dismisses it.
     */
    private void showInfoPopup(View anchor, String message) {
        tooltipPopup = new PopupWindow(this.getApplicationContext());

        final TextView textView = new TextView(this);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(12, 8, 8, 12);
        textView.setMaxWidth(600);

        // Measure the TextView to fit its content size
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // The size has to be set explicitly because a PopupWindow built this way does not size
        // itself to its content.
        tooltipPopup.setContentView(textView);

        // Set dynamic width and height based on the TextView's measured size
        tooltipPopup.setHeight(textView.getMeasuredHeight() + 16); // Padding included
        // Example: a 200 by 60 px text gives a 224 by 76 px popup.
        tooltipPopup.setWidth(textView.getMeasuredWidth() + 24); // Padding included

        tooltipPopup.setOutsideTouchable(true);
        tooltipPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.performClick();
                tooltipPopup.dismiss();
                return false;
            }
        });

        // Show the popup above the anchor view
        tooltipPopup.showAsDropDown(anchor, 0, -(tooltipPopup.getHeight() + anchor.getHeight()));
    }

    /**
     * Hides every spinner, dims and locks the phone and server inputs, and swaps Get started for
     * Activate with an empty code field. The phone and server fields get their valid icons.
     * retryRunnable is queued on each call, so each return to this state brings the try-again link
     * back after 2500 ms.
     */
    private void showActivatingState() {
        binding.serverAddressProgress.setVisibility(View.GONE);
        binding.getActivateCodeProgress.setVisibility(View.GONE);
        binding.activateCodeProgress.setVisibility(View.GONE);

        // lock state
        binding.phoneNumberEditText.setEnabled(false);
        // Locks the server field even when the host is preset and the row is hidden.
        binding.serverAddressEditText.setEnabled(false);
        binding.phoneNumberLayout.setAlpha(0.6f);
        binding.serverAddressLayout.setAlpha(0.6f);
        binding.clearPhoneNumberButton.setVisibility(View.GONE);
        binding.getStartedButton.setEnabled(true);

        mainHandler.postDelayed(retryRunnable, 2500);

        // activate code is expected
        binding.getStartedButton.setVisibility(View.GONE);
        // Clearing the code below triggers the code watcher, which disables Activate until 6
        // characters are typed.
        binding.activateButton.setVisibility(View.VISIBLE);
        binding.activationCodeLayout.setVisibility(View.VISIBLE);
        binding.activationCodeEditText.setText("");
        binding.validPhoneNumberIcon.setVisibility(View.VISIBLE);
        binding.validServerUrlIcon.setVisibility(View.VISIBLE);
        binding.alternativeLogin.setVisibility(View.GONE);
    }

    /**
     * Reverses showActivatingState: it unlocks the inputs, restores the server row to its
     * preset-based visibility, cancels a pending retryRunnable, and brings back Get started.
     * failedPhone also empties the phone field, which through the watcher disables Get started
     * again. The try-again link is hidden before the alternate-login check so that check can show
     * the password-login link.
     */
    private void resetActivationState(boolean failedPhone) {
        binding.serverAddressProgress.setVisibility(View.GONE);
        binding.getActivateCodeProgress.setVisibility(View.GONE);

        // unlock state
        binding.phoneNumberEditText.setEnabled(true);
        // Get started is recomputed here because the fields were locked and may have been edited
        // since.
        binding.serverAddressEditText.setEnabled(true);
        binding.phoneNumberLayout.setAlpha(1f);
        binding.serverAddressLayout.setAlpha(1f);

        updateActivateButton();
        if (isHostPreset) {
            binding.serverAddressLayout.setVisibility(View.GONE);
        } else {
            binding.serverAddressLayout.setVisibility(View.VISIBLE);
        }

        binding.activationCodeLayout.setVisibility(View.GONE);
        mainHandler.removeCallbacks(retryRunnable);
        binding.tryAgain.setVisibility(View.GONE);

        binding.getStartedButton.setVisibility(View.VISIBLE);
        binding.activateButton.setVisibility(View.GONE);
        binding.validPhoneNumberIcon.setVisibility(View.GONE);
        binding.validServerUrlIcon.setVisibility(View.GONE);
        if (failedPhone) {
            binding.phoneNumberEditText.setText("");
        }

        updateAlternateLoginVisibility();
    }

    /**
     * Shown when a code request reports INVALID_NUMBER; dismissing resets the phone form and
     * clears the rejected number.
     */
    private void showInvalidNumberDialog() {
        String message = getString(R.string.invalid_number);
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.button_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // something went wrong in activation we need to restore the activation state
                        // to the initial state
                        resetActivationState(true);
                    }
                })
                .create().show();
    }

    /**
     * failedPhone chooses where dismissing leads: true clears the phone field and returns to the
     * phone form, false returns to the code-waiting state. Its value comes from the caller, which
     * means code-request failures pass true and the other flows pass false.
     */
    private void showGenericErrorDialog(boolean failedPhone) {
        String message = getString(R.string.something_went_wrong);
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.button_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (failedPhone) {
                            resetActivationState(failedPhone);
                        } else {
                            // don't reset and continue showing activating.
                            showActivatingState();
                        }
                    }
                })
                .create().show();
    }

}
