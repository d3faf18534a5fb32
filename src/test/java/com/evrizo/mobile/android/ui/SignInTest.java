/*
 * Signs in with user name and password through GettingStartedActivity. The first test refuses an
 * empty password, a wrong password and a wrong verification code before the correct code signs the
 * user in; it reuses ActivationTest.expectError, so each failure must leave the device
 * unconfigured. The second test signs in without a second factor, signs out by clearing ticket and
 * server address, and then expects the next sign-in form to open without the verification step.
 */
package com.evrizo.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Signing in with user name and password, and the second factor the server asks for. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void passwordAndSecondFactorSignBobInAfterAWrongPasswordAndCode() {
        GettingStartedActivity signIn = AppStart.openSignIn();
        View form = signIn.findViewById(R.id.login_with_username_password_layout);
        // An empty password keeps the login button disabled.
        AppStart.typeSignIn(signIn, "bob", "");
        assertFalse("an empty password is refused", form.findViewById(R.id.login_button).isEnabled());

        AppStart.typeSignIn(signIn, "bob", "wrong-pass");
        ActivationTest.expectError(signIn, R.string.invalid_username_or_password);

        // With the right password the test server asks this user for a second factor, so the
        // verification layout appears asynchronously.
        AppStart.typeSignIn(signIn, "bob", "bob-pass");
        View codeLayout = form.findViewById(R.id.verification_code_layout);
        AppStart.waitUntil("the verification step is shown", () -> codeLayout.getVisibility() == View.VISIBLE);
        EditText code = form.findViewById(R.id.verification_code_edittext);
        // The server refuses "111111" and accepts "135790" below.
        code.setText("111111");
        form.findViewById(R.id.login_button).performClick();
        ActivationTest.expectError(signIn, R.string.invalid_or_expired_verification_code);

        code.setText("135790");
        form.findViewById(R.id.login_button).performClick();
        AppStart.waitUntil("the main screen is started", ActivationTest::mainScreenStarted);
        // The ticket issued for this user is stored once sign-in succeeds.
        assertEquals("ticket-bob-51c8", MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""));
    }

    /** A sign-in that needs no second factor leaves no verification step behind: the next sign-in screen opens on the plain form. */
    @Test
    public void theNextSignInOpensWithoutTheVerificationStep() {
        // Without a host extra, the launch leads to NotConfiguredActivity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        AppStart.start(MainFragmentActivity.class, launch);
        NotConfiguredActivity notConfigured = AppStart.start(NotConfiguredActivity.class, AppStart.nextStartedActivity());
        notConfigured.findViewById(R.id.login_with_username_password_textview).performClick();
        // The ActivityController is kept so this screen can be taken through pause, stop and
        // destroy after the sign-in.
        ActivityController<GettingStartedActivity> screen = Robolectric.buildActivity(GettingStartedActivity.class, AppStart.nextStartedActivity()).setup();
        AppStart.typeSignIn(screen.get(), "alice", "alice-pass");
        AppStart.waitUntil("the main screen is started", ActivationTest::mainScreenStarted);
        // Removes the main screen's intent from the queue.
        AppStart.nextStartedActivity();
        // The first sign-in screen is fully destroyed, so the second form must come from a new
        // activity.
        screen.pause().stop().destroy();

        // the device is signed out again (server and ticket cleared, as after the server refuses it)
        MobileConfig.getInstance().putPendingString(MobileConfig.Keys.Ticket, "");
        MobileConfig.getInstance().putPendingString(MobileConfig.Keys.ServerAddress, "");
        MobileConfig.getInstance().applyPendingChanges();

        View again = AppStart.openSignIn().findViewById(R.id.login_with_username_password_layout);
        // assertNotEquals accepts either GONE or INVISIBLE for the verification layout.
        assertNotEquals(View.VISIBLE, again.findViewById(R.id.verification_code_layout).getVisibility());
        assertTrue("the user name can be typed", again.findViewById(R.id.username_edittext).isEnabled());
    }
}
