/*
 * Reads the app's package info with its services, receivers and providers in one call, then
 * creates each component whose class lies under the app's own package. Services go through
 * Robolectric's service controller, receivers through their no-argument constructor, and providers
 * by acquiring a client for their authority. Each success adds one to a counter. The test ends by
 * requiring at least 15, so a manifest read that yields few or no own components fails instead of
 * passing with nothing checked.
 */
package com.evrizo.mobile.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each of the app's own services, receivers and providers in the manifest can be created. */
@RunWith(RobolectricTestRunner.class)
public class ManifestComponentsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void appComponentsOfTheManifestAreCreated() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The three flags are or-ed together, so a single lookup fills the services, receivers and
        // providers arrays.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        int created = 0;
        for (ComponentInfo service : info.services) {
            if (isOwn(service)) {
                Class<Service> type = (Class<Service>) Class.forName(service.name);
                // create() runs the service's onCreate, so a service whose onCreate throws fails
                // the test here.
                assertNotNull(service.name, Robolectric.buildService(type, new Intent(app, type)).create().get());
                created++;
            }
        }
        for (ComponentInfo receiver : info.receivers) {
            if (isOwn(receiver)) {
                // Receivers are only constructed here; no broadcast is ever delivered to them.
                assertNotNull(receiver.name, (BroadcastReceiver) Class.forName(receiver.name).getDeclaredConstructor().newInstance());
                created++;
            }
        }
        for (ProviderInfo provider : info.providers) {
            if (isOwn(provider)) {
                assertNotNull(provider.name, app.getContentResolver().acquireContentProviderClient(provider.authority));
                created++;
            }
        }
        assertTrue("components: " + created, created >= 15);
    }

    private static boolean isOwn(ComponentInfo component) {
        // The package-name prefix skips components of other packages that the merged manifest also
        // declares.
        return component.name.startsWith("com.evrizo.mobile.android.");
    }
}
