/*
 * Draws an auto-mirrored back arrow icon tinted with the accent colour, so it flips for
 * right-to-left layouts; the content description is empty.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.evrizo.mobile.android.cloudberry.R

internal class ProfileIcon : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        Icon(Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription ="" ,
            tint = colorResource(R.color.accent_color))
    }

    companion object {

        /**
         * ProfileComposables.secondLambda wraps this shared instance, so one renderer object
         * serves every use.
         */
        val instance = ProfileIcon()
    }
}
