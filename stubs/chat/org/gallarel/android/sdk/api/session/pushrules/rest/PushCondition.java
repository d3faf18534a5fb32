// Stand-in for the outside chat SDK: a condition of a push rule. Only its type is named (by the tree's
// PushRuleJsonAdapter); a JSON object reads into an empty one and writes back as {}.
package org.gallarel.android.sdk.api.session.pushrules.rest;

public class PushCondition {
}
