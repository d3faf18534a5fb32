// Stand-in for the outside chat SDK: a push rule and the user's rule set.
package org.gallarel.android.sdk.api.session.pushrules.rest

data class PushRule(
    val ruleId: String,
    /** "notify" strings and tweak objects. */
    val actions: List<Any>,
    val enabled: Boolean,
)

data class RuleSet(
    val override: List<PushRule>?,
)
