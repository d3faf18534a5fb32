// Stand-in for the outside chat SDK: a condition on a text field of a query.
package org.gallarel.android.sdk.api.query

sealed interface QueryStringValue {
    object NoCondition : QueryStringValue

    object IsNotEmpty : QueryStringValue
}

internal fun QueryStringValue.matches(value: String?): Boolean = when (this) {
    QueryStringValue.NoCondition -> true
    QueryStringValue.IsNotEmpty -> !value.isNullOrEmpty()
}
