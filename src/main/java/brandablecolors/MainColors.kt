package brandablecolors

import androidx.compose.ui.graphics.Color

/**
 * The Material colour set of the app's Compose screens. A branded build provides its own object
 * (see app.theme.createColors); without one, LightMainColors or DarkMainColors is used.
 */
interface MainColors {
    val primary: Color
    val primaryVariant: Color
    val secondary: Color
    val secondaryVariant: Color
    val background: Color
    val surface: Color
    val error: Color
    val onPrimary: Color
    val onSecondary: Color
    val onBackground: Color
    val onSurface: Color
    val onError: Color
}

/** The app's own colours (values/colors.xml: action bar, accent, backgrounds, text). */
object LightMainColors : MainColors {
    override val primary = Color(0xFF1565C0)
    override val primaryVariant = Color(0xFF1565C0)
    override val secondary = Color(0xFF1E88E5)
    override val secondaryVariant = Color(0xFF1E88E5)
    override val background = Color(0xFFF5F7FA)
    override val surface = Color(0xFFFFFFFF)
    override val error = Color(0xFFC62828)
    override val onPrimary = Color(0xFFFFFFFF)
    override val onSecondary = Color(0xFFFFFFFF)
    override val onBackground = Color(0xFF212121)
    override val onSurface = Color(0xFF212121)
    override val onError = Color(0xFFFFFFFF)
}

/** The same brand colours on the dark surfaces of the chat screens (theme.ChatColors). */
object DarkMainColors : MainColors {
    override val primary = Color(0xFF1E88E5)
    override val primaryVariant = Color(0xFF1565C0)
    override val secondary = Color(0xFF1E88E5)
    override val secondaryVariant = Color(0xFF1565C0)
    override val background = Color(0xFF1E2124)
    override val surface = Color(0xFF24272B)
    override val error = Color(0xFFEF5350)
    override val onPrimary = Color(0xFFFFFFFF)
    override val onSecondary = Color(0xFFFFFFFF)
    override val onBackground = Color(0xFFFFFFFF)
    override val onSurface = Color(0xFFFFFFFF)
    override val onError = Color(0xFF000000)
}
