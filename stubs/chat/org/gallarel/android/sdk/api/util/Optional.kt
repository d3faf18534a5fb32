// Stand-in for the outside chat SDK: a value that may be missing, for LiveData that cannot hold null.
package org.gallarel.android.sdk.api.util

data class Optional<T : Any>(private val value: T?) {
    fun get(): T = value ?: throw NoSuchElementException("No value present")

    fun getOrNull(): T? = value

    fun hasValue(): Boolean = value != null
}
