// Measurer is ConstraintLayout's own layout engine, which the library's inline ConstraintLayout
// composable hands to its placement block; the library publishes it only to its inline code.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.evrizo.mobile.android.chat.util

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/**
 * Forwards each invoke's scope and the stored measurables to the measurer's layout pass.
 */
internal class ChatUtilMeasureLambda1 (val
measurer: Measurer, val measurables: List<Measurable>, val placeableMap: Map<*, *>) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables) }
    }
}
