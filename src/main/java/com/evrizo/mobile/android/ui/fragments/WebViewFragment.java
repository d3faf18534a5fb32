/*
 * Shows a web page from the "url" argument in a `WebView` after filling `${...}` placeholders with
 * values from `MobileConfig`, the locale and the app version. A `WebChromeClient` drives the host
 * activity's progress indicator, and a `WebViewClient` sends links ending in ".pdf" to an external
 * viewer chooser. Back and forward menu items come from a `MenuProvider` bound to the view
 * lifecycle, and the hardware back key also steps back through the page history. The host activity
 * is cast to `MainFragmentActivity`, so it must be one.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.MenuHost;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.util.Locale;

public class WebViewFragment extends BaseFragment {

    private class ProgressChromeClient extends WebChromeClient {

        /**
         * `newProgress` runs from 0 to 100. Any value below 100, such as 40, shows the activity's
         * progress indicator, and 100 hides it and refreshes the back and forward items.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                if (getActivity() != null) {
                    ((MainFragmentActivity) getActivity()).showProgress(false);
                }
                invalidateNavMenu();
            } else {
                if (getActivity() != null)
                    ((MainFragmentActivity) getActivity()).showProgress(true);
            }
        }
    }

    private class PdfAwareWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The test is an exact, case-sensitive suffix match on the whole URL. "a/report.pdf"
            // opens in the chooser, while "a/report.PDF" and "a/report.pdf?x=1" load in the
            // `WebView`.
            if (request.getUrl().toString().endsWith(".pdf")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(request.getUrl(), "application/pdf");
                Intent chooser = Intent.createChooser(intent, getString(R.string.open_document));
                startActivity(chooser);
                // Returning true stops the `WebView` from loading the link itself.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Argument key under which callers pass the page URL.
     */
    public static String URL_ARG = "url";

    private WebView webView;
    private String currentUrl = null;
    private boolean pageLoaded;
    private MenuHost menuHost;


    /**
     * Re-runs `onPrepareMenu` only when there is history to move through, so the items keep their
     * disabled look on a first page. It relies on `menuHost`, which is set in `onViewCreated`.
     */
    private void invalidateNavMenu() {
        if (webView != null) {
            if (webView.canGoBack() || webView.canGoForward()) {
                menuHost.invalidateMenu();
            }
        }
    }

    private final String userIdPlaceholder = "${USER_ID}";
    private final String domainPlaceholder = "${DOMAIN}";
    private final String localePlaceholder = "${LOCALE}";
    private final String versionPlaceholder = "${VERSION}";
    private final String ticketPlaceholder = "${TICKET}";
    private final String phonePlaceholder = "${PHONE_NUMBER}";
    private final String serverUrlPlaceholder = "${SERVER_URL}";

    /**
     * Fills the placeholders in a fixed order: domain, ticket, user id, phone, locale, version,
     * server URL. A config value that is missing becomes "", and the locale is the default
     * language in lower case. For example, "${SERVER_URL}/help?lang=${LOCALE}" under a German
     * default locale ends in "lang=de".
     */
    private String substitutePlaceholders(String url) {
        String userDomain = MobileConfig.getInstance().getString(MobileConfig.Keys.UserDomain, "");
        String ticket = MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, "");
        String userId = MobileConfig.getInstance().getString(MobileConfig.Keys.UserName, "");
        String mobileNumber = MobileConfig.getInstance().getString(MobileConfig.Keys.DeviceNumber, "");
        String currentLocale = Locale.getDefault().getLanguage().toLowerCase();
        String currentVersion = AppUtils.getVersionName();
        String serverUrl = MobileConfig.getInstance().getString(MobileConfig.Keys.ServerAddress, "");

        // `String.replace` swaps every occurrence at once. Because of the order, a value
        // substituted earlier that itself contains a later placeholder also gets that placeholder
        // filled.
        while (url.contains(domainPlaceholder)) {
            url = url.replace(domainPlaceholder, userDomain);
        }
        while (url.contains(ticketPlaceholder)) {
            url = url.replace(ticketPlaceholder, ticket);
        }
        while (url.contains(userIdPlaceholder)) {
            url = url.replace(userIdPlaceholder, userId);
        }
        while (url.contains(phonePlaceholder)) {
            url = url.replace(phonePlaceholder, mobileNumber);
        }
        while (url.contains(localePlaceholder)) {
            url = url.replace(localePlaceholder, currentLocale);
        }
        while (url.contains(versionPlaceholder)) {
            url = url.replace(versionPlaceholder, currentVersion);
        }
        while (url.contains(serverUrlPlaceholder)) {
            url = url.replace(serverUrlPlaceholder, serverUrl);
        }
        return url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_layout, container, false);
        // `webView` survives `onDestroyView` and is only cleared in `onDestroy`, so a recreated
        // view first destroys the old instance.
        if (webView != null) {
            webView.destroy();
        }

        if (getArguments() != null) {
            currentUrl = getArguments().getString(URL_ARG);
            // Without a URL the layout is returned unwired and nothing is loaded.
            if (currentUrl == null) {
                return view;
            }
            webView = view.findViewById(R.id.webview);
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back is handled on key up and only while the page has history; otherwise
                    // returning false lets the activity handle back as usual.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            WebChromeClient progressClient = new ProgressChromeClient();
            webView.setWebChromeClient(progressClient);
            WebViewClient webViewClient = new PdfAwareWebViewClient();
            webView.setWebViewClient(webViewClient);
            currentUrl = substitutePlaceholders(currentUrl);
            webView.loadUrl(currentUrl);
            pageLoaded = true;
            WebSettings settings = webView.getSettings();
            settings.setAllowFileAccess(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            // Without a connected network, cached content is used whenever present, even if stale.
            if (!AppUtils.isNetworkConnected(getActivity())) {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the `WebView` and drops the reference, so the null checks elsewhere skip it
        // from then on.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        pageLoaded = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Forwards the pause to the `WebView` so it can suspend its own processing while the
            // fragment is not in the foreground.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Kept in a field so that `invalidateNavMenu` can ask the activity to rebuild the menu.
        menuHost = requireActivity();
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onPrepareMenu(Menu menu) {
                // Each item is enabled only when that direction has history. Its icon is drawn at
                // full alpha 255 when enabled and dimmed to 160 of 255 when not.
                boolean canAction = webView != null && webView.canGoBack();
                MenuItem item = menu.findItem(R.id.menu_back);
                item.getIcon().setAlpha(canAction ? 255 : 160);
                item.setEnabled(canAction);
                canAction = webView != null && webView.canGoForward();
                item = menu.findItem(R.id.menu_forward);
                item.getIcon().setAlpha(canAction ? 255 : 160);
                item.setEnabled(canAction);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.menu_back) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        invalidateNavMenu();
                    }
                } else if (item.getItemId() == R.id.menu_forward) {
                    if (webView != null && webView.canGoForward()) {
                        webView.goForward();
                        invalidateNavMenu();
                    }
                }
                // Reports every item it receives as handled, including a back or forward press
                // with no history to move through.
                return true;
            }

            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.web_fragment_menu, menu);
            }
        };

        // With `RESUMED`, the items are added only while the view is resumed and removed again
        // with the view's lifecycle.
        menuHost.addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }
}
