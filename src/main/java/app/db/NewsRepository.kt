/*
 * Contract for reading stored news: per-newspaper counts, entry totals, and one page of entries
 * filtered by saved flag and newspaper.
 */
package app.db

import ff.gg.news.core.model.Page
import ff.gg.news.logic.NewsUnit

interface NewsRepository {
    fun getNewspaperCounts(): List<Pair<String, Int>?>?
    fun countEntries(savedManually: Boolean, newspaperId: String): Long
    fun getPage(savedManually: Boolean, newspaperId: String, page: Int, pageSize: Int): Page<NewsUnit>
}
