package com.evrizo.mobile.android.chat.util

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

class ShadowDrawLambda(private val radius: Float): (ContentDrawScope) -> Unit {
    override fun invoke(sc: ContentDrawScope) {
        val offset = Offset(
            sc.run { 18.dp.toPx() },
            sc.run { 48.dp.toPx() }
        )
        val blendMode = BlendMode.Clear
        // The content is drawn before the circle, so the blended circle lands over whatever the
        // content drew; swapping them changes the output.
        sc.drawContent()
        // Clears a circle out of the content (used inside drawWithLayer); the remaining draw arguments keep their defaults
        sc.drawCircle(
            color = Color.Transparent,
            radius = radius,
            center = offset,
            blendMode = blendMode
        )
    }
}
