/*
 * Groups a list of individual save results into one value.
 */
package ff.gg.news.core.model

data class SaveAllNewsResult(
    val saveNewsResults: List<SaveNewsResult>,
)
