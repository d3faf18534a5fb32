/*
 * Hosts the onboarding Compose screen and blocks back navigation while it shows. When the screen
 * reports it is done, it records a flag in shared preferences and finishes.
 */
package com.evrizo.mobile.android.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatDelegate
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.fragments.compose.OnBoardingUI
import com.evrizo.mobile.android.ui.viewmodels.OnboardingViewModel

class AppOnBoardingActivity : BaseActivity() {
    lateinit var viewModel: OnboardingViewModel

    // Intercepts back presses and ignores them
    private val backCallback = OnBoardingBackCallback()

    /**
     * The back callback is registered against this activity's lifecycle, so it is removed when the
     * activity is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(UiUtils.getNightMode())
        viewModel = OnboardingViewModel()
        setContent {
            OnBoardingUI(viewModel, ::onOnboardingDone)
        }
        setTheme(R.style.MyActionbarTheme)
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    private fun onOnboardingDone() {
        markOnboardingShown()
        finish()
    }

    /**
     * It is enabled from construction, so it takes every back press and the activity never
     * finishes through back.
     */
    class OnBoardingBackCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // No-op: back presses are ignored
        }
    }

    /**
     * apply writes the flag asynchronously, so the finish that follows does not wait for the disk.
     */
    private fun markOnboardingShown() {
        getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean(shownPrefKey, true).apply()
    }

    companion object {
        var shownPrefKey = "app_on_board_shown"
        var prefsName = "app_on_boarding"
    }
}
