package com.evrizo.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J02: signing in with user name and password, and the second factor the server asks for. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void passwordAndSecondFactorSignBobInAfterAWrongPasswordAndCode() {
        GettingStartedActivity signIn = AppStart.openSignIn();
        View form = signIn.findViewById(R.id.login_with_username_password_layout);
        AppStart.typeSignIn(signIn, "bob", "");
        assertFalse("an empty password is refused", form.findViewById(R.id.login_button).isEnabled());

        AppStart.typeSignIn(signIn, "bob", "wrong-pass");
        ActivationTest.expectError(signIn, R.string.invalid_username_or_password);

        AppStart.typeSignIn(signIn, "bob", "bob-pass");
        View codeLayout = form.findViewById(R.id.verification_code_layout);
        AppStart.waitUntil("the verification step is shown", () -> codeLayout.getVisibility() == View.VISIBLE);
        EditText code = form.findViewById(R.id.verification_code_edittext);
        code.setText("111111");
        form.findViewById(R.id.login_button).performClick();
        ActivationTest.expectError(signIn, R.string.invalid_or_expired_verification_code);

        code.setText("135790");
        form.findViewById(R.id.login_button).performClick();
        AppStart.waitUntil("the main screen is started", ActivationTest::mainScreenStarted);
        assertEquals("ticket-bob-51c8", MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""));
    }
}
