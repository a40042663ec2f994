/*
 * Prize entry whose name, unit prize and winning unit are nullable strings.
 */
package ff.gg.news.features.ralbenix.models

data class PrizeResult (
    val prizeName: String?,
    val unitPrize: String?,
    val winningUnit: String?
)
