/*
 * A list item with mutable fields: a nullable result, a loading flag and a sorting mode.
 */
package ff.gg.news.features.ralbenix.models

data class CurrentRalbeNixResultItem (
    var ralbeNixResult: RalbeNixResult?,
    var loading: Boolean,
    var ballSortingMode: BallSortingMode
): RalbeNixItem()
