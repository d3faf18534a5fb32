package com.evrizo.mobile.android.chat.util

import androidx.constraintlayout.compose.a0_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.t_2

object ConstrainBottomLambda : (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        constrain(scope)
    }

    private fun constrain(scope: e_2) {
        // Links only e() and a(); unlike the start and end variants, scope.g is not called.
        a0_2.b(scope.e(), scope.d().d(), 0.0F, 0.0F, 6, null)
        t_2.a(scope.a(), scope.d().b(), 0.0F, 0.0F, 6, null)
    }
}
