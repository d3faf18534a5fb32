// Stand-in for the outside chat SDK: a push rule and the user's rule set.
package org.gallarel.android.sdk.api.session.pushrules.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Both are read and written by the tree's PushRuleJsonAdapter and RuleSetJsonAdapter: the properties stand in
// their order, with their JSON names.
@JsonClass(generateAdapter = true)
data class PushRule(
    /** "notify" strings and tweak objects. */
    @Json(name = "actions") val actions: List<Any>,
    @Json(name = "default") val default: Boolean? = false,
    @Json(name = "enabled") val enabled: Boolean,
    @Json(name = "rule_id") val ruleId: String,
    @Json(name = "conditions") val conditions: List<PushCondition>? = null,
    @Json(name = "pattern") val pattern: String? = null,
)

@JsonClass(generateAdapter = true)
data class RuleSet(
    @Json(name = "content") val content: List<PushRule>? = null,
    @Json(name = "override") val override: List<PushRule>? = null,
    @Json(name = "room") val room: List<PushRule>? = null,
    @Json(name = "sender") val sender: List<PushRule>? = null,
    @Json(name = "underride") val underride: List<PushRule>? = null,
)
