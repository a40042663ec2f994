/*
 * Holds one draw's outcome: the numbers come as two non-null Int lists, sorted and unsorted, next
 * to prize results and nullable text fields.
 */
package ff.gg.news.features.ralbenix.models

data class RalbeNixResult(
    val betAmount: String?,
    val drawDate: String?,
    val drawDateWeek: String?,
    val drawPeriodDescription: String?,
    val prizeResult: List<PrizeResult>,
    val score: String?,
    val sortResult: List<Int>,
    val unsortedResult: List<Int>,
    val lastUpdate: String?
)
