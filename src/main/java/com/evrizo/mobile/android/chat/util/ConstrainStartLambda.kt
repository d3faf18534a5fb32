package com.evrizo.mobile.android.chat.util

import androidx.constraintlayout.compose.a0_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.q_2
import androidx.constraintlayout.compose.t_2

object ConstrainStartLambda : (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        constrain(scope)
    }

    private fun constrain(scope: e_2) {
        // Links only f() and c() to scope.d(); e() is left unset, unlike ConstrainEndLambda.
        t_2.a(scope.f(), scope.d().e(), 0.0F, 0.0F, 6, null)
        a0_2.b(scope.c(), scope.d().c(), 0.0F, 0.0F, 6, null)
        scope.g(q_2.a.a())
    }
}
