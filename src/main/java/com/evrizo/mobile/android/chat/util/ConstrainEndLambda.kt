package com.evrizo.mobile.android.chat.util

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstrainEndLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrain(scope)
    }

    private fun constrain(scope: ConstrainScope) {
        // Same links as ConstrainStartLambda plus the end to the parent's end; the width is set
        // after all links.
        scope.top.linkTo(scope.parent.top)
        scope.end.linkTo(scope.parent.end)
        scope.start.linkTo(scope.parent.start)
        scope.width = Dimension.preferredWrapContent
    }
}
