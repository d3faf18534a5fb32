/*
 * A settings screen built from a preferences XML resource that shows or hides feature-dependent
 * entries and fills their summaries from MobileConfig, the engine, contacts sync and call-transfer
 * state. Each resume registers the fragment as a UserConfigManager listener and runs
 * refreshAllSummaries, which drives the summary, title and visibility helpers; config-change
 * callbacks re-run the same refresh on the main thread. Portal links go through LinksApiManager
 * with a main-looper Handler, whose replies either re-bind the link entries or open a browser
 * intent. Visibility is changed only through setPreferenceChecked, so "checked" here means shown.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.engine.sdk.NetworkService;
import com.evrizo.mobile.android.CallTransferManager;
import com.evrizo.mobile.android.ChatsManager;
import com.evrizo.mobile.android.ConfigChangeListener;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.contacts.ContactsSyncUtil;
import com.evrizo.mobile.android.rx.services.externallinks.model.ExternalLink;
import com.evrizo.mobile.android.rx.services.externallinks.model.ExternalLinksIds;
import com.evrizo.mobile.android.ui.UiUtils;
import links.LinksApiManager;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class VoipSettingsFragment extends PreferenceFragmentCompat
        implements ConfigChangeListener {

    /**
     * Argument key; when it is true in the fragment's arguments, the next resume clicks the "voip"
     * preference once. The field is mutable and static, so every instance shares it.
     */
    public static String openVoipSettingsKey = "open_voip_settings";
    /**
     * Root screen, assigned in onCreatePreferences. updateLinkPreferences dereferences it without
     * a null check, so link updates must not run before onCreatePreferences has completed.
     */
    private PreferenceScreen preferenceScreen;
    
    // Receives the results of the link requests
    private final Handler handler = new ExternalLinkHandler(this);
    
    /**
     * Removes the flag before clicking so later resumes do not reopen the VoIP screen. The click
     * happens only if the entry is visible, which onResume has already settled by running
     * refreshAllSummaries first.
     */
    @SuppressLint("RestrictedApi")
    private void handleVoipArgument() {
        if(getArguments() != null) {
            if(getArguments().getBoolean(openVoipSettingsKey, false)) {
                getArguments().remove(openVoipSettingsKey);

                Preference preference = findPreference("voip");
                if (preference != null && preference.isVisible()) {
                    preference.performClick();
                }
            }
        }
    }
    
    /**
     * Starts an asynchronous lookup rather than opening anything; the reply arrives as message
     * 1001 on handler, which then opens the URL. Returning true marks the click as consumed. The
     * preference argument is unused.
     */
    private boolean openLinkWithHandler(String url, Preference preference) {
        LinksApiManager.INSTANCE.fetchLink(url, handler);
        return true;
    }
    
    
    /**
     * Opens the URL at once, without a link lookup, and consumes the click.
     */
    private boolean openUrlFromClick(String url, Preference preference) {
        openUrl(url);
        return true;
    }
    
    /**
     * Hands the URL to whichever activity handles ACTION_VIEW for it.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    
    /**
     * Maps the stored dark-mode choice to one of three summary strings. If the entry is absent
     * from the screen, nothing changes.
     */
    private void updateDarkModeTitle() {

        MobileConfig.DarkModePreference darkModePreference = UiUtils.getDarkModePreference();
        Preference darkModePreferences = findPreference(MobileConfig.Keys.DarkMode.name());
        if (darkModePreferences != null) {
            switch (darkModePreference) {
                case DARK_MODE:
                    darkModePreferences.setSummary(R.string.dark_mode_switch_dark);
                    break;
                case LIGHT_MODE:
                    darkModePreferences.setSummary(R.string.dark_mode_switch_light);
                    break;
                case SYSTEM_DEFAULT:
                    darkModePreferences.setSummary(R.string.dark_mode_switch_system);
                    break;
            }
        }
    }
    
    
    /**
     * Reads cached ids so the entries appear without waiting for the network. When
     * updateFeaturePreferences has started a fetch, its reply (message 1000) runs
     * updateLinkPreferences again with fresh ids.
     */
    private void loadExternalLinks() {
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureLinksAPI, false)) {
            // Enabled: update preferences with the currently known link ids
            ExternalLinksIds cachedLinks = LinksApiManager.INSTANCE.loadCachedLinkIds();
            updateLinkPreferences(cachedLinks);
            
        } else {
            // Disabled: hide link preferences
            updateLinkPreferences(null);
        }
    }
    
    /**
     * A non-empty URL shows the entry and binds its click to the handler lookup. A null or empty
     * URL hides it. A null preference is ignored in both cases.
     */
    private void bindPortalLink(@Nullable Preference preference, String linkUrl) {
        if (!TextUtils.isEmpty(linkUrl)) {
            if (preference != null) {
                setPreferenceChecked(preference, true);
                preference.setOnPreferenceClickListener(p -> openLinkWithHandler(linkUrl, p));
            }
        } else {
            if (preference != null) {
                setPreferenceChecked(preference, false);
            }
            
        }
    }
    /**
     * Two mutually exclusive layouts. If the links feature is off, or no ids are known, the
     * "links" category is hidden and the analytics category is shown only when AnalyticsPortalUrl
     * is set; its "uc_analytics" item then opens that URL directly. Otherwise the analytics
     * category is hidden, the links category is shown, and each portal entry is bound from its own
     * key. Example: feature on, two ids, admin URL set, recording URL empty gives smp_portal
     * visible and recording_portal hidden.
     */
    private void updateLinkPreferences(@Nullable ExternalLinksIds linkIds) {
        boolean linksApiEnabled = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureLinksAPI, false);
        Preference externalLinksCategoryPreference = preferenceScreen.findPreference("links");
        Preference analyticsCategoryPreference = preferenceScreen.findPreference("uc_analytics_category");
        // An empty id list is handled the same as a disabled feature.
        if (!linksApiEnabled || linkIds == null || linkIds.getLinkIds().size() <= 0) {
            if (externalLinksCategoryPreference != null)
                setPreferenceChecked(externalLinksCategoryPreference, false);
            if (analyticsCategoryPreference != null) {
                String linkUrl = MobileConfig.getInstance().getString(MobileConfig.Keys.AnalyticsPortalUrl, null);
                if (!TextUtils.isEmpty(linkUrl)) {
                    setPreferenceChecked(analyticsCategoryPreference, true);
                    Preference ucAnalyticsPreference = preferenceScreen.findPreference("uc_analytics");
                    if (ucAnalyticsPreference != null) {
                        ucAnalyticsPreference.setOnPreferenceClickListener(p -> openUrlFromClick(linkUrl, p));
                    }
                } else {
                    setPreferenceChecked(analyticsCategoryPreference, false);
                }
            }
            return;
        }
        
        // In links mode the analytics category is always hidden, even if AnalyticsPortalUrl is
        // set.
        if (analyticsCategoryPreference != null)
            setPreferenceChecked(analyticsCategoryPreference, false);
        if (externalLinksCategoryPreference != null) {
            setPreferenceChecked(externalLinksCategoryPreference, true);
        } else {
            // Without the links category there is nothing to bind the portal entries under.
            return;
        }
        
        Preference smpLinkPreference = preferenceScreen.findPreference("smp_portal");
        // The local linkUrl is reused for each portal. Each read gets its own key, and
        // bindPortalLink receives the value at that point.
        String linkUrl = MobileConfig.getInstance().getString(MobileConfig.Keys.LINK_ADMIN_PORTAL, null);
        bindPortalLink(smpLinkPreference, linkUrl);
        
        Preference ucAnalyticsLinkPreference = preferenceScreen.findPreference("uc_analytics_portal");
        linkUrl = MobileConfig.getInstance().getString(MobileConfig.Keys.LINK_UC_ANALYTICS, null);
        bindPortalLink(ucAnalyticsLinkPreference, linkUrl);
        
        Preference recordingLinkPreference = preferenceScreen.findPreference("recording_portal");
        linkUrl = MobileConfig.getInstance().getString(MobileConfig.Keys.LINK_RECORDING_PORTAL, null);
        bindPortalLink(recordingLinkPreference, linkUrl);
    }
    
    @SuppressLint("RestrictedApi")
    private void updateFeaturePreferences() {
        // When the screen is not yet set, every visibility update is skipped.
        if(preferenceScreen != null) {
            Preference voipPreference = preferenceScreen.findPreference("voip");
            if (voipPreference != null) {
                boolean isVoipEnabled = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureVoip, false);
                setPreferenceChecked(voipPreference, isVoipEnabled);
            }

            Preference transferPreference = preferenceScreen.findPreference("transfer");
            if (transferPreference != null) {
                setPreferenceChecked(transferPreference, CallTransferManager.isTransferEnabled());
            }

            // The fetch is started before loadExternalLinks, so cached ids show immediately and
            // are replaced when the reply lands. Each refresh (every resume and config change)
            // issues a new fetch.
            if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureLinksAPI, false)) {
                LinksApiManager.INSTANCE.fetchLinkIds(handler);
            }
            loadExternalLinks();

            Preference contactSyncSettingsPreference = preferenceScreen.findPreference("sync_contact_settings");
            if (contactSyncSettingsPreference != null) {
                setPreferenceChecked(contactSyncSettingsPreference, ContactsSyncUtil.Companion.isSyncSupported());
            }
            Preference presenceNotification = preferenceScreen.findPreference("NotificationPresence");
            // The feature defaults to true when unset. This only hides the entry; nothing in this
            // method shows it again.
            if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceActivity, true) && presenceNotification != null) {
                setPreferenceChecked(presenceNotification, false);
            }
            Preference imNotificationPreference = preferenceScreen.findPreference("NotificationIM");
            // The IM notification entry is hidden when legacy chat is off; like the presence entry
            // it is never re-shown here.
            if (!ChatsManager.getInstance().isLegacyChatEnabled() && imNotificationPreference != null) {
                setPreferenceChecked(imNotificationPreference, false);
            }

            // The parent "Notification" entry is hidden only when both child entries exist and
            // both are hidden.
            if (imNotificationPreference != null && !imNotificationPreference.isVisible() &&
                    presenceNotification != null && !presenceNotification.isVisible()) {
                Preference notificationsPreference = preferenceScreen.findPreference("Notification");
                if (notificationsPreference != null) {
                    setPreferenceChecked(notificationsPreference, false);
                }
            }

            // Hide voip specific preferences
            // draw over settings should be hidden
            if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureVoip, false)) {
                // Hidden only when FeatureVoip is off; turning the feature back on does not
                // re-show it here.
                Preference maintainVoipPreference = preferenceScreen.findPreference("draw_over_settings");
                if (maintainVoipPreference != null) {
                    setPreferenceChecked(maintainVoipPreference, false);
                }
            }
        }
    }

    /**
     * When sync is unsupported the summary is left untouched, matching the hidden sync-settings
     * entry.
     */
    private void updateContactSyncTitle() {
        if (!ContactsSyncUtil.Companion.isSyncSupported()) {
            return;
        }

        MobileConfig.ContactsSyncStatus contactsSyncStatus = ContactsSyncUtil.Companion.getSyncStatus();
        Preference contactSyncPreference = findPreference(MobileConfig.Keys.ContactSync.name());
        if (contactSyncPreference != null) {
            switch (contactsSyncStatus) {
                case CONTACT_SYNC_OFF:
                    contactSyncPreference.setSummary(R.string.distribution_groups_switch_off);
                    break;
                case CONTACT_SYNC_FAVORITES:
                    // Device-contacts sync selects the wording that names the scope of the sync.
                    contactSyncPreference.setSummary(ContactsSyncUtil.Companion.isDeviceContactsSync() ? R.string.favourites_only : R.string.favorites);
                    break;
                case CONTACT_SYNC_ALL:
                    contactSyncPreference.setSummary(ContactsSyncUtil.Companion.isDeviceContactsSync() ? R.string.all_contacts : R.string.users);
                    break;
            }
        }
    }

    /**
     * Despite the name, this controls visibility: true shows and false hides. setVisible is called
     * only when the state actually differs.
     */
    private void setPreferenceChecked(Preference preference, boolean isChecked) {
        boolean isPreferenceVisible = preference.isVisible();
        if (isPreferenceVisible != isChecked) {
            preference.setVisible(isChecked);
        }
    }

    /**
     * The policy defaults to None when unset. If the engine has VoIP enabled, the result is "<on>
     * - <policy text>"; otherwise the policy text is discarded and only "<off>" is shown. Example:
     * WifiOnly with VoIP enabled gives the on string, " - ", then the prefer-Wi-Fi string.
     */
    private void updateVoipSummary(Preference voipPreference) {
        if (voipPreference != null) {
            String summary = "";
            switch (NetworkService.NetworkPolicy.fromInt(MobileConfig.getInstance().getInt(MobileConfig.Keys.NetworkPolicy,
                            NetworkService.NetworkPolicy.None.getValue()))) {
                case None:
                    summary = getString(R.string.disable_voip_settings);
                    break;
                case WifiOnly:
                    summary = getString(R.string.prefer_voip_on_wifi_settings);
                    break;
                case WifiAndMobile:
                    summary = getString(R.string.prefer_voip_on_3g_settings);
                    break;
            }

            if (EvrizoApplication.requireInstance().getEngineManager().isVoipEnabled()) {
                summary = getString(R.string.distribution_groups_switch_on) + " - " + summary;
            } else {
                summary = getString(R.string.distribution_groups_switch_off);
            }
            voipPreference.setSummary(summary);
        }
    }

    /**
     * checkedItem comes from the enum ordinal, so the pre-selected row is correct only if
     * DarkModePreference declares SYSTEM_DEFAULT, LIGHT_MODE, DARK_MODE in the same order as
     * items.
     */
    private void showDarkModeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getResources().getString(R.string.dark_mode_selection));
        String[] items = new String[] {
                getResources().getString(R.string.dark_mode_switch_system),
                getResources().getString(R.string.dark_mode_switch_light),
                getResources().getString(R.string.dark_mode_switch_dark)
        };

        int checkedItem = UiUtils.getDarkModePreference().ordinal();
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Each choice applies the night mode app-wide, persists it, refreshes this summary
                // and closes the dialog. setDefaultNightMode can recreate running activities.
                switch (i) {
                    case 0:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                        UiUtils.setDarkModePreference(MobileConfig.DarkModePreference.SYSTEM_DEFAULT);
                        updateDarkModeTitle();
                        dialog.cancel();
                        break;
                    case 1:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        UiUtils.setDarkModePreference(MobileConfig.DarkModePreference.LIGHT_MODE);
                        updateDarkModeTitle();
                        dialog.cancel();
                        break;
                    case 2:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        UiUtils.setDarkModePreference(MobileConfig.DarkModePreference.DARK_MODE);
                        updateDarkModeTitle();
                        dialog.cancel();
                        break;
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // region Fragment lifecycle
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The root screen must carry the key "preferences" for preferenceScreen to be found. The
        // dark-mode entry opens the chooser dialog instead of a default editor.
        setPreferencesFromResource(R.xml.settings_preferences_with_voip, rootKey);
        preferenceScreen = findPreference("preferences");
        Preference darkModePreferences = findPreference(MobileConfig.Keys.DarkMode.name());
        if (darkModePreferences != null) {
            darkModePreferences.setOnPreferenceClickListener(preference -> {
                showDarkModeDialog();
                return true;
            });
        }
    }

    /**
     * Only completed changes matter here, so the start and error callbacks do nothing.
     */
    @Override
    public void onConfigLoadStarted() {
    }

    @Override
    public void onConfigError(int error, Throwable throwable) {
    }

    @Override
    public void onConfigChanged(UserConfigManager.ConfigChange change) {
        // The callback may come from another thread, so the refresh is posted to the main thread,
        // where preferences may be changed.
        EvrizoApplication.runOnMainThread(this::refreshAllSummaries);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is used unchecked, so this assumes the fragment is attached at creation.
        // Opening these settings also clears the alert keyed "voip".
        WindowCompat.setDecorFitsSystemWindows(getActivity().getWindow(), false);
        EvrizoAlertsManager.getInstance().removeAlert("voip");
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The side padding plus clipToPadding(false) lets rows scroll through the padding.
        // Dividers and item animations are turned off, so visibility toggles do not animate.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final float sidePadding = getResources().getDimension(R.dimen.fragment_layout_padding);
        final RecyclerView recyclerView = getListView();
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding((int) sidePadding, 0, (int) sidePadding, 0);
        recyclerView.setVerticalScrollBarEnabled(false);
        setDivider(null);

        recyclerView.setItemAnimator(null);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with onResume, so config changes are received only while
        // resumed.
        UserConfigManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserConfigManager.getInstance().addListener(this);
        // Runs before handleVoipArgument so that the visibility check on "voip" sees current
        // state.
        refreshAllSummaries();
        handleVoipArgument();
    }

    @Override
    public void onStart() {
        super.onStart();
        // startListening pairs with stopListening in onStop.
        MobileConfig.getInstance().startListening();
    }

    @Override
    public void onStop() {
        super.onStop();

        MobileConfig.getInstance().stopListening();
    }
    // endregion

    public void refreshAllSummaries() {
        // Recomputes every summary and visibility from current state; it is safe to call
        // repeatedly, as onResume and onConfigChanged do.
        Preference voipPreference = findPreference("voip");
        if (voipPreference != null) {
            updateVoipSummary(voipPreference);
        }

        updateDarkModeTitle();
        updateFeaturePreferences();
        updateContactSyncTitle();

        Preference callSetupPreference = findPreference("callsetup");
        if (callSetupPreference != null) {
            // CallSetup defaults to "direct"; any other stored value shows the callback summary.
            String callSetup = MobileConfig.getInstance().getString(MobileConfig.Keys.CallSetup, "direct");
            if (callSetup.equals("direct")) {
                callSetupPreference.setSummary(R.string.settings_call_setup_direct);
            } else {
                callSetupPreference.setSummary(R.string.settings_call_setup_callback);
            }
        }

        Preference transferPreference = findPreference("transfer");
        if (transferPreference != null) {
            // The stored int is used as an index into values() and defaults to ASK's ordinal, so
            // it must be a valid ordinal or the lookup throws ArrayIndexOutOfBoundsException.
            MobileConfig.TransferBehaviour selected = MobileConfig.TransferBehaviour.values()[MobileConfig.getInstance().getInt(MobileConfig.Keys.UserSelectedTransfer, MobileConfig.TransferBehaviour.ASK.ordinal())];
            switch (selected) {
                case ASK:
                    transferPreference.setSummary(R.string.ask_for_each_call);
                    break;
                case ALWAYS_BLIND_TRANSFER:
                    transferPreference.setSummary(R.string.always_blind_transfer);
                    break;
                case ALWAYS_ATTENDED_TRANSFER:
                    transferPreference.setSummary(R.string.always_attendant_transfer);
                    break;
            }
        }

        final Preference loggingPreference = findPreference("logging");
        if (loggingPreference != null) {
            // Engine logging defaults to off when unset.
            if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.EngineLoggingEnabled, false)) {
                loggingPreference.setSummary(R.string.distribution_groups_switch_on);
            } else {
                loggingPreference.setSummary(R.string.distribution_groups_switch_off);
            }
        }
    }
    
    
    /**
     * Static handler class to prevent memory leaks by avoiding implicit references to the outer
     * VoipSettingsFragment instance. Uses WeakReference to hold the fragment.
     */
    private static class ExternalLinkHandler extends Handler {
        private final WeakReference<VoipSettingsFragment> fragmentRef;
        
        ExternalLinkHandler(VoipSettingsFragment fragment) {
            // Bound to the main looper, so handleMessage always runs on the UI thread, where the
            // preference changes must happen.
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }
        
        @Override
        public void handleMessage(@NonNull Message msg) {
            VoipSettingsFragment fragment = fragmentRef.get();
            if (fragment == null) {
                // Fragment has been garbage collected, ignore message
                return;
            }
            
            // Only codes 1000 and 1001 are handled; any other code is ignored.
            switch (msg.what) {
                // Link ids received
                case 1000: {
                    ExternalLinksIds linkIds = (ExternalLinksIds) msg.obj;
                    // A null msg.obj reaches updateLinkPreferences as null, which hides the links
                    // category.
                    fragment.updateLinkPreferences(linkIds);
                }
                break;
                
                // Single link received
                case 1001: {
                    ExternalLink externalLink = (ExternalLink) msg.obj;
                    // Opens only while attached, because startActivity on a detached fragment
                    // throws IllegalStateException. A null link is dropped silently.
                    if (externalLink != null && fragment.isAdded()) {
                        fragment.openUrl(externalLink.getUrl());
                    }
                }
                break;
            }
        }
    }


}
