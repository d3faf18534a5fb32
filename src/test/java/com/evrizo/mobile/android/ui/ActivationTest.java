/*
 * Activates the device through the phone-number and code steps of GettingStartedActivity, against
 * the test server. openPhoneForm launches MainFragmentActivity with the server as its host extra,
 * then starts whatever activity that launch asked for. The test submits a refused number, then a
 * refused code, then an accepted code. The package-visible static helpers here are also used by
 * SignInTest, so any change to them affects both flows.
 */
package com.evrizo.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Activating the device with a phone code (SignInTest: with a password). */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /**
     * peekNextStartedActivity leaves the intent in the queue, so a later nextStartedActivity can
     * still take it; the method returns false when nothing has been started.
     */
    static boolean mainScreenStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && MainFragmentActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /**
     * Returns null when there is no dialog or the latest one is no longer showing; dismissDialog
     * waits for exactly that null.
     */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        // A dialog without a standard message view also counts as null.
        return message == null ? null : message.getText().toString();
    }

    /** The launcher, opened with the activation host, leads to the phone form. */
    private static GettingStartedActivity openPhoneForm() {
        // The host extra points the app at the test server before any configuration exists.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainFragmentActivity.class)
                .putExtra("host", AppStart.server().baseUrl());
        AppStart.start(MainFragmentActivity.class, launch);
        // The launcher start of the main screen only forwards to the next activity, and that
        // activity is started here from the queued intent.
        return AppStart.start(GettingStartedActivity.class, AppStart.nextStartedActivity());
    }

    private static void requestCode(GettingStartedActivity screen, String number) {
        ((EditText) screen.findViewById(R.id.PhoneNumberEditText)).setText(number);
        // The code step appears asynchronously after the submit, so the method waits until
        // ActivateButton becomes visible.
        screen.findViewById(R.id.GetStartedButton).performClick();
        AppStart.waitUntil("the code step is shown",
                () -> screen.findViewById(R.id.ActivateButton).getVisibility() == View.VISIBLE);
    }

    static void dismissDialog() {
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppStart.waitUntil("the dialog is closed", () -> dialogMessage() == null);
    }

    /**
     * Waits until the latest dialog shows exactly the given string resource. It then checks that
     * the failure left the device unconfigured, with the screen still open and the main screen not
     * started. Finally it dismisses the dialog so the next step starts with none showing.
     */
    static void expectError(GettingStartedActivity screen, int message) {
        String expected = screen.getString(message);
        AppStart.waitUntil("the error is shown", () -> expected.equals(dialogMessage()));
        assertFalse(screen.isFinishing());
        assertFalse(MobileConfig.getInstance().isServerConfigured());
        assertFalse(mainScreenStarted());
        dismissDialog();
    }

    @Test
    public void phoneCodeActivatesAfterAWrongNumberAndAWrongCode() {
        GettingStartedActivity screen = openPhoneForm();
        EditText number = screen.findViewById(R.id.PhoneNumberEditText);
        // The button stays disabled while the number field is empty.
        assertFalse("an empty number is refused", screen.findViewById(R.id.GetStartedButton).isEnabled());

        number.setText("+15559999");
        screen.findViewById(R.id.GetStartedButton).performClick();
        expectError(screen, R.string.invalid_number);
        // The refused number is cleared from the field.
        assertEquals("", number.getText().toString());

        requestCode(screen, "+15550101");
        EditText code = screen.findViewById(R.id.ActivationCodeEditText);
        assertFalse("an empty code is refused", screen.findViewById(R.id.ActivateButton).isEnabled());
        // The test server refuses "000000" and, further down, accepts "246810".
        code.setText("000000");
        screen.findViewById(R.id.ActivateButton).performClick();
        expectError(screen, R.string.invalid_activation_code);

        code.setText("246810");
        screen.findViewById(R.id.ActivateButton).performClick();
        AppStart.waitUntil("the main screen is started", ActivationTest::mainScreenStarted);
        // A successful activation stores the server's ticket in MobileConfig and closes the form.
        assertEquals("ticket-alice-7f3a", MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""));
        assertTrue(screen.isFinishing());
    }
}
