/*
 * Holds one page of items together with its page number and page size.
 */
package ff.gg.news.core.model

data class Page<Item>(
    val items:List<Item>,
    val page: Int,
    val pageSize: Int
)
