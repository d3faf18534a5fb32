/*
 * Draws a check mark icon tinted with the accent colour and an empty content description.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.evrizo.mobile.android.cloudberry.R

internal class ShapedIcon : @Composable () -> Unit {


    @Composable
    override operator fun invoke() {
        Icon(Icons.Default.Check,
            contentDescription = "" ,
            tint = colorResource(R.color.accent_color))
    }

    companion object {

        /**
         * ProfileComposables.thirdLambda wraps this shared instance, so the icon renderer is
         * created only once.
         */
        val instance = ShapedIcon()
    }
}
