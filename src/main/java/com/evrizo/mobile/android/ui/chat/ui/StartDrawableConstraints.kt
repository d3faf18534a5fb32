/*
 * Places a start icon at the layout's start edge, vertically centred on the referenced content.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class StartDrawableConstraints(
    private val parentRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parentRef.top)
            bottom.linkTo(parentRef.bottom)
            // The content links its start to this icon's end, so the icon sits before it.
            start.linkTo(parent.start)
        }
    }
}
