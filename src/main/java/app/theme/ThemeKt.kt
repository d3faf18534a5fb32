/*
 * Wraps content in MaterialTheme with colors from createColors, following the system dark mode
 * unless darkTheme is passed.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun DestinyTheme(
  darkTheme: Boolean = isSystemInDarkTheme(),
  content: @Composable () -> Unit
) {
  MaterialTheme(
      colors = createColors(darkTheme),
      content = content
  )
}
