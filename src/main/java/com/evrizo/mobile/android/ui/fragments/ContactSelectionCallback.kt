/*
 * Callbacks for applying or cancelling a contact selection, each with optional arguments.
 */
package com.evrizo.mobile.android.ui.fragments

import android.os.Bundle

interface ContactSelectionCallback {
    fun onApply(args: Bundle?)

    fun onCancel(args: Bundle?)
}
