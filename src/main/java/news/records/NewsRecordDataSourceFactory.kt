/*
 * Builds a fresh NewsRecordDataSource with the same newspaper id, save flag and repository each
 * time the paging library asks for one.
 */
package news.records

import androidx.paging.DataSource
import app.db.NewsRepository
import ff.gg.news.logic.NewsUnit

class NewsRecordDataSourceFactory(
        private val newspaperId: String,
        private val saveManually: Boolean,
        private val newsUnitRepo: NewsRepository
) : DataSource.Factory<PageKey, NewsUnit>() {
    override fun create(): DataSource<PageKey, NewsUnit> =
            NewsRecordDataSource(newspaperId, saveManually, newsUnitRepo)
}
