/*
 * Walks the user through permission and VoIP setup pages in a ViewPager2, building the page list
 * once from current permissions and finishing at once when nothing needs asking. The shared pages
 * list drives the adapter, the button handlers and the page-change callback, while permission
 * callbacks remove pages from it and call advance to move on. Swiping is off and back presses are
 * swallowed, so pages change only through advance, which finishes once the list holds a single
 * page. Finishing records a shown flag and may start AppOnBoardingActivity.
 */
package com.evrizo.mobile.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.permissions.PermissionsHandler;
import com.evrizo.mobile.android.ui.fragments.NotificationsOnboardingFragment;
import com.evrizo.mobile.android.ui.fragments.OnboardingConnectionServiceFragment;
import com.evrizo.mobile.android.ui.fragments.OnboardingContactsFragment;
import com.evrizo.mobile.android.ui.fragments.OnboardingSettingsFragment;
import com.evrizo.mobile.android.ui.fragments.OnboardingVoipFragment;
import com.evrizo.mobile.android.ui.fragments.PhoneOnboardingFragment;
import com.evrizo.mobile.android.ui.fragments.VoipDisabledOnboardingFragment;

import java.util.ArrayList;

import app.permissions.MicrophonePermissionHelper;
import app.permissions.NotificationPermissionHelper;
import app.permissions.PermissionCallback;
import app.permissions.PhonePermissionHelper;

public class OnboardingActivity extends BaseActivity{

    /**
     * Page kinds; pages holds them in display order and createFragment maps each one to its
     * fragment.
     */
    private enum OnBoardingViews {
        CONTACTS,
        PHONE,
        NOTIFICATIONS,
        SETTINGS,
        VoIP,
        VoIP_DISABLED,
        CONNECTION_SERVICE
    }

    /**
     * Order is set by buildPageList; every removal must be followed by notifyItemRemoved on the
     * adapter, as the remove helpers do.
     */
    private final ArrayList<OnBoardingViews> pages = new ArrayList<>();

    private OnboardingPagerAdapter adapter;

    private Button nextButton;

    private Button ignoreButton;

    private ViewPager2 pager;

    /**
     * Overlay permission dialog from showVoipDialog, kept so onStop can dismiss it.
     */
    private androidx.appcompat.app.AlertDialog dialog = null;

    private SharedPreferences preferences;

    private NotificationPermissionHelper notificationLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode and theme are applied before setContentView so the inflated layout uses them.
        AppCompatDelegate.setDefaultNightMode(UiUtils.getNightMode());
        setTheme(R.style.MyActionbarTheme);
        setContentView(R.layout.activity_onboarding);
        setInsets(findViewById(R.id.relative_layout_onboarding));

        pager = findViewById(R.id.pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        // Swiping is turned off so the user can only move on through the buttons and permission
        // callbacks, which run each page's checks.
        pager.setUserInputEnabled(false);

        nextButton = findViewById(R.id.next);
        ignoreButton = findViewById(R.id.ignore);

        adapter = new OnboardingPagerAdapter(this);
        pager.setAdapter(adapter);

        // The configure lambda is empty, so each page gets a tab without text or icon that only
        // marks position.
        new TabLayoutMediator(tabLayout, pager,
                (tab, position) -> {
                }
        ).attach();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A page advances only once its permission is held; otherwise it launches the
                // request and the matching callback advances later.
                switch(pages.get(pager.getCurrentItem())) {
                    case CONTACTS: {
                        if(!PermissionsHandler.getInstance().hasContactsPermission()) {
                            PermissionsHandler.getInstance().requestContactsPermission(OnboardingActivity.this);
                            return;
                        }
                        advance();
                        break;
                    }
                    case CONNECTION_SERVICE:
                    case PHONE: {
                        if(!PermissionsHandler.getInstance().hasPhonePermission()) {
                            getPhoneLauncher().requestPermissions();
                            return;
                        }
                        advance();
                        break;
                    }
                    case VoIP: {
                        // The VoIP choice is stored before the microphone check, so it holds even
                        // while the request is pending.
                        MobileConfig.getInstance().putBoolean(MobileConfig.Keys.VoipDisabled, false);
                        if(!PermissionsHandler.getInstance().hasMicrophonePermissions()) {
                            getVoipLauncher().checkAndRequest();
                            return;
                        }
                        advance();
                        break;
                    }
                    case NOTIFICATIONS: {
                        getOnboardingPreferences().edit().putBoolean("notification-permissions_shown", true).apply();
                        // Below API 33 nothing happens here, but buildPageList adds this page only
                        // on API 33 or later.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if(!PermissionsHandler.getInstance().hasNotificationPermission()) {
                                getNotificationLauncher().requestIfNeeded();
                                return;
                            }
                            advance();
                        }
                        break;
                    }
                    case VoIP_DISABLED: {
                        // Continuing without VoIP records the disabled flag and moves on without
                        // any request.
                        MobileConfig.getInstance().putBoolean(MobileConfig.Keys.VoipDisabled, true);
                        advance();
                        break;
                    }
                    case SETTINGS: {
                        // Settings is always added last, so continuing from it ends onboarding.
                        finishOnboarding();
                        break;
                    }
                }
            }
        });

        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping the notifications page still marks it as shown; on API 33+ without the
                // permission the caller gets a canceled result carrying a false flag.
                if((pages.get(pager.getCurrentItem()) == OnBoardingViews.NOTIFICATIONS)) {
                    getOnboardingPreferences().edit().putBoolean("notification-permissions_shown", true).apply();

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if(!PermissionsHandler.getInstance().hasNotificationPermission()) {
                            setResult(RESULT_CANCELED, new Intent().putExtra("notification-permissions", false));
                        }
                    }
                }
                // Any other page is skipped without asking for anything.
                advance();
            }
        });

        nextButton.setOnTouchListener(touchListener);
        ignoreButton.setOnTouchListener(touchListener);

        pager.registerOnPageChangeCallback(pageChangeCallback);
        // The back callback is enabled and empty, so back presses can't leave onboarding.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        // An empty list means nothing needs asking, so the activity ends before showing any page.
        if(buildPageList() == 0) {
            finishOnboarding();
        }
    }

    /**
     * Applies the self-managed setting to the engine, if there is one.
     */
    private void applySelfManagedConnectionService() {
        if(EvrizoApplication.requireInstance().getEngineManager().getEngine() != null) {
            boolean isSelfManaged = EvrizoApplication.requireInstance().getEngineManager().isSelfManagedEnabled();
            EvrizoApplication.requireInstance().getEngineManager().getEngine().useSelfManagedConnectionService(isSelfManaged);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        pager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 advances; other results go to the superclass alone.
        if (requestCode == 1) {
            advance();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed here so the dialog isn't left showing over a stopped activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Dims a button to half alpha while pressed and restores it on release or cancel; returning
     * false lets the click listener still fire.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    view.setAlpha(0.5f);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    view.setAlpha(1.0f);
                    break;
                }
            }
            return false;
        }
    };

    private PhonePermissionHelper phoneLauncher;

    /**
     * Created on first use and reused, so the request is registered with the activity result
     * registry once per activity.
     */
    private NotificationPermissionHelper getNotificationLauncher() {
        if(notificationLauncher == null) {
            notificationLauncher = new NotificationPermissionHelper(getActivityResultRegistry(), OnboardingActivity.this, notificationCallback, false);
        }
        return notificationLauncher;
    }

    /**
     * Lazily opens the private onboarding_prefs file, which also holds the shown flags read in
     * finishOnboarding.
     */
    private SharedPreferences getOnboardingPreferences() {
        if(preferences == null) {
            preferences = getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Builds the list only while it is empty and always returns its size, so the adapter and
     * callbacks can call it freely; removed pages come back only if the list empties.
     */
    private int buildPageList() {
        if (pages.isEmpty()) {
            // With the notification-permissions extra only the notifications page can appear and
            // no settings page is added, so the size is 0 or 1.
            if (getIntent().getBooleanExtra("notification-permissions", false))
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionsHandler.getInstance().hasNotificationPermission()) {
                        pages.add(OnBoardingViews.NOTIFICATIONS);
                    }
                }
            } else {
                // VoIP without microphone access: when the rationale check is true only the
                // disabled page is listed, otherwise VoIP, its disabled fallback and, on API 31+,
                // the connection service page come first.
                if(MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureVoip, false) && !PermissionsHandler.getInstance().hasMicrophonePermissions()) {
                    if(isVoipBlocked()) {
                        pages.add(OnBoardingViews.VoIP_DISABLED);
                    }
                    else  {
                        pages.add(OnBoardingViews.VoIP);
                        pages.add(OnBoardingViews.VoIP_DISABLED);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pages.add(OnBoardingViews.CONNECTION_SERVICE);
                        }
                    }
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionsHandler.getInstance().hasNotificationPermission()) {
                        pages.add(OnBoardingViews.NOTIFICATIONS);
                    }
                }
                if (!PermissionsHandler.getInstance().hasPhonePermission()) {
                    pages.add(OnBoardingViews.PHONE);
                }

                if (!PermissionsHandler.getInstance().hasContactsPermission()) {
                pages.add(OnBoardingViews.CONTACTS);
                }

                // Settings closes the list when another page was added or overlay drawing is
                // missing; with every permission held but no overlay right the list is just
                // [SETTINGS].
                if(!pages.isEmpty() || isVoipPermissionMissing()) {
                    pages.add(OnBoardingViews.SETTINGS);
                }
            }
        }

        return pages.size();
    }

    /**
     * Returns -1 when the page is not listed, which the remove helpers check for.
     */
    private int findPageIndex(OnBoardingViews id) {
        return pages.indexOf(id);
    }

    /**
     * Created once and shared by the PHONE and CONNECTION_SERVICE pages.
     */
    private PhonePermissionHelper getPhoneLauncher() {
        if(phoneLauncher == null) {
            phoneLauncher
             = new PhonePermissionHelper(getActivityResultRegistry(), OnboardingActivity.this, phoneCallback, true, false);
        }
        return phoneLauncher;
    }

    private MicrophonePermissionHelper voipLauncher;

    private MicrophonePermissionHelper getVoipLauncher() {
        if(voipLauncher == null) {
            voipLauncher = new MicrophonePermissionHelper(getActivityResultRegistry(), OnboardingActivity.this, voipCallback, false);
        }
        return voipLauncher;
    }

    /**
     * A true microphone rationale check counts as blocked, which leaves only the disabled page in
     * buildPageList.
     */
    private boolean isVoipBlocked() {
        return PermissionsHandler.getInstance().shouldShowMicrophoneRationale(this);
    }

    /**
     * Goes by list size, not position: with more than one page it moves one forward, with one or
     * none it finishes.
     */
    private void advance() {
        if(buildPageList() > 1) {
            pager.setCurrentItem(pager.getCurrentItem()+1, true);
        }
        else {
            finishOnboarding();
        }
    }

    private void finishOnboarding() {
        // Use this to indicate that onboarding was shown once
        getOnboardingPreferences().edit().putBoolean("shown", true).apply();

        finish();
        // AppOnBoardingActivity starts only if its shown key is not yet stored in
        // onboarding_prefs.
        if (!getOnboardingPreferences().contains(AppOnBoardingActivity.Companion.getShownPrefKey())) {
            startActivity(new Intent(this, AppOnBoardingActivity.class));
        }
    }

    private class OnboardingPagerAdapter extends FragmentStateAdapter
    {
        public OnboardingPagerAdapter(AppCompatActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Maps the page kind at this position to a new fragment; the settings fragment is the
            // fallback after the switch.
            switch (pages.get(position)) {
                case CONTACTS: {
                    return new OnboardingContactsFragment();
                }
                case PHONE: {
                    return new PhoneOnboardingFragment();
                }
                case SETTINGS: {
                    return new OnboardingSettingsFragment();
                }
                case VoIP_DISABLED: {
                    return new VoipDisabledOnboardingFragment();
                }
                case VoIP: {
                    return new OnboardingVoipFragment();
                }
                case NOTIFICATIONS: {
                    return new NotificationsOnboardingFragment();
                }
                case CONNECTION_SERVICE: {
                    return new OnboardingConnectionServiceFragment();
                }
            }

            return  new OnboardingSettingsFragment();
        }

        @Override
        public int getItemCount() {
            // Counts through buildPageList, so whichever of this call and onCreate's runs first
            // builds the list.
            return buildPageList();
        }
    }

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // With more than one page, the VoIP-disabled page shows OK, hides skip and drops the
            // connection service page; other pages show Continue and offer skip on all but the
            // last.
            if(buildPageList() > 1) {
                if(position == findPageIndex(OnBoardingViews.VoIP_DISABLED))
                {
                    nextButton.setText(R.string.button_ok);
                    ignoreButton.setVisibility(View.INVISIBLE);
                    removeConnectionServiceItem();
                } else {
                    nextButton.setText(R.string.button_continue);
                    // With 4 pages skip is visible at position 2 and hidden at position 3.
                    if(position+1 < buildPageList()){
                        ignoreButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        ignoreButton.setVisibility(View.INVISIBLE);
                    }
                }

                if(position == findPageIndex(OnBoardingViews.SETTINGS)) {
                    showVoipDialog();
                }
            } else if(position == findPageIndex(OnBoardingViews.SETTINGS)) {
                showVoipDialog();
            }
        }
    };

    @SuppressLint("GestureBackNavigation")
    final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
        }
    };

    /**
     * With [VoIP, VoIP_DISABLED, CONNECTION_SERVICE, …] on API 31+, a grant removes VoIP_DISABLED
     * so advance lands on CONNECTION_SERVICE, while a denial removes CONNECTION_SERVICE so advance
     * lands on VoIP_DISABLED.
     */
    private final PermissionCallback voipCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            // The engine, if any, gets the self-managed setting, and the PHONE page is dropped
            // along with the disabled fallback.
            applySelfManagedConnectionService();
            removePhoneItem();
            removeVoipDisabledItem();

            advance();
        }

        @Override
        public void onDenied() {
            removeConnectionServiceItem();

            advance();
        }
    };

    private final PermissionCallback phoneCallback = new PermissionCallback() {
            @Override
            public void onGranted() {
                // On the connection service page the PHONE page is removed, since the same phone
                // permission was just asked for there.
                if(pages.get(pager.getCurrentItem()) == OnBoardingViews.CONNECTION_SERVICE) {
                    removePhoneItem();
                }
                applySelfManagedConnectionService();
                advance();
            }

            @Override
            public void onDenied() {
                if(pages.get(pager.getCurrentItem()) == OnBoardingViews.CONNECTION_SERVICE) {
                    // A denial on the connection service page also turns the self-managed
                    // connection service setting off.
                    MobileConfig.getInstance().putBoolean(MobileConfig.Keys.SelfManagedConnectionService, false);
                    removePhoneItem();
                }
                advance();
            }
        };

    private final PermissionCallback contactsCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            advance();
        }

        @Override
        public void onDenied() {
            advance();
        }
    };

    private final PermissionCallback notificationCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            advance();
        }

        @Override
        public void onDenied() {
            // The canceled result is set only when the list holds just this page, as in the
            // notification-permissions flow.
            if(buildPageList() == 1) {
                setResult(RESULT_CANCELED, new Intent().putExtra("notification-permissions", false));
            }
            advance();
        }
    };

    /**
     * Each remove helper drops its page if listed and tells the adapter, keeping item count and
     * fragments in step with pages; an absent page is ignored.
     */
    private void removeConnectionServiceItem() {
        int index = findPageIndex(OnBoardingViews.CONNECTION_SERVICE);
        if(index != -1) {
            pages.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    private void removePhoneItem() {
        int index = findPageIndex(OnBoardingViews.PHONE);
        if(index != -1) {
            pages.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    private void removeVoipDisabledItem() {
        int index = findPageIndex(OnBoardingViews.VoIP_DISABLED);
        if(index != -1) {
            pages.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    /**
     * Shows the overlay permission dialog only while VoIP is enabled and overlay drawing is not
     * allowed.
     */
    private void showVoipDialog() {
        if (isVoipPermissionMissing()) {
            dialog = PermissionsHandler.getInstance().showOverlayPermissionDialogFor(OnboardingActivity.this, null, true);
        }
    }

    private boolean isVoipPermissionMissing() {
        // Returns false whenever the VoIP feature flag is off, whatever the overlay state.
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureVoip, false)) {
            return !PermissionsHandler.getInstance().canDrawOverlays();
        }
        return false;
    }
}
