/*
 * Generic closed interval whose default checks compare a value against both bounds.
 */
package ranges

interface ClosedRange<T : Comparable<T>> {

    val endInclusive: T

    val start: T

    operator fun contains(value: T): Boolean =
        value >= start && value <= endInclusive

    fun isEmpty(): Boolean = start > endInclusive
}
