/*
 * The outcome of parsing one article, plus how to render it.
 */
package app.parse

import ff.gg.news.logic.NewsUnit

data class ParseNewsResponse(
    val isSuccess: Boolean,
    val newsUnit: NewsUnit,
    val renderInstruction: RenderInstruction = RenderInstruction.HTML_STR_TO_TEXT_VIEW
)
