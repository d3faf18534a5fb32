package com.evrizo.mobile.android.chat.util

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainLambda(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The top anchors to the reference's top; the other three links go to the parent, and only
        // the end keeps a 30 dp margin.
        scope.top.linkTo(reference.top)
        scope.end.linkTo(scope.parent.end, 30.dp)
        scope.start.linkTo(scope.parent.start)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
