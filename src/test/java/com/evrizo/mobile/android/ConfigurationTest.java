/*
 * Both tests sign in and then poll with AppStart.waitUntil for the effects of the configuration
 * the app fetches afterwards. The first checks the flags and realm in MobileConfig, decodes the
 * access token with the JWT library, and looks up the unique token-refresh work in WorkManager.
 * The second uses USER_CONFIG_UPDATE broadcasts as a count of configuration applications, then
 * counts the receivers registered for ACTION_SCREEN_ON.
 */
package com.evrizo.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.work.WorkInfo;

import com.auth0.android.jwt.JWT;
import com.evrizo.mobile.android.rx.services.token.JwtTokenManager;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The configuration, feature flags and token the app fetches after signing in. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Test
    public void signInLoadsFlagsAndATokenWhoseRefreshIsScheduled() throws Exception {
        AppStart.signIn("alice", "alice-pass");
        // The access token stays empty until the fetch completes, so the JWT is decoded only after
        // this wait.
        AppStart.waitUntil("a token is fetched", () -> !JwtTokenManager.INSTANCE.getAccessToken().isEmpty());

        MobileConfig config = MobileConfig.getInstance();
        assertTrue(config.getBoolean(MobileConfig.Keys.FeatureVoip, false));
        assertTrue(config.getBoolean(MobileConfig.Keys.FeatureACD, false));
        assertEquals("standin", config.getString(MobileConfig.Keys.SmgConfigRealm, ""));
        JWT token = new JWT(JwtTokenManager.INSTANCE.getAccessToken());
        assertEquals("alice@example.test", token.getClaim("identity").asString());
        // The expiry is compared with the wall clock, so the token must still be valid when the
        // test runs.
        assertTrue(token.getExpiresAt().getTime() > System.currentTimeMillis());

        // Exactly one work entry must exist under the unique name, and it must still be enqueued
        // rather than run.
        AppStart.waitUntil("the token refresh is queued", () -> refreshWork().size() == 1);
        List<WorkInfo> refresh = refreshWork();
        assertEquals(WorkInfo.State.ENQUEUED, refresh.get(0).getState());
    }

    /** Each configuration applied, and a main screen made anew, leave one receiver that updates the call logs when the screen turns on. */
    @Test
    public void theCallLogsHaveOneScreenOnReceiver() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        // The broadcast count grows with each application, so 1, 2 and 3 mark the first
        // application, the requested update and the recreated screen's application.
        AppStart.waitUntil("the configuration is applied", () -> updates() == 1);
        UserConfigManager.getInstance().requestConfigUpdate();
        AppStart.waitUntil("it is applied again", () -> updates() == 2);
        main.recreate(); // the phone turns
        AppStart.waitUntil("the new main screen applies it", () -> updates() == 3);
        // There must be a single screen-on receiver after three applications and a recreated
        // activity, so each earlier registration must have been replaced rather than added to.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction(Intent.ACTION_SCREEN_ON)).count());
    }

    private static long updates() {
        // The shadow application keeps every broadcast sent, so this count only grows during a
        // test.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "USER_CONFIG_UPDATE".equals(i.getAction())).count();
    }

    private static List<WorkInfo> refreshWork() {
        try {
            // get() blocks on the future; its checked exceptions are wrapped in AssertionError so
            // the method can be called inside waitUntil lambdas.
            return EvrizoApplication.getInstance().getWorkManager()
                    .getWorkInfosForUniqueWork("evrizo_refresh_jwt_work").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
