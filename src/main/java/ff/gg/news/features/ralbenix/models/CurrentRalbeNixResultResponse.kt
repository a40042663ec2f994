/*
 * A response wrapper whose currentDraw field always carries one non-null RalbeNixResult.
 */
package ff.gg.news.features.ralbenix.models

data class CurrentRalbeNixResultResponse(
    val currentDraw: RalbeNixResult
)
