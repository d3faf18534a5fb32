/*
 * Holds a push rule together with the rule set key it is filed under.
 */
package org.gallarel.android.sdk.api.session.pushrules.rest

import org.gallarel.android.sdk.api.session.pushrules.RuleSetKey

data class PushRuleAndKind(
        val pushRule: PushRule,
        val kind: RuleSetKey
)
