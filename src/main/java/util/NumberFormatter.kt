package util

import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.diversion.model.Diversion
import com.evrizo.mobile.android.rx.services.diversion.model.UserDiversionLineRules
import com.evrizo.mobile.android.rx.services.diversion.model.UserDiversionRules

/**
 * Reads and labels the user-defined call diversion rules: which line holds which rule and number,
 * and the titles the screens show for rule types.
 */
object NumberFormatter {

    fun findLineRules(diversion: Diversion, lineType: UserDiversionLineRules.LineType): UserDiversionLineRules? =
        diversion.userDiversionLineRules.firstOrNull { it.lineOrderType == lineType }

    fun findPhoneNumber(rules: List<UserDiversionRules>, ruleType: UserDiversionRules.RuleType): String? =
        rules.firstOrNull { it.diversionRoutingRulesType == ruleType }?.phoneNumber

    /**
     * The number the given line diverts to under the rule type, or null when that line or rule
     * is not set.
     */
    fun formatDiversionNumber(
        lineRules: List<UserDiversionLineRules>,
        lineType: UserDiversionLineRules.LineType,
        ruleType: UserDiversionRules.RuleType
    ): String? = lineRules.firstOrNull { it.lineOrderType == lineType }?.let { findPhoneNumber(it.userDiversionRules, ruleType) }

    fun formatLineType(lineType: String?): String = lineType ?: ""

    /**
     * The lines that have a number.
     */
    fun getActiveLines(diversion: Diversion): List<UserDiversionLineRules> =
        diversion.userDiversionLineRules.filter { !it.lineNumber.isNullOrEmpty() }

    /**
     * The rule types a new rule may take: every type the primary line does not have yet.
     */
    fun getRuleTypes(diversion: Diversion): List<UserDiversionRules.RuleType> {
        val used = findLineRules(diversion, UserDiversionLineRules.LineType.PRIMARY)
            ?.userDiversionRules?.map { it.diversionRoutingRulesType } ?: emptyList()
        return UserDiversionRules.RuleType.values().filter { it != UserDiversionRules.RuleType.NONE && it !in used }
    }

    fun getRuleTitle(ruleType: UserDiversionRules.RuleType): String {
        val title = when (ruleType) {
            UserDiversionRules.RuleType.NONE -> R.string.no_diversion
            UserDiversionRules.RuleType.CFWD_ALL -> R.string.diversion_rule_all
            UserDiversionRules.RuleType.CFWD_ON_BUSY_IN_CALL -> R.string.diversion_rule_busy_in_call
            UserDiversionRules.RuleType.CFWD_ON_BUSY -> R.string.diversion_rule_busy
            UserDiversionRules.RuleType.CFWD_NO_ANSWER -> R.string.diversion_rule_no_answer
            UserDiversionRules.RuleType.CFWD_UNREACHABLE -> R.string.diversion_rule_unreachable
            UserDiversionRules.RuleType.CFWD_NO_ANSWER_OR_UNREACHABLE -> R.string.diversion_rule_no_answer_or_unreachable
            UserDiversionRules.RuleType.CFWD_ON_BUSY_OR_UNREACHABLE -> R.string.diversion_rule_busy_or_unreachable
            UserDiversionRules.RuleType.CFWD_ON_BUSY_IN_CALL_OR_UNREACHABLE -> R.string.diversion_rule_busy_in_call_or_unreachable
        }
        return EvrizoApplication.requireInstance().getString(title)
    }
}
