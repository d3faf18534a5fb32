/*
 * Loads the user's default call diversion from DiversionRepository and turns it into a list of
 * CallDiversionViewObject rows for display, one per routing rule type that has a number.
 * fetchDiversionRule also keeps the fetched Diversion in a property, so later screens can read it.
 * Rules are shown in two columns when the diversion has more than one line rule and in one column
 * otherwise. deleteDiversionRule asks the repository about the PRIMARY rule, and also the
 * SECONDARY one for multi-line users, then logs the results.
 */
package com.evrizo.mobile.android.ui.viewmodels

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.diversion.DiversionRepository
import com.evrizo.mobile.android.rx.services.diversion.model.CallDiversionViewObject
import com.evrizo.mobile.android.rx.services.diversion.model.Diversion
import com.evrizo.mobile.android.rx.services.diversion.model.UserDiversionLineRules
import com.evrizo.mobile.android.rx.services.diversion.model.UserDiversionRules
import logging.Logger2
import util.NumberFormatter

class CallDiversionViewModel : ViewModel(){

    /**
     * Used as the log tag for Logger2 calls.
     */
    val tag = "CallDiversionViewModel"

    /**
     * Holds the last non-null Diversion fetched; it is only written inside fetchDiversionRule and
     * read-only from outside.
     */
    var diversion: Diversion? = null
        private set

    /**
     * Each call returns a new LiveData whose block fetches once when observed and emits exactly
     * one list.
     */
    fun fetchDiversionRule(): LiveData<List<CallDiversionViewObject>> = liveData(viewModelScope.coroutineContext) {
        val diversion = DiversionRepository.fetchDefaultDiversion()
        val callDiversionViewObjectArrayList = mutableListOf<CallDiversionViewObject>()
        // Only a non-null fetch replaces the stored diversion, so a failed fetch keeps the earlier
        // value.
        diversion?.apply {
            this@CallDiversionViewModel.diversion = this
        }
        if (diversion?.userDiversionLineRules?.isNotEmpty() == true) {
            // More than one line rule means a multi-line user, shown with primary and secondary
            // numbers side by side.
            if (diversion.userDiversionLineRules!!.size > 1) {
                val primaryUserDiversionLineRules = NumberFormatter.findLineRules(diversion, UserDiversionLineRules.LineType.PRIMARY)
                val secondaryUserDiversionLineRules = NumberFormatter.findLineRules(diversion, UserDiversionLineRules.LineType.SECONDARY)

                // Rows come only from the primary line's rule types; a type found only on the
                // secondary line gets no row.
                primaryUserDiversionLineRules?.userDiversionRules?.forEach { userDiversionRules ->
                    val callDiversionViewObject = CallDiversionViewObject(userDiversionRules.diversionRoutingRulesType, null, null, true)
                    // The primary number is looked up by the same routing type the row was built
                    // from.
                    callDiversionViewObject.phoneNumberPrimary = NumberFormatter.findPhoneNumber(primaryUserDiversionLineRules.userDiversionRules, callDiversionViewObject.diversionRoutingRulesType)
                    secondaryUserDiversionLineRules?.also { secondaryDiversionLineRules ->
                        callDiversionViewObject.phoneNumberSecondary = NumberFormatter.findPhoneNumber(
                            secondaryDiversionLineRules.userDiversionRules, callDiversionViewObject.diversionRoutingRulesType
                        )
                    }
                    // A row is kept if either line has a number: primary empty with secondary set
                    // still shows; both empty drops the row.
                    if (!TextUtils.isEmpty(callDiversionViewObject.phoneNumberPrimary) || !TextUtils.isEmpty(callDiversionViewObject.phoneNumberSecondary))
                        callDiversionViewObjectArrayList.add(callDiversionViewObject)
                }
            } else {
                val userDiversionLineRules = NumberFormatter.findLineRules(diversion, UserDiversionLineRules.LineType.PRIMARY)
                userDiversionLineRules?.userDiversionRules?.forEach { userDiversionRules ->
                    val callDiversionViewObject = CallDiversionViewObject(userDiversionRules.diversionRoutingRulesType)
                    callDiversionViewObject.phoneNumberPrimary = NumberFormatter.findPhoneNumber(
                        userDiversionLineRules.userDiversionRules, callDiversionViewObject.diversionRoutingRulesType
                    )
                    // In single-line mode only a non-empty primary number keeps the row.
                    if (!TextUtils.isEmpty(callDiversionViewObject.phoneNumberPrimary))
                        callDiversionViewObjectArrayList.add(callDiversionViewObject)
                }
            }
            // This may be an empty list when no rule type has a number.
            emit(callDiversionViewObjectArrayList)
        } else {
            // Nothing fetched: keep showing the previously emitted rules, if any
            if (latestValue != null) {
                emit(latestValue!!)
            } else {
                emit(callDiversionViewObjectArrayList)
            }
        }
    }

    /**
     * Both calls run one after another; the second runs only for multi-line users.
     */
    fun deleteDiversionRule(ruleType: UserDiversionRules.RuleType, multiLine: Boolean): LiveData<Boolean> = liveData(viewModelScope.coroutineContext) {
        val state = DiversionRepository.fetchDiversionRule("PRIMARY", ruleType.name)
        if (multiLine) {
            Logger2.log(tag, "deleteDiversionRule multiline PRIMARY $state")
            val state2 = DiversionRepository.fetchDiversionRule("SECONDARY", ruleType.name)
            Logger2.log(tag, "deleteDiversionRule multiline SECONDARY $state2")
        } else {
            Logger2.log(tag, "deleteDiversionRule PRIMARY $state")
        }
        // Emits true no matter what either repository call returned.
        emit(true)
    }
}
