package com.evrizo.mobile.android.chat.util

import androidx.compose.ui.graphics.c1_2
import androidx.compose.ui.graphics.t1_2
import d0.c_2
import d0.f_2
import t0.h_2

class ShadowDrawLambda(private val alpha: Float): (c_2) -> Unit {
    override fun invoke(sc: c_2) {
        val offset = c0.h_2.a(
            sc.t1(h_2.i(18)),
            sc.t1(h_2.i(48))
        )
        val brush = c1_2.a.A()
        // N1 runs before G1, so the blended G1 draw lands over whatever N1 drew; swapping them
        // changes the output.
        sc.N1()
        // Draws over the content with the given blend mode; the remaining draw arguments keep their defaults
        f_2.G1(
            sc,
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
