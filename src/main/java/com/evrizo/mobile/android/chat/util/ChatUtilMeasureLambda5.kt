package com.evrizo.mobile.android.chat.util

import androidx.compose.ui.layout.s0_2
import androidx.constraintlayout.compose.v_2

/**
 * Same forwarding as ChatUtilMeasureLambda1; the two classes behave identically.
 */
class ChatUtilMeasureLambda5(val measurer: v_2, val measurables: List<*>, val placeableMap: Map<*, *>): (s0_2.a_2) -> Unit {
    override fun invoke(scope: s0_2.a_2) {
        measurer.h(scope, measurables, placeableMap)
    }
}
