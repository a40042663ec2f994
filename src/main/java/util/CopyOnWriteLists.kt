package util

import java.util.concurrent.CopyOnWriteArrayList

/** Sorts the list in place: its items are replaced by the same items in the comparator's order. */
fun <T> CopyOnWriteArrayList<T>.sortCopyOnWriteList(comparator: Comparator<in T>) {
    val sorted = sortedWith(comparator)
    clear()
    addAll(sorted)
}
