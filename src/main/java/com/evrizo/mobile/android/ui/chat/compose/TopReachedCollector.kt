/*
 * Calls onTopReached for every true the collected Boolean flow emits, repeats included; false
 * values do nothing.
 */
package com.evrizo.mobile.android.ui.chat.compose

import kotlinx.coroutines.flow.FlowCollector

private class TopReachedCollector(private val onTopReached: () -> Unit) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) onTopReached()
    }
}
