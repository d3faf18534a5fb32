/*
 * Places a bottom icon at the layout's bottom edge, horizontally centred on the referenced
 * content.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BottomDrawableConstraints(
    private val parentRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // The content links its bottom to this icon's top, so the icon sits below it.
            bottom.linkTo(parent.bottom)
            start.linkTo(parentRef.start)
            end.linkTo(parentRef.end)
        }
    }
}
