/*
 * The outcome of parsing a feed; the news list defaults to empty.
 */
package app.parse

import ff.gg.news.logic.NewsUnit

data class ParseFeedResponse(
    val isSuccess: Boolean,
    val newsUnits: List<NewsUnit> = emptyList(),
)
