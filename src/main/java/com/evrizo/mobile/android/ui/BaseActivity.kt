/*
 * Lets content draw behind the system bars and picks light or dark bar icons from the current
 * night mode. Subclasses call setInsets so a view pads itself clear of the bars.
 */
package com.evrizo.mobile.android.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // Light mode asks for dark bar icons (light appearance), dark mode for light ones.
            if (!UiUtils.isDarkModeActive(
                    this@BaseActivity
                )
            ) {
                isAppearanceLightStatusBars = true
                isAppearanceLightNavigationBars = true
            } else {
                isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = false
            }
        }

    }

    /**
     * Keeps the view's left and right padding and replaces top and bottom with the system-bar
     * insets. For example, a 24 px status bar and a 48 px navigation bar give top 24 and bottom
     * 48. CONSUMED keeps the insets from reaching the view's children.
     */
    open fun setInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val statusBarSize = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, statusBarSize.top, v.paddingRight, statusBarSize.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }
}
