/*
 * Holds three composable lambdas whose bodies emit nothing, so any slot given one draws no UI.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.runtime.Composable

internal object QuotedMessageComposables {
    val lambda1: @Composable () -> Unit = {

    }

    val lambda2: @Composable () -> Unit = {

    }

    val lambda3: @Composable () -> Unit = {

    }
}
