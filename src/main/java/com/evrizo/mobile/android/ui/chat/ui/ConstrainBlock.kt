/*
 * Callable constraint block that puts a composable's start at the parent's end and its bottom at
 * the given reference's top.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainBlock(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    fun applyConstraints(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.end)
        scope.bottom.linkTo(this.reference.top)
    }

    /**
     * Lets an instance be passed wherever a ConstrainScope lambda is expected, such as
     * constrainAs.
     */
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }
}
