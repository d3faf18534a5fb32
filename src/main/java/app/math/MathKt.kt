/*
 * Sign and rounding extensions that delegate to Integer, Long and Math, and reject NaN with
 * IllegalArgumentException.
 */
package app.math

public val Int.sign: Int
    get() = Integer.signum(this)

public val Long.sign: Int
    get() = java.lang.Long.signum(this)

public fun Double.roundToInt(): Int {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    // Clamping comes first because Math.round(3e9) is 3000000000, which toInt would wrap to
    // -1294967296.
    if (this > Integer.MAX_VALUE) return Integer.MAX_VALUE
    if (this < Integer.MIN_VALUE) return Integer.MIN_VALUE
    return Math.round(this).toInt()
}

public fun Float.roundToInt(): Int {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return Math.round(this)
}

public fun Double.roundToLong(): Long {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return Math.round(this)
}

public fun Float.roundToLong(): Long {
    // Widening to Double reuses the NaN check of the Double version.
    return toDouble().roundToLong()
}
