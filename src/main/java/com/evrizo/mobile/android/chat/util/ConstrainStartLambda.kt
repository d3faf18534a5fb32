package com.evrizo.mobile.android.chat.util

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstrainStartLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrain(scope)
    }

    private fun constrain(scope: ConstrainScope) {
        // Links only the top and the start to the parent; the end is left unset, unlike
        // ConstrainEndLambda.
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.width = Dimension.preferredWrapContent
    }
}
