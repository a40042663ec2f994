package app.util

import android.content.Context

/**
 * Places ad rows in a list: the first at firstPosition, then one every interval rows. Maps list
 * positions to the positions of the content rows between them.
 */
class AdPositionMapper(context: Context, private val firstPosition: Int, private val interval: Int) {

    fun isAdPosition(position: Int): Boolean =
        position >= firstPosition && (position - firstPosition) % interval == 0

    /** The number of ad rows before this list position. */
    private fun adsBefore(position: Int): Int =
        if (position <= firstPosition) 0 else (position - 1 - firstPosition) / interval + 1

    fun getContentPosition(position: Int): Int = position - adsBefore(position)

    /** The list's row count for contentCount items; no ad row comes after the last item. */
    fun getCountWithAds(contentCount: Int): Int {
        var total = contentCount
        while (total - adsBefore(total) < contentCount) {
            total++
        }
        return total
    }
}
