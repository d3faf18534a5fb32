/*
 * Builds the constraint block for the wrapped content, attaching each edge either to a
 * neighbouring icon or to the layout edge. The drawable ids decide only which sides have a
 * neighbour. The neighbour references arrive through withRefs, which must run before the block is
 * applied.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class DrawableConstraints(
    private val topDrawable: Int?,
    private val bottomDrawable: Int?,
    private val startDrawable: Int?,
    private val endDrawable: Int?,
) : (ConstrainScope) -> Unit {
    /**
     * These stay null until withRefs sets them; while a ref is null, its side falls back to the
     * parent edge.
     */
    private var topRef: ConstrainedLayoutReference? = null
    private var startRef: ConstrainedLayoutReference? = null
    private var bottomRef: ConstrainedLayoutReference? = null
    private var endRef: ConstrainedLayoutReference? = null

    fun withRefs(
        topRef: ConstrainedLayoutReference,
        bottomRef: ConstrainedLayoutReference,
        startRef: ConstrainedLayoutReference,
        endRef: ConstrainedLayoutReference,
    ): DrawableConstraints {
        this.topRef = topRef
        this.startRef = startRef
        this.bottomRef = bottomRef
        this.endRef = endRef

        // Returns the same instance, so the call chains straight after the constructor.
        return this
    }

    // Each side sticks to the adjacent drawable when one is set, otherwise to the parent.
    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // Example: topDrawable = 5 links the content top to the top icon's bottom; topDrawable
            // = null links it to parent.top even when topRef is set.
            top.linkTo(topRef?.bottom.takeIf { topDrawable != null } ?: parent.top)
            bottom.linkTo(bottomRef?.top.takeIf { bottomDrawable != null } ?: parent.bottom)
            start.linkTo(startRef?.end.takeIf { startDrawable != null } ?: parent.start)
            end.linkTo(endRef?.start.takeIf { endDrawable != null } ?: parent.end)
        }
    }
}
