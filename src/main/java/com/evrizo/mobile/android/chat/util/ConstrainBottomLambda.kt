package com.evrizo.mobile.android.chat.util

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrain(scope)
    }

    private fun constrain(scope: ConstrainScope) {
        // Links only the end and the bottom; unlike the start and end variants, the width is not
        // set.
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
