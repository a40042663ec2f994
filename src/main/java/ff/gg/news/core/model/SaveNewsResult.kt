/*
 * Pairs a news unit with a success flag and an optional parse response.
 */
package ff.gg.news.core.model

import ff.gg.news.logic.NewsUnit
import app.parse.ParseNewsResponse

data class SaveNewsResult(
    val success: Boolean,
    val parseNewsResponse: ParseNewsResponse?,
    val newsUnit: NewsUnit,
)
