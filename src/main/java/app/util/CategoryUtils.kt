/*
 * The vararg methods copy their items into a new MutableList. So asList, toList and listOf give
 * identical results, and later edits leave the passed array alone.
 */
package app.util

/** Builds the mutable category lists of feed configs. */
object CategoryUtils {
    @JvmStatic
    fun <T> singletonList(item: T): MutableList<T> = mutableListOf(item)

    @JvmStatic
    fun <T> asList(vararg items: T): MutableList<T> = items.toMutableList()

    @JvmStatic
    fun <T> toList(vararg items: T): MutableList<T> = items.toMutableList()

    @JvmStatic
    fun <T> listOf(vararg items: T): MutableList<T> = items.toMutableList()

    @JvmStatic
    fun <T> empty(): MutableList<T> = mutableListOf()
}
