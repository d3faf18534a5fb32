/*
 * Signs in and waits until the first configuration has produced an access token, a directory
 * source id, a chat session and an enabled camera alias component. It then reconfigures the test
 * server with a new realm and with UpdateUserPhoto passed false. The cached configuration is
 * purged by running the purge job, and recreating the main screen makes it fetch the configuration
 * again. The test expects a token whose realm claim is the new realm, that realm stored in
 * MobileConfig, the camera alias disabled and a new chat session object.
 */
package com.evrizo.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.auth0.android.jwt.JWT;
import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.CachePurgeJobTest;
import com.evrizo.mobile.android.JobSchedulerService;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.chat.MatrixConfigManager;
import com.evrizo.mobile.android.rx.services.token.JwtTokenManager;

import org.gallarel.android.sdk.api.session.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A configuration that changed on the server is applied when the main screen fetches it again. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationChangeTest {

    @Test
    public void aNewRealmBringsANewTokenAndAFeatureSwitchedOffTakesEffect() throws Exception {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        PackageManager pm = main.getPackageManager();
        ComponentName cameraAlias = new ComponentName(main, "com.evrizo.mobile.android.ui.cameraAlias");
        // All four conditions must hold together. The camera alias component is expected enabled
        // while the photo feature is on.
        AppStart.waitUntil("a token, the directory source and a chat session, and the photo feature enables the camera alias",
                () -> MatrixConfigManager.INSTANCE.getSession() != null
                && !MobileConfig.getInstance().getString(MobileConfig.Keys.DirectorySourceId, "").isEmpty()
                && pm.getComponentEnabledSetting(cameraAlias) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        // The first token and chat session are kept so they can be compared with the ones produced
        // after the change.
        String first = token();
        Session chat = MatrixConfigManager.INSTANCE.getSession();

        // From here on the server answers with realm "standin-moved" and with UpdateUserPhoto
        // given false.
        AppStart.server().reconfigure("standin-moved", "UpdateUserPhoto", false);
        AppStart.validatedNetwork(); // the daily purge drops the cached configuration
        // The purge job is run directly on a service set up by Robolectric, without waiting for
        // the scheduler.
        Robolectric.setupService(JobSchedulerService.class).onStartJob(CachePurgeJobTest.purgeJob());
        main.recreate(); // the phone turns: Android makes the main screen anew, and it fetches the configuration
        // The token is checked for emptiness first, because the auth0 JWT constructor throws on a
        // string that is not a JWT.
        AppStart.waitUntil("a token of the new realm is fetched", () -> !token().isEmpty()
                && "standin-moved".equals(new JWT(token()).getClaim("realm").asString()));

        assertEquals("standin-moved", MobileConfig.getInstance().getString(MobileConfig.Keys.SmgConfigRealm, ""));
        assertNotEquals(first, token());
        AppStart.waitUntil("the camera alias is disabled and the chat signs in anew",
                () -> pm.getComponentEnabledSetting(cameraAlias) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && MatrixConfigManager.INSTANCE.getSession() != null && MatrixConfigManager.INSTANCE.getSession() != chat);
    }

    /**
     * Reads the access token currently held by JwtTokenManager.
     */
    private static String token() {
        return JwtTokenManager.INSTANCE.getAccessToken();
    }
}
