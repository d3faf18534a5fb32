package com.evrizo.mobile.android.chat.util

import androidx.compose.ui.graphics.c1_2
import androidx.compose.ui.graphics.t1_2
import d0.c_2
import d0.f_2
import t0.h_2

class ShadowDrawLambdaSmall(private val alpha: Float) : (c_2) -> Unit {
    override fun invoke(scope: c_2) {
        drawShadow(scope)
    }

    private fun drawShadow(scope: c_2) {
        // Draw the layer's own content first
        scope.N1()

        // Matches ShadowDrawLambda except for the offset inputs, 4 and 36 here against 18 and 48
        // there, both passed through t1.
        val offset = c0.h_2.a(
            scope.t1(h_2.i(4)),
            scope.t1(h_2.i(36))
        )

        val brush = c1_2.a.A()

        // Draw over the content with the given blend mode; the remaining draw arguments keep their defaults
        f_2.G1(
            scope,
            t1_2.b.e(),
            alpha,
            offset,
            0.0F,
            null,
            null,
            brush,
            56,
            null
        )
    }
}
