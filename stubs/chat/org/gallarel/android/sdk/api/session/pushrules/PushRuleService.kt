// Stand-in for the outside chat SDK: the user's push rules as the in-memory server keeps them. No push
// gateway exists in memory, so the rules are only stored and read back.
package org.gallarel.android.sdk.api.session.pushrules

import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.pushrules.rest.RuleSet
import org.gallarel.android.sdk.internal.memory.ChatServer

class PushRuleService internal constructor(private val session: Session) {
    fun getPushRules(): RuleSet = ChatServer.pushRules(session)

    suspend fun updatePushRuleActions(kind: RuleSetKey, ruleId: String, enable: Boolean, actions: List<Action>) =
        ChatServer.updatePushRule(session, kind, ruleId, enable, actions.map { it.toJson() })
}
