package extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** Adds what [modifier] builds only when [predicate] holds. */
fun Modifier.conditional(predicate: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (predicate) then(Modifier.modifier()) else this

/** The given size in pixels of the current density. */
@Composable
fun dpToPx(dp: Dp): Float = with(LocalDensity.current) { dp.toPx() }
