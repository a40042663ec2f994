/*
 * RalbeNixItem subtype pairing a possibly null next-event response with a mutable loading flag.
 */
package ff.gg.news.features.ralbenix.models

data class NextRalbeNixEventItem (var nextRalbeNixEventResponse: NextRalbeNixEventResponse?, var loading: Boolean): RalbeNixItem()
