/*
 * Robolectric test of the web view screen: it gives the main activity a web view fragment whose
 * address holds placeholders, then checks the loaded address. Every placeholder is expected to be
 * replaced by the user name, domain, language, app version and server address from the app's
 * config. It then asks the fragment's web view client about two links: an HTML page stays in the
 * web view, while a PDF is handed out through a chooser wrapping a view intent typed as PDF.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The portal page in the web view, shown in its host. Nothing in the app opens this screen
 * (see the README), so the test hands the host the screen with an address, as a caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void thePortalOpensWithItsPlaceholdersFilledAndPdfsGoOut() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        WebViewFragment page = new WebViewFragment();
        Bundle args = new Bundle();
        // The user id placeholder appears twice, so the check proves every occurrence is replaced,
        // not only the first.
        args.putString(WebViewFragment.URL_ARG, "https://portal.example.test/${USER_ID}/${USER_ID}?d=${DOMAIN}&l=${LOCALE}&v=${VERSION}&s=${SERVER_URL}");
        page.setArguments(args);
        main.showFragment(page, true);
        // The test waits for the resume, so the page load has run before the address is read.
        AppStart.waitUntil("the page is shown", () -> page.isResumed());

        MobileConfig config = MobileConfig.getInstance();
        String user = config.getString(MobileConfig.Keys.UserName, "");
        // A non-empty user name keeps a replacement by an empty string from passing unnoticed.
        assertFalse(user.isEmpty());
        WebView web = page.requireView().findViewById(R.id.webview);
        // The expected address is built from the same config values, with the language lowercased.
        assertEquals("https://portal.example.test/" + user + "/" + user
                + "?d=" + config.getString(MobileConfig.Keys.UserDomain, "")
                + "&l=" + Locale.getDefault().getLanguage().toLowerCase()
                + "&v=" + AppUtils.getVersionName()
                + "&s=" + config.getString(MobileConfig.Keys.ServerAddress, ""), shadowOf(web).getLastLoadedUrl());

        // Drains recorded intents so the chooser read later comes from the PDF link.
        while (AppStart.nextStartedActivity() != null) { }
        // False means the web view loads the page itself; true for the PDF means the app took the
        // link over.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://portal.example.test/help.html")));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://portal.example.test/terms.pdf")));
        Intent chooser = AppStart.nextStartedActivity();
        // The chooser wraps the real intent in EXTRA_INTENT, which carries the type and address.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals("https://portal.example.test/terms.pdf", String.valueOf(view.getData()));
    }

    /**
     * A minimal main-frame GET request with a user gesture for the given address; headers are
     * null, so client code reading them would need to handle that.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
