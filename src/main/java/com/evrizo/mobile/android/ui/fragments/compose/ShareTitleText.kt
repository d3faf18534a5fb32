/*
 * Shows the share-profile-image title string as text in the action bar text colour.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.evrizo.mobile.android.cloudberry.R

internal class ShareTitleText : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        Text(stringResource(R.string.intent_filter_label_share_profile_image), color = colorResource(R.color.actionbar_text_color))
    }

    companion object {

        /**
         * ProfileComposables.firstLambda references this shared instance, which is created once
         * when the companion loads.
         */
        val instance = ShareTitleText()
    }
}
