package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.evrizo.mobile.android.cloudberry.R

internal class ShareTitleText : Function2<Composer, Int, Unit> {

    @Composable
    override operator fun invoke(composer: Composer, changed: Int) {
        // Bit 0 clear means no forced recomposition. When the composer is also skipping, the body
        // is left out and skipToGroupEnd keeps the group balanced.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()

        } else {
            if (isTraceInProgress()){
                // The key 2121673389 matches firstLambda in ProfileComposables and must change
                // together with it.
                traceEventStart(2121673389, changed, -1, "com.evrizo.mobile.android.ui.fragments.compose.ComposableSingletons\$ImageCropViewUIKt.lambda-1.<anonymous> (ImageCropViewUI.kt:41)")
            }
            Text(stringResource(R.string.intent_filter_label_share_profile_image), color = colorResource(R.color.actionbar_text_color))

            if(isTraceInProgress()){
                traceEventEnd()
            }
        }

    }

    companion object {

        /**
         * This is the single shared instance that ProfileComposables wraps.
         */
        val instance = ShareTitleText()
    }
}
