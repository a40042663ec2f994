package ranges

infix fun Int.until(to: Int): IntRange {
    // No Int is below Int.MIN_VALUE and to - 1 would wrap to Int.MAX_VALUE, so the empty range is
    // returned instead. 3 until 6 gives 3..5.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, (to - 1).toInt())
}

infix fun Int.downTo(to: Int): IntProgression {
    // Step -1 counts down, e.g. 5 downTo 2 yields 5, 4, 3, 2; 2 downTo 5 yields nothing.
    return IntProgression.fromClosedRange(this, to, -1)
}

/**
 * Returns this value if it's within the specified range defined by [minimumValue] and [maximumValue],
 * otherwise returns the range boundary value closest to this value.
 *
 * @throws IllegalArgumentException if [maximumValue] is less than [minimumValue].
 */
fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // The bounds are checked before clamping, so an inverted pair throws rather than returning
    // either bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return if (this < minimumValue) minimumValue else if (this > maximumValue) maximumValue else this
}

/**
 * Returns this value if it's greater than or equal to the [minimumValue] or the [minimumValue] otherwise.
 */
fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

/**
 * Returns this value if it's greater than or equal to the [minimumValue] or the [minimumValue] otherwise.
 */
fun Long.coerceAtLeast(minimumValue: Long): Long {
    return if (this < minimumValue) minimumValue else this
}

/**
 * Returns this value if it's less than or equal to the [maximumValue] or the [maximumValue] otherwise.
 */
fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

/**
 * Returns this value if it's less than or equal to the [maximumValue] or the [maximumValue] otherwise.
 */
fun Long.coerceAtMost(maximumValue: Long): Long {
    return if (this > maximumValue) maximumValue else this
}
