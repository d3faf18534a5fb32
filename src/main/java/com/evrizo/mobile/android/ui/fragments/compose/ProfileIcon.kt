package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import com.evrizo.mobile.android.cloudberry.R

internal class ProfileIcon : Function2<Composer, Int, Unit> {


    @Composable
    override operator fun invoke(composer: Composer, changed: Int) {
        // Bit 0 clear means no forced recomposition. When the composer is also skipping, the body
        // is left out and skipToGroupEnd keeps the group balanced.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()

        } else {
            if (isTraceInProgress()){
                // The key 502023115 matches secondLambda in ProfileComposables and must change
                // together with it.
                traceEventStart(502023115, changed, -1, "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ImageCropViewUIKt.lambda-2.<anonymous> (ImageCropViewUI.kt:50)")
            }
            // The icon is always tinted with accent_color.
            Icon( p.a_2.a(o.a_2.a),
                contentDescription ="" ,
                tint = colorResource(R.color.accent_color))
            if(isTraceInProgress()){
                traceEventEnd()
            }
        }
    }

    companion object {

        val instance = ProfileIcon()
    }
}
