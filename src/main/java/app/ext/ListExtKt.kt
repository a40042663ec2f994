/*
 * Swaps two elements of a mutable list in place and returns that same list.
 */
package app.ext

fun <E> MutableList<E>.swap(fromPosition: Int, toPosition: Int): List<E> {
    val temp = this[fromPosition]
    this[fromPosition] = this[toPosition]
    this[toPosition] = temp
    return this
}
