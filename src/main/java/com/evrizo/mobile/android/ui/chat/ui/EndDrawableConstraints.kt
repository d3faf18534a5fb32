/*
 * Places an end icon at the layout's end edge, vertically centred on the referenced content.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class EndDrawableConstraints(
    private val parentRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parentRef.top)
            bottom.linkTo(parentRef.bottom)
            // The content links its end to this icon's start, so the icon sits after it.
            end.linkTo(parent.end)
        }
    }
}
