package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.evrizo.mobile.android.cloudberry.R
import o.c_2
import r.i_2
import r.k_2

/**
 * Cached composable lambdas used by ProfileUI. Each one skips its body when nothing
 * changed and the composer allows skipping.
 */
object ProfileComposableSingletons {

    /**
     * Title text for the presence tab, tinted with actionbar_text_color. The body runs unless the
     * low two bits of changed equal 2 and the composer is skipping. For example, changed = 6 gives
     * 6 and 3 = 2, so it may skip; changed = 1 gives 1, so it always runs.
     */
    val presenceTitleLambda: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            664785486,
            false
        ) { holder: Composer, changed: Int ->
            if ((changed and 3) != 2 || !holder.skipping) {
                // Start and end are both wrapped in an isTraceInProgress() check, so a trace event
                // is only opened when one can be closed before the lambda returns.
                if (isTraceInProgress()) {
                    traceEventStart(
                        664785486,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ProfileUIKt.lambda-1.<anonymous> (ProfileUI.kt:75)"
                    )
                }
                // Only the text and the color are given real values; every other argument is left
                // as null, 0, 0L or false.
                TextKt.b(
                    n0.h_2.a(R.string.tab_title_presence, holder, 6),
                    null,
                    n0.b_2.a(R.color.actionbar_text_color, holder, 6),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    holder,
                    0,
                    0,
                    131066
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // A skipped group must still be passed over with skipToGroupEnd(), or the
                // composer's position in the stored composition falls out of step for the groups
                // that follow.
                holder.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>

    /**
     * Draws the same icon with the same accent tint as accentIconAltLambda; the two are separate
     * cached instances with different group keys.
     */
    val accentIconLambda: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -394422804,
            false
        ) { holder: Composer, changed: Int ->
            if ((changed and 3) != 2 || !holder.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -394422804,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ProfileUIKt.lambda-2.<anonymous> (ProfileUI.kt:84)"
                    )
                }
                IconKt.c(
                    p.a_2.a(o.a_2.a),
                    "",
                    null,
                    n0.b_2.a(R.color.accent_color, holder, 6),
                    holder,
                    48,
                    4
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                holder.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>

    /**
     * Lazy list item content that only draws a divider; the LazyItemScope receiver is never read.
     * The skip test masks bits 0 and 4 (17). The body is skipped only when bit 4 is set, bit 0 is
     * clear, and the composer is skipping. For example, changed = 16 may skip, while changed = 17
     * always runs.
     */
    val firstLazyItemLambda: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1868931248,
            false
        ) { scope: LazyItemScope, holder: Composer, changed: Int ->
            if ((changed and 17) != 16 || !holder.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1868931248,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ProfileUIKt.lambda-3.<anonymous> (ProfileUI.kt:199)"
                    )
                }
                itemDivider(holder, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                holder.skipToGroupEnd()
            }
        } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Matches firstLazyItemLambda apart from its group key, so each call site keeps its own cached
     * instance.
     */
    val secondLazyItemLambda: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -993224481,
            false
        ) { scope: LazyItemScope, holder: Composer, changed: Int ->
            if ((changed and 17) != 16 || !holder.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -993224481,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ProfileUIKt.lambda-4.<anonymous> (ProfileUI.kt:234)"
                    )
                }
                itemDivider(holder, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                holder.skipToGroupEnd()
            }
        } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Accent-tinted icon that differs from themedIconBLambda only in the vector source handed to
     * IconKt.c.
     */
    val themedIconALambda: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -861804249,
            false
        ) { holder: Composer, changed: Int ->
            if ((changed and 3) != 2 || !holder.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -861804249,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ProfileUIKt.lambda-5.<anonymous> (ProfileUI.kt:545)"
                    )
                }
                IconKt.c(
                    i_2.a(c_2.a_2.a),
                    "",
                    null,
                    n0.b_2.a(R.color.accent_color, holder, 6),
                    holder,
                    48,
                    4
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                holder.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>

    /**
     * Its vector source comes from c_2.a.a() rather than the c_2.a_2.a field used by
     * themedIconALambda.
     */
    val themedIconBLambda: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -679736042,
            false
        ) { holder: Composer, changed: Int ->
            if ((changed and 3) != 2 || !holder.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -679736042,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ProfileUIKt.lambda-6.<anonymous> (ProfileUI.kt:560)"
                    )
                }
                IconKt.c(
                    k_2.a(c_2.a.a()),
                    "",
                    null,
                    n0.b_2.a(R.color.accent_color, holder, 6),
                    holder,
                    48,
                    4
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                holder.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>

    /**
     * Title for the set-role dialog, drawn in the same text color as the presence tab title.
     */
    val roleDialogTitleLambda: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1808344906,
            false
        ) { holder: Composer, changed: Int ->
            if ((changed and 3) != 2 || !holder.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1808344906,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ProfileUIKt.lambda-7.<anonymous> (ProfileUI.kt:679)"
                    )
                }
                TextKt.b(
                    n0.h_2.a(R.string.dialog_set_role_title, holder, 6),
                    null,
                    n0.b_2.a(R.color.actionbar_text_color, holder, 6),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    holder,
                    0,
                    0,
                    131066
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                holder.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>

    /**
     * Same icon and tint as accentIconLambda, used at a different place in ProfileUI.
     */
    val accentIconAltLambda: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1344725740,
            false
        ) { holder: Composer, changed: Int ->
            if ((changed and 3) != 2 || !holder.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1344725740,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ProfileUIKt.lambda-8.<anonymous> (ProfileUI.kt:687)"
                    )
                }
                IconKt.c(
                    p.a_2.a(o.a_2.a),
                    "",
                    null,
                    n0.b_2.a(R.color.accent_color, holder, 6),
                    holder,
                    48,
                    4
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                holder.skipToGroupEnd()
            }
        } as Function2<Composer, Int, Unit>

    /**
     * Cancel label for a Row-based button, drawn in text_color_secondary; the RowScope receiver is
     * unused. It uses the same 17/16 skip test as the lazy item lambdas, because it also takes a
     * receiver ahead of the composer.
     */
    val cancelButtonLambda: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1473350493,
            false
        ) { scope: RowScope, holder: Composer, changed: Int ->
            if ((changed and 17) != 16 || !holder.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1473350493,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ProfileUIKt.lambda-9.<anonymous> (ProfileUI.kt:874)"
                    )
                }
                TextKt.b(
                    n0.h_2.a(R.string.button_cancel, holder, 6),
                    null,
                    n0.b_2.a(R.color.text_color_secondary, holder, 6),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    holder,
                    0,
                    0,
                    131066
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                holder.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>
}
