package com.evrizo.mobile.android.chat.util

import androidx.compose.foundation.layout.i0_2
import androidx.compose.material.TextKt
import androidx.compose.runtime.h_2
import androidx.compose.runtime.j_2
import com.evrizo.mobile.android.cloudberry.R
import n0.b_2

/**
 * Same as TextButtonLambda except for the key given to j_2.S; change the text call in both
 * together.
 */
class TextButtonLambdaI(private val text: String): (i0_2, h_2, Int) -> Unit {
    override fun invoke(scope: i0_2, composer: h_2, changed: Int) {
        drawTextButton(scope, composer, changed)
    }

    private fun drawTextButton(scope: i0_2, composer: h_2, changed: Int) {
        // Skips with H() when changed has the 16 bit set, the 1 bit clear and composer.h() is
        // true.
        if ((changed and 17) == 16 && composer.h()) {
            composer.H()
            return
        }
        if (j_2.J()) {
            j_2.S(
                1082075206,
                changed,
                -1,
                "com.evrizo.mobile.android.chat.util.ShowAlertDialog.<anonymous>.<anonymous> (ChatUtil.kt:1415)"
            )
        }
        TextKt.b(
            text,
            null,
            b_2.a(R.color.accent_color, composer, 6),
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            0,
            0,
            131066
        )
        if (j_2.J()) {
            j_2.R()
        }
    }
}
