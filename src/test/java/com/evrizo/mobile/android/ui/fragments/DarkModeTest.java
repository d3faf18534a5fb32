/*
 * Checks the dark mode setting. It signs in and asserts that the bar icons are dark over the light
 * theme. It then opens the settings and picks the third choice in the dark mode dialog. Lifecycle
 * callbacks record each created activity, so the recreated main screen can be caught. The test
 * then asserts that the old screen is destroyed, the new one is in dark mode with light bar icons,
 * and the preference is stored and shown.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dark mode setting. */
@RunWith(RobolectricTestRunner.class)
public class DarkModeTest {

    /** Dark mode picked in its settings row: the running screens are made anew at night, with light bar icons, and the choice is kept. */
    @Test
    public void darkModeRecreatesTheScreensAndIsKept() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        // Dark icons are expected before the switch, while the light theme is in use.
        assertDarkBarIcons(main, true);
        VoipSettingsFragment settings = SettingsTest.open(main, MainMenuFragment.MENU_SETTINGS, VoipSettingsFragment.class);
        String label = main.getString(R.string.dark_mode_selection);
        AppStart.waitUntil("the dark mode row shows", () -> SettingsTest.row(settings, "DarkMode", label) != null);
        SettingsTest.row(settings, "DarkMode", label).performClick();
        android.widget.ListView choices = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // The callbacks are registered before the choice is clicked, so the recreation's
        // onActivityCreated is not missed.
        List<Activity> created = new ArrayList<>();
        main.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        // Position 2, the third item, is the choice expected to store DARK_MODE.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        // A main activity counts only once its decor view is attached, that is, once it is on
        // screen.
        AppStart.waitUntil("the main screen is made anew", () -> created.stream().anyMatch(a -> a instanceof MainFragmentActivity && a.getWindow().getDecorView().isAttachedToWindow()));
        // The reduce keeps the last match, so if more than one main screen was created the newest
        // is used. get cannot find it empty here, because the wait above saw one.
        MainFragmentActivity night = (MainFragmentActivity) created.stream().filter(a -> a instanceof MainFragmentActivity).reduce((a, b) -> b).get();
        // The screen from before the switch must have been destroyed, not kept alongside the new
        // one.
        assertTrue(main.isDestroyed());
        assertTrue(UiUtils.isDarkModeActive(night));
        assertDarkBarIcons(night, false);
        assertEquals(MobileConfig.DarkModePreference.DARK_MODE, UiUtils.getDarkModePreference());
        // The settings row of the new screen reads back the dark choice.
        AppStart.waitUntil("its settings show the choice", () -> AppStart.screenText(night).contains(night.getString(R.string.dark_mode_switch_dark)));
    }

    /** The bars' icons stand out from the screen: dark over the light screens, light over the dark ones; on the screen and its dialogs alike. */
    private static void assertDarkBarIcons(MainFragmentActivity screen, boolean dark) {
        // A themed dialog is shown so that its own window is checked along with the screen's.
        ThemedDialogFragment dialog = new ThemedDialogFragment();
        dialog.show(screen.getSupportFragmentManager(), "dialog");
        // Idling creates the dialog, so requireDialog has a window to return.
        shadowOf(Looper.getMainLooper()).idle();
        for (Window window : new Window[]{screen.getWindow(), dialog.requireDialog().getWindow()}) {
            WindowInsetsControllerCompat bars = new WindowInsetsControllerCompat(window, window.getDecorView());
            // A light status bar appearance means dark icons, so dark and
            // isAppearanceLightStatusBars must be equal.
            assertEquals(dark, bars.isAppearanceLightStatusBars());
            assertEquals(dark, bars.isAppearanceLightNavigationBars());
        }
        // dismissNow removes the dialog at once, so it does not stay over the screen for later
        // steps.
        dialog.dismissNow();
    }
}
