/*
 * Places a top icon at the layout's top edge, horizontally centred on the referenced content.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TopDrawableConstraints(
    private val parentRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // The content links its top to this icon's bottom, so the icon sits above it.
            top.linkTo(parent.top)
            start.linkTo(parentRef.start)
            end.linkTo(parentRef.end)
        }
    }
}
