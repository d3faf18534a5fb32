/*
 * Backs the screen that adds or edits a call diversion rule. It holds the loaded Diversion and,
 * when editing, the view object being changed. fetchDiversionRule loads and caches the Diversion
 * through DiversionRepository, and the label and rule-item helpers read that cache, so they return
 * empty results until a fetch has stored one. createDiversionRule compares the submitted numbers
 * with the edited object, sends changed line rules in one update, then clears lines whose number
 * was emptied. deleteDiversionRule clears lines directly, and each repository call runs inside a
 * liveData block tied to viewModelScope.
 */
package com.evrizo.mobile.android.ui.viewmodels

import android.text.TextUtils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.evrizo.mobile.android.rx.services.diversion.model.CallDiversionViewObject
import com.evrizo.mobile.android.rx.services.diversion.model.Diversion
import com.evrizo.mobile.android.rx.services.diversion.model.UserDiversionLineRules
import com.evrizo.mobile.android.rx.services.diversion.model.UserDiversionRules

import logging.Logger2

import app.diversion.DiversionRepository

import util.NumberFormatter

import java.util.Locale

class AddEditCallDiversionViewModel : ViewModel() {

    /**
     * Cached Diversion, set only by fetchDiversionRule after a non-null fetch; every reader checks
     * isInitialized first, because reading a lateinit before assignment throws.
     */
    lateinit var mDiversionsObject : Diversion
    /**
     * Not assigned anywhere in this class; whether it has been initialized decides between edit
     * behaviour (compare against it, narrow the rule items) and add behaviour.
     */
    lateinit var mCallDiversionViewObject : CallDiversionViewObject
    /**
     * Log tag for every Logger2 call in this class.
     */
    val tag = "AddEditCallDiversionViewModel"

    /**
     * One entry for the rule picker: a rule type with its title from NumberFormatter.getRuleTitle;
     * defaults are NONE and an empty title.
     */
    data class DiversionRule(val ruleType: UserDiversionRules.RuleType = UserDiversionRules.RuleType.NONE,
                             val ruleTitle: String = ""
    )
 
    /**
     * Wraps one UserDiversionRules holding the number and rule type into a UserDiversionLineRules
     * of the given line type; the other constructor arguments are passed as null, so the result
     * carries a one-element rule list.
     */
    private fun buildLineRules(phoneNumber: String?, lineOrderType: UserDiversionLineRules.LineType, diversionRoutingRulesType: UserDiversionRules.RuleType): UserDiversionLineRules {

        val userDiversionRules = UserDiversionRules(
                null,
                null,
                null,
                phoneNumber,
                diversionRoutingRulesType
        )

        val userDiversionRulesList = mutableListOf<UserDiversionRules>()
        userDiversionRulesList.add(userDiversionRules)

        val userDiversionLineRules = UserDiversionLineRules(
                null,
                lineOrderType,
                null,
                userDiversionRulesList
        )
        return userDiversionLineRules
    }



    /**
     * Emits exactly one Boolean per call: false when the update reports false, otherwise true.
     */
    fun createDiversionRule(callDiversionViewObject: CallDiversionViewObject) = liveData(viewModelScope.coroutineContext) {
        val userDiversionLineRules = mutableListOf<UserDiversionLineRules>()

        var isDeletePrimary = false
        var isDeleteSecondary = false

        // With no edited object both flags are true, so an add treats every entered number as new;
        // when editing, a number equal to the stored one (TextUtils.equals also matches two nulls)
        // is skipped and not re-sent.
        val isDiversionRulePrimaryChanged = if (hasCallDiversionViewObject() &&
                TextUtils.equals(callDiversionViewObject.phoneNumberPrimary, mCallDiversionViewObject.phoneNumberPrimary))
                    false else true

        val isDiversionRuleSecondaryChanged = if (hasCallDiversionViewObject() &&
                TextUtils.equals(callDiversionViewObject.phoneNumberSecondary, mCallDiversionViewObject.phoneNumberSecondary)) false else true

        if (isDiversionRulePrimaryChanged) {
            // primary rule
            if (!TextUtils.isEmpty(callDiversionViewObject.phoneNumberPrimary)) {
                userDiversionLineRules.add(buildLineRules(callDiversionViewObject.phoneNumberPrimary, UserDiversionLineRules.LineType.PRIMARY, callDiversionViewObject.diversionRoutingRulesType))
            } else {
                // empty primary number -- delete the primary rule
                isDeletePrimary = true
            }
        }

        // secondary rule
        if (callDiversionViewObject.multipleLines && isDiversionRuleSecondaryChanged) {
            if (!TextUtils.isEmpty(callDiversionViewObject.phoneNumberSecondary)) {
                userDiversionLineRules.add(buildLineRules(callDiversionViewObject.phoneNumberSecondary, UserDiversionLineRules.LineType.SECONDARY, callDiversionViewObject.diversionRoutingRulesType))
            } else {
                // empty secondary number -- delete the secondary rule
                isDeleteSecondary = true
            }
        }

        // Example: editing with primary unchanged and secondary cleared leaves the list empty and
        // sets only isDeleteSecondary, so an update with no line rules is sent before the
        // secondary clear below.
        val newDiversion = Diversion(null, userDiversionLineRules)
        Logger2.i(tag, newDiversion.toJson(true))
        val result = DiversionRepository.updateDiversionRule(null, newDiversion)
        Logger2.i(tag, "createDiversionRule $result")
        // A false update stops here: no line is cleared and false is emitted.
        if (result == false) {
            emit(false)
        } else {

            if (!isDeletePrimary && !isDeleteSecondary) {
                emit(true)
            } else if(!isDeletePrimary){
                val result = DiversionRepository.fetchDiversionRule("SECONDARY", callDiversionViewObject.diversionRoutingRulesType.name)
                Logger2.i(tag, "createDiversionRule delete SECONDARY $result")
                emit(true)
            } else
            {
                // Primary is cleared first, then secondary if it is also flagged; results are only
                // logged, so the caller sees true whatever these calls return.
                val result = DiversionRepository.fetchDiversionRule("PRIMARY", callDiversionViewObject.diversionRoutingRulesType.name)
                Logger2.i(tag, "createDiversionRule delete PRIMARY $result")
                if (isDeleteSecondary) {
                    val secondaryResult = DiversionRepository.fetchDiversionRule("SECONDARY", callDiversionViewObject.diversionRoutingRulesType.name)
                    Logger2.i(tag, "createDiversionRule delete SECONDARY $secondaryResult")
                }
                emit(true)
            }

        }

    }

    /**
     * Clears the primary line for the rule type, plus the secondary when multiLine is true, by
     * calling fetchDiversionRule with each line name; it always emits true and leaves the
     * repository results only in the log.
     */
    fun deleteDiversionRule(ruleType: UserDiversionRules.RuleType, multiLine: Boolean) = liveData(viewModelScope.coroutineContext) {
        if (multiLine) {
            val primaryResult = DiversionRepository.fetchDiversionRule("PRIMARY", ruleType.name)
            Logger2.i(tag, "deleteDiversionRule multiline PRIMARY $primaryResult")

            val secondaryResult = DiversionRepository.fetchDiversionRule("SECONDARY", ruleType.name)
            Logger2.i(tag, "deleteDiversionRule multiline SECONDARY $secondaryResult")

            emit(true)

        } else {
            val primaryResult = DiversionRepository.fetchDiversionRule("PRIMARY", ruleType.name)
            Logger2.i(tag, "deleteDiversionRule PRIMARY $primaryResult")

            emit(true)
        }
    }

    /**
     * Serves the cached line rules when present. An initialized but empty cache emits an empty
     * list without refetching, and only an uninitialized cache triggers fetchDefaultDiversion.
     */
    fun fetchDiversionRule() = liveData<List<UserDiversionLineRules>>(viewModelScope.coroutineContext) {
        val emptyDiversionLineRules : MutableList<UserDiversionLineRules> = mutableListOf()
        when {
            this@AddEditCallDiversionViewModel::mDiversionsObject.isInitialized &&
                    this@AddEditCallDiversionViewModel.mDiversionsObject.userDiversionLineRules.isNotEmpty() -> emit(this@AddEditCallDiversionViewModel.mDiversionsObject.userDiversionLineRules)

            this@AddEditCallDiversionViewModel::mDiversionsObject.isInitialized -> emit(emptyDiversionLineRules)

            else -> {
                // A null fetch leaves mDiversionsObject uninitialized, so the next call retries
                // the fetch.
                val diversionRules = DiversionRepository.fetchDefaultDiversion()
                if (diversionRules != null) {
                    this@AddEditCallDiversionViewModel.mDiversionsObject = diversionRules

                    when {
                        diversionRules.userDiversionLineRules.isNotEmpty() -> emit(diversionRules.userDiversionLineRules)
                        else -> emit(emptyDiversionLineRules)
                    }
                } else {
                    // never emit null
                    if (latestValue != null) {
                        emit(latestValue!!)
                    } else {
                        emit(emptyDiversionLineRules)
                    }

                }
            }
        }
    }

    fun hasCallDiversionViewObject(): Boolean {
        return ::mCallDiversionViewObject.isInitialized
    }

    fun hasMultipleRules(): Boolean {
        return when {
            // True only when the cache holds more than one line rule; an uninitialized cache gives
            // false.
            this::mDiversionsObject.isInitialized && this.mDiversionsObject.userDiversionLineRules.isNotEmpty() && (this.mDiversionsObject.userDiversionLineRules.size > 1) -> true
            else -> false
        }
    }

    /**
     * Returns an empty list when nothing is cached or the cache has no line rules. When editing,
     * only PRIMARY-line rules whose type matches the edited rule's type are listed, once per
     * matching rule. When adding, every type NumberFormatter.getRuleTypes reports is listed.
     */
    fun getRuleItems(): List<DiversionRule> {
        val ruleItems = mutableListOf<DiversionRule>()
        if (this::mDiversionsObject.isInitialized && this.mDiversionsObject.userDiversionLineRules.isNotEmpty()) {
            // has diversion
            if (hasCallDiversionViewObject()) {
                // edit call divert rule
                val lineRules = NumberFormatter.findLineRules(this.mDiversionsObject, UserDiversionLineRules.LineType.PRIMARY)
                if (lineRules != null) {
                    for (diversionRule in lineRules.userDiversionRules) {
                        if (diversionRule.diversionRoutingRulesType == this.mCallDiversionViewObject.diversionRoutingRulesType) {
                            ruleItems.add(DiversionRule(diversionRule.diversionRoutingRulesType, NumberFormatter.getRuleTitle(diversionRule.diversionRoutingRulesType)))
                        }
                    }
                }
            } else {
                // all rule types
                for (ruleType in NumberFormatter.getRuleTypes(this.mDiversionsObject)) {
                    ruleItems.add(DiversionRule(ruleType, NumberFormatter.getRuleTitle(ruleType)))
                }
            }
        }
        return ruleItems
    }

    /**
     * Yields text only when more than one line rule is cached and a PRIMARY line exists, otherwise
     * an empty string. For a line number 555 and a formatted type Work, the label is 555 (WORK),
     * uppercased with the default locale.
     */
    fun getPrimaryLineLabel(): String {
        if (hasMultipleRules()) {
            val lineRules = NumberFormatter.findLineRules(this.mDiversionsObject, UserDiversionLineRules.LineType.PRIMARY)
            if (lineRules != null) {
                return lineRules.lineNumber + " (" + NumberFormatter.formatLineType(lineRules.lineType).uppercase(Locale.getDefault()) + ")"
            } else {
                return ""
            }
        } else {
            return ""
        }
    }

    /**
     * Same shape as getPrimaryLineLabel but for the SECONDARY line, so a single-line diversion
     * gives an empty label for both.
     */
    fun getSecondaryLineLabel(): String {
        if (hasMultipleRules()) {
            val lineRules = NumberFormatter.findLineRules(this.mDiversionsObject, UserDiversionLineRules.LineType.SECONDARY)
            if (lineRules != null) {
                return lineRules.lineNumber + " (" + NumberFormatter.formatLineType(lineRules.lineType).uppercase(Locale.getDefault()) + ")"
            } else {
                return ""
            }
        } else {
            return ""
        }
    }

}
