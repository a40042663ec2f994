/*
 * Next-event payload: an optional last-update string and a required next draw.
 */
package ff.gg.news.features.ralbenix.models

data class NextRalbeNixEventResponse (
    val lastUpdate: String?,
    val nextDraw: RalbeNixEvent
)
