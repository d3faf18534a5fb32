package com.evrizo.mobile.android;

import android.content.ContentProvider;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Comparator;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The application as Robolectric runs it in tests (robolectric.properties names it). Android starts
 * the content providers that the manifest declares (Firebase's, androidx startup's, the app's own)
 * before Application.onCreate; Robolectric does not, so this starts them in the manifest's order first.
 */
public class TestEvrizoApplication extends EvrizoApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        AndroidKeyStoreStandIn.install();
        disableFirebaseSessions();
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
                for (ProviderInfo provider : providers) {
                    Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name))
                            .create(provider);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Firebase's session SDK binds a service at start and sends on its binder at once; Robolectric
     * hands it no binder, so the SDK is switched off by its manifest setting here.
     */
    private void disableFirebaseSessions() {
        ApplicationInfo info = Shadows.shadowOf(getPackageManager())
                .getInternalMutablePackageInfo(getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putBoolean("firebase_sessions_enabled", false);
    }
}
