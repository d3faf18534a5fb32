/*
 * Actions the diversion list asks of its host: open the editor (null means a new entry) or confirm
 * a delete.
 */
package com.evrizo.mobile.android.ui.fragments

import com.evrizo.mobile.android.rx.services.diversion.model.CallDiversionViewObject

interface CallDiversionsCallback {

    fun openEditor(callDiversionViewObject: CallDiversionViewObject?)

    fun confirmDelete(callDiversionViewObject: CallDiversionViewObject)
}
