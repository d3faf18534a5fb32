/*
 * Holds three preallocated composable lambdas, each wrapping one shared renderer singleton: the
 * share title text, the back arrow icon and the check icon, so callers reuse the same objects.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.runtime.Composer

/**
 * Composable lambda singletons used by the image crop view.
 */
internal object ProfileComposables {
    /**
     * Each entry pairs a fixed integer key with a false tracking flag, and the result is cast to
     * the raw Composer-and-Int function shape.
     */
    val firstLambda: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
        2121673389,
        false,
        ShareTitleText.instance

    ) as Function2<Composer, Int, Unit>
    val secondLambda: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
        502023115,
        false,
        ProfileIcon.instance
    ) as Function2<Composer, Int, Unit>

    val thirdLambda: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.composableLambdaInstance(
        1588895996,
        false,
        ShapedIcon.instance
    ) as Function2<Composer, Int, Unit>
}
