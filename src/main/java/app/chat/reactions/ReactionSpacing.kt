/*
 * Holds the single 32 dp gap that keeps the reactions popup apart from its anchor.
 */
package app.chat.reactions

import androidx.compose.ui.unit.dp

object ReactionSpacing {
    val spacing = 32.dp
}
