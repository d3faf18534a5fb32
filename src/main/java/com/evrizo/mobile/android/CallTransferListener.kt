/*
 * Declares one callback that receives the new canTransfer flag when it changes.
 */
package com.evrizo.mobile.android

interface CallTransferListener {

    fun onCanTransferChanged(canTransfer: Boolean)
}
