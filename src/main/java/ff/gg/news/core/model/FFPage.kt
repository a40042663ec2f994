package ff.gg.news.core.model

/**
 * One page of a paged endpoint: page is 1-based, pages and total count the whole list.
 */
data class FFPage<T>(
    val items: List<T>,
    val page: Int,
    val pages: Int?,
    val total: Int?
) {
    val hasNext: Boolean? get() = pages?.let { page < it }
}
