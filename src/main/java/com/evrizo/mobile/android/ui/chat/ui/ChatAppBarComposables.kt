/*
 * Holds three shared composable lambdas, each drawing one app-bar icon tinted with the accent
 * color resource, for callers to pass as icon slots. The back arrow is an auto-mirrored vector, so
 * it flips in right-to-left layouts.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.evrizo.mobile.android.cloudberry.R

internal object ChatAppBarComposables {
    /**
     * Stored as a value in an object, so every use passes the same lambda instance.
     */
    val backArrowIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "",
            tint = colorResource(R.color.accent_color)
        )
    }

    /**
     * The info and call icons load drawables through painterResource rather than vector constants.
     */
    val infoIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.outline_info_24),
            contentDescription = "",
            tint = colorResource(R.color.accent_color)
        )
    }

    val callIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_menu_call),
            contentDescription = "",
            tint = colorResource(R.color.accent_color)
        )
    }
}
