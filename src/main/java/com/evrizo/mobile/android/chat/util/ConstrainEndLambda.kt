package com.evrizo.mobile.android.chat.util

import androidx.constraintlayout.compose.a0_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.q_2
import androidx.constraintlayout.compose.t_2

object ConstrainEndLambda : (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        constrain(scope)
    }

    private fun constrain(scope: e_2) {
        // Same links as ConstrainStartLambda plus e() to scope.d().d(); scope.g runs after all
        // links.
        t_2.a(scope.f(), scope.d().e(), 0.0F, 0.0F, 6, null)
        a0_2.b(scope.e(), scope.d().d(), 0.0F, 0.0F, 6, null)
        a0_2.b(scope.c(), scope.d().c(), 0.0F, 0.0F, 6, null)
        scope.g(q_2.a.a())
    }
}
