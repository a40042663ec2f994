/*
 * Carries an ordered list of newspaper ids for the order request.
 */
package ff.gg.news.core.model

data class PostMyNewspaperOrderRequest(
    val newspaperIds: List<String>,
)
