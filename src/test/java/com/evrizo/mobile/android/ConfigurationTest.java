package com.evrizo.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;

import com.auth0.android.jwt.JWT;
import com.evrizo.mobile.android.rx.services.token.JwtTokenManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The configuration, feature flags and token the app fetches after signing in. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Test
    public void signInLoadsFlagsAndATokenWhoseRefreshIsScheduled() throws Exception {
        AppStart.signIn("alice", "alice-pass");
        AppStart.waitUntil("a token is fetched", () -> !JwtTokenManager.INSTANCE.getAccessToken().isEmpty());

        MobileConfig config = MobileConfig.getInstance();
        assertTrue(config.getBoolean(MobileConfig.Keys.FeatureVoip, false));
        assertTrue(config.getBoolean(MobileConfig.Keys.FeatureACD, false));
        assertEquals("standin", config.getString(MobileConfig.Keys.SmgConfigRealm, ""));
        JWT token = new JWT(JwtTokenManager.INSTANCE.getAccessToken());
        assertEquals("alice@example.test", token.getClaim("identity").asString());
        assertTrue(token.getExpiresAt().getTime() > System.currentTimeMillis());

        AppStart.waitUntil("the token refresh is queued", () -> refreshWork().size() == 1);
        List<WorkInfo> refresh = refreshWork();
        assertEquals(WorkInfo.State.ENQUEUED, refresh.get(0).getState());
    }

    private static List<WorkInfo> refreshWork() {
        try {
            return EvrizoApplication.getInstance().getWorkManager()
                    .getWorkInfosForUniqueWork("evrizo_refresh_jwt_work").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
