package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import com.evrizo.mobile.android.cloudberry.R
import o.c_2

internal class ShapedIcon : Function2<Composer, Int, Unit> {


    /**
     * This is invoked through thirdLambda in ProfileComposables, which wraps the shared instance
     * below.
     */
    @Composable
    override operator fun invoke(composer: Composer, changed: Int) {
        // Bit 0 clear means no forced recomposition. When the composer is also skipping, the body
        // is left out and skipToGroupEnd keeps the group balanced.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()

        } else {
            if (isTraceInProgress()){
                // The key 1588895996 matches thirdLambda in ProfileComposables and must change
                // together with it.
                traceEventStart(1588895996, changed, -1, "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ImageCropViewUIKt.lambda-3.<anonymous> (ImageCropViewUI.kt:63)")
            }
            // The icon is always tinted with accent_color.
            Icon( r.k_2.a(c_2.a.a()),
                contentDescription = "" ,
                tint = colorResource(R.color.accent_color))
            if(isTraceInProgress()){
                traceEventEnd()
            }
        }
    }

    companion object {

        val instance = ShapedIcon()
    }
}
