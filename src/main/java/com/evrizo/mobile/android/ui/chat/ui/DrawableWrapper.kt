/*
 * Lays out arbitrary content with optional tinted icons on any of its four sides. Inside one
 * ConstraintLayout, DrawableConstraints attaches the content box to whichever icons are present.
 * Each present icon is pinned to its layout edge and centred on the content box by its
 * side-specific constraint class. References for all four sides are always created, but a side's
 * ref is attached to a composable only when that side's id is non-null.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * Each non-null id must be a drawable resource. All icons share one tint and have a null content
 * description.
 */
@Composable
fun DrawableWrapper(
    modifier: Modifier = Modifier,
    tintColor: Color,
    @DrawableRes drawableTop: Int? = null,
    @DrawableRes drawableStart: Int? = null,
    @DrawableRes drawableBottom: Int? = null,
    @DrawableRes drawableEnd: Int? = null,
    content: @Composable () -> Unit,
) {
    // Content and icons share one layout, so each can reference the other: content edges link to
    // icons, and icons centre on the content.
    ConstraintLayout(
        modifier = modifier,
        content = {
            val (start, top, bottom, end, root) = createRefs()

            Box(
                modifier =
                    Modifier.constrainAs(
                        ref = root,
                        constrainBlock =
                            DrawableConstraints(
                                topDrawable = drawableTop,
                                bottomDrawable = drawableBottom,
                                startDrawable = drawableStart,
                                endDrawable = drawableEnd,
                            ).withRefs(
                                topRef = top,
                                bottomRef = bottom,
                                startRef = start,
                                endRef = end,
                            ),
                    ),
            ) {
                // The content is drawn inside the Box constrained as root, which is the reference
                // every icon centres on.
                content()
            }

            drawableTop?.let {
                // This is emitted only when drawableTop is set, matching DrawableConstraints,
                // which uses the top ref only in that case.
                Image(
                    modifier = Modifier.constrainAs(top, TopDrawableConstraints(root)),
                    painter = painterResource(id = it),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(color = tintColor),
                )
            }
            drawableStart?.let {
                // The start icon is centred vertically on the content and pinned to the layout
                // start.
                Image(
                    modifier = Modifier.constrainAs(start, StartDrawableConstraints(root)),
                    painter = painterResource(id = it),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(color = tintColor),
                )
            }

            drawableBottom?.let {
                // The bottom icon is pinned to the layout bottom and centred horizontally on the
                // content.
                Image(
                    modifier = Modifier.constrainAs(bottom, BottomDrawableConstraints(root)),
                    painter = painterResource(id = it),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(color = tintColor),
                )
            }

            drawableEnd?.let {
                // The end icon is centred vertically on the content and pinned to the layout end.
                Image(
                    modifier = Modifier.constrainAs(end, EndDrawableConstraints(root)),
                    painter = painterResource(id = it),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(color = tintColor),
                )
            }
        },
    )
}
