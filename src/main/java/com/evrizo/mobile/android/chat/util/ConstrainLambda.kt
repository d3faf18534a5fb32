package com.evrizo.mobile.android.chat.util

import androidx.constraintlayout.compose.a0_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.t_2
import t0.h_2

class ConstrainLambda(private val reference: f_2) : (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        // f() anchors to reference.e(); the other three links go to scope.d(), and only the second
        // passes h_2.i(30).
        t_2.a(scope.f(), reference.e(), 0.0F, 0.0F, 6, null)
        a0_2.b(scope.e(), scope.d().d(), h_2.i(30), 0.0F, 4, null)
        a0_2.b(scope.c(), scope.d().c(), 0.0F, 0.0F, 6, null)
        t_2.a(scope.a(), scope.d().b(), 0.0F, 0.0F, 6, null)
    }
}
