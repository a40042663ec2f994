package app.parse

import ff.gg.news.logic.NewsUnit

/**
 * newsUnits defaults to empty, so a failed result can leave it out.
 */
data class ParseFeedResponse(
    val success: Boolean,
    val newsUnits: List<NewsUnit> = emptyList(),
)
