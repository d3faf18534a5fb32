/*
 * Holds two parameterless composable lambdas as shared instances, each created once by
 * composableLambdaInstance from a stateless object under a fixed key. When run, each body only
 * opens and closes a trace section and emits no UI.
 */
package com.evrizo.mobile.android.chat.util

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * A collection of composable singletons.
 */
object ResizableColumnComposables {

    val lambda1Composable: (Composer, Int) -> Unit =
        composableLambdaInstance(-624199579, false, ResizableColumnLambda1) as (Composer, Int) -> Unit

    private val lambda2Composable: (Composer, Int) -> Unit =
        composableLambdaInstance(1658451710, false, ResizableColumnLambda2) as (Composer, Int) -> Unit

    /**
     * Skip check on the change flags: the group is skipped only when masking with 0x3 yields 2 and
     * the composer is skipping.
     */
    private object ResizableColumnLambda1 : (Composer, Int) -> Unit {
        override fun invoke(composer: Composer, changed: Int) {
            // Example: changed 2 gives 2, so the group may skip. Changed 3 or 0 gives 3 or 0, so
            // the body runs.
            if ((changed and 0x3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -624199579, changed, -1, "com.evrizo.mobile" +
                            ".android.chat.util.ComposableSingletons\$ResizableColumnKt.lambda-1" +
                            ".<anonymous> (ResizableColumn.kt:16)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    private object ResizableColumnLambda2 : (Composer, Int) -> Unit {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 0x3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // traceEventStart and traceEventEnd are each guarded by isTraceInProgress, and the
                // key matches the one given to composableLambdaInstance.
                if (isTraceInProgress()) {
                    traceEventStart(
                        1658451710, changed, -1, "com.evrizo.mobile.android" +
                            ".chat.util.ComposableSingletons\$ResizableColumnKt.lambda-2.<anonymous>" +
                            " (ResizableColumn.kt:59)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
}
