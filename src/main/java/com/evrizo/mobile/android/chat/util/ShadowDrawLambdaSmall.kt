package com.evrizo.mobile.android.chat.util

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

class ShadowDrawLambdaSmall(private val radius: Float) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        drawShadow(scope)
    }

    private fun drawShadow(scope: ContentDrawScope) {
        // Draw the layer's own content first
        scope.drawContent()

        // Matches ShadowDrawLambda except for the centre, 4 and 36 dp here against 18 and 48 dp
        // there.
        val offset = Offset(
            scope.run { 4.dp.toPx() },
            scope.run { 36.dp.toPx() }
        )

        val blendMode = BlendMode.Clear

        // Clear a circle out of the content (used inside drawWithLayer); the remaining draw arguments keep their defaults
        scope.drawCircle(
            color = Color.Transparent,
            radius = radius,
            center = offset,
            blendMode = blendMode
        )
    }
}
