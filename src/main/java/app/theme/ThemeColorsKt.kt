/*
 * Builds Material Colors for light or dark mode. It loads an optional Kotlin object implementing
 * MainColors by reflection, falls back to the bundled defaults, and copies the object's twelve
 * colors into Colors.
 */
package app.theme

import androidx.compose.material.Colors
import brandablecolors.DarkMainColors
import brandablecolors.LightMainColors
import brandablecolors.MainColors

internal fun createColors(darkTheme: Boolean): Colors {
    // A branded build may provide its own color object; otherwise the default colors are used.
    val className = "com.evrizo.mobile.android.cloudberry.CustomMaterialColors" + if (darkTheme) "Dark" else ""
    // The class name gets a Dark suffix for the dark theme, so each mode looks up its own object.
    val c = try {
        Class.forName(className).kotlin.objectInstance as MainColors
    } catch (e: ClassNotFoundException) {
        if (darkTheme) DarkMainColors else LightMainColors
    }
        return Colors(
            primary = c.primary,
            primaryVariant = c.primaryVariant,
            secondary = c.secondary,
            secondaryVariant = c.secondaryVariant,
            background = c.background,
            surface = c.surface,
            error = c.error,
            onPrimary = c.onPrimary,
            onSecondary = c.onSecondary,
            onBackground = c.onBackground,
            onSurface = c.onSurface,
            onError = c.onError,
            isLight = !darkTheme
        )
}
