/*
 * Groups a category's string clientId, integer id, name and newspaper_id string.
 */
package ff.gg.news.core.model

data class Category(
    val clientId: String,
    val id: Int,
    val name: String,
    val newspaper_id: String
)
