// Stand-in for the outside chat SDK: the kinds of push rule.
package org.gallarel.android.sdk.api.session.pushrules

enum class RuleSetKey {
    OVERRIDE,
}
